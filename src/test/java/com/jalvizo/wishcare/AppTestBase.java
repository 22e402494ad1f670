package com.jalvizo.wishcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.fitness.Fitness;
import com.google.firebase.auth.FirebaseAuth;
import com.kakao.sdk.user.UserApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import wishcare.server.Redirect;
import wishcare.server.StubServer;

/** What the tests share: the replacement server on a free port, the setting that points the app at it, sign-in, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected StubServer server;
    private File state;

    @Before public void startServer() throws Exception {
        state = tmp.newFolder("state");
        server = StubServer.start(0, new File("stubs/server/data"), state);
        System.setProperty("wishcare.server", server.baseUrl());
        Redirect.install(app());
    }

    @After public void stopServer() {
        server.stop(); // wishcare.server stays set: requests still under way go to this stopped loopback port, never outside
        FirebaseAuth.getInstance().signOut();
        UserApiClient.getInstance().logout(e -> null);
        try { // the Google Fit stand-in keeps the step counts a test gave it
            java.lang.reflect.Field steps = Fitness.class.getDeclaredField("steps");
            steps.setAccessible(true);
            ((java.util.Map<?, ?>) steps.get(null)).clear();
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    /** The replacement server's state folder: users/<sha1>.json holds each user's record. */
    protected File state() { return state; }

    protected static String read(File f) {
        try { return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"); } catch (Exception e) { return ""; }
    }

    protected static ShareApplication app() { return (ShareApplication) RuntimeEnvironment.getApplication(); }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) { waitFor(condition, -1); }

    /** With a time in ms, waits that long at most and returns; without one, fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + (ms < 0 ? 30000 : ms);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) { if (ms < 0) throw new AssertionError("timed out waiting"); return; }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) { return start(cls, null); }

    protected static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    /** Signs in the way a user does on LoginKakao: both terms ticked, then the login button. */
    protected static void signIn() {
        LoginKakao login = start(LoginKakao.class);
        click(login, R.id.cb_all);
        click(login, R.id.login_button);
        waitFor(() -> !app().pref.getString("PREF_LOGIN_UID_SHA1", "").isEmpty());
    }

    protected static String text(Activity a, int id) { return ((android.widget.TextView) a.findViewById(id)).getText().toString(); }

    protected static boolean shown(View v) { return v != null && v.getVisibility() == View.VISIBLE; }
}
