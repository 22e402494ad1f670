/*
 * Tests of the launch path. Each test starts activities from the intents the previous screen
 * queued on the application shadow. The first walks a first install through Splash, the notice
 * screen and the main screen's redirect to sign-in, and then on to a loaded main screen. The
 * second shows that, with a login already stored, Splash goes straight to the main screen and the
 * record is reloaded from the server file. The third checks that two back presses close the app.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalvizo.wishcare.ui.DisplayPermission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.jalvizo.wishcare.DTO.DTOGlucose;

import java.io.File;

/** The program's start: Splash, the first-run notice, sign-in, and the main screen with its tabs and drawer. */
public class StartTest extends AppTestBase {

    /**
     * Removes and returns the oldest queued started activity, or null when none is queued.
     */
    private Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    @Test
    public void firstRunGoesThroughNoticeAndSignInToTheMainScreen() {
        Splash splash = start(Splash.class);
        assertFalse(text(splash, R.id.message).isEmpty());
        // Splash does not queue its next screen synchronously, so the test waits until an intent
        // appears.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(DisplayPermission.class.getName(), intent.getComponent().getClassName());

        DisplayPermission notice = start(DisplayPermission.class, intent);
        click(notice, R.id.fb_ok);
        intent = next();
        assertEquals(Diabetes.class.getName(), intent.getComponent().getClassName());

        start(Diabetes.class, intent);
        // Without a stored login, the main screen sends the user on to sign-in.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        intent = next();
        assertEquals(LoginKakao.class.getName(), intent.getComponent().getClassName());

        // After signIn(), the first-install flag is false and a new main screen is queued.
        signIn();
        assertFalse(app().pref.getBoolean("PREF_INIT_INSTALL", true));
        intent = next();
        assertEquals(Diabetes.class.getName(), intent.getComponent().getClassName());

        Diabetes main = start(Diabetes.class, intent);
        // The drawer fragments are not there at once, so the test waits for the menu fragment
        // before checking the profile fragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_menu) != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_profile));
        // the record loaded from the server fills the home tab
        waitFor(() -> app().fullJson.profile != null && app().dateOfStartfromServer != null);
        assertTrue(main.findViewById(R.id.pager) != null);
    }

    @Test
    public void secondStartGoesStraightToTheMainScreenWithTheRecordTheServerHolds() {
        signIn();
        String today = app().getCurrentTime_YYYYMMDD();
        DTOGlucose glucose = new DTOGlucose();
        glucose.setType("1a1");
        glucose.setValue(123);
        glucose.setHm("0730");
        app().updateGlucose(today, "1a1", glucose);
        // Waits until the server file exists and contains 123, so the update has been written
        // before memory is cleared.
        waitFor(() -> new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json").length() > 0
                && read(new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json")).contains("123"));
        // a new process: nothing in memory
        app().fullJson.date.clear();
        shadowOf(app()).clearNextStartedActivities();

        start(Splash.class);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(Diabetes.class.getName(), intent.getComponent().getClassName());
        start(Diabetes.class, intent);
        waitFor(() -> !app().fullJson.date.isEmpty());
        // With memory cleared, only the server file can supply the day, so a first day matching
        // today that holds 123 proves the reload.
        assertEquals(today, app().fullJson.date.get(0).getYyyymmdd());
        assertEquals(123, (int) app().fullJson.date.get(0).glucose.get(0).getValue());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        signIn();
        Diabetes main = start(Diabetes.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals("한번 더 누르시면 종료합니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second press ends the process with System.exit: refuse that here and see the app close
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            // Every other permission check is allowed, so only exiting is refused while this
            // manager is installed.
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } finally {
            // Removing the manager in finally restores normal exit handling even if the key
            // handler throws.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }
}
