/*
 * Runs the app from Splash as a single method and saves what each screen shows. start() follows at
 * most four started activities: it signs in on the login screen, clicks fb_ok wherever that button
 * exists, and stops at the main screen once a login hash is stored. snap() draws the window's
 * decor view into a bitmap and writes it as a numbered PNG, plus a text file with the visible
 * TextView texts in depth-first order. The counter n numbers the files in the order the screens
 * were reached.
 */
package com.jalvizo.wishcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start, not a test (surefire's default run leaves it out): `mvn -B test -Dtest=StartApp`.
 * Starts the replacement server, launches Splash as on a first install and follows the program to its main
 * screen, writing target/start/NN-Screen.png and NN-Screen.txt (the visible text) for each screen it reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class StartApp extends AppTestBase {
    private final File out = new File("target/start");
    private int n;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Activity screen = start(Splash.class);
        snap(screen);
        // Four hops at most; if the signed-in main screen is not reached by then, the loop simply
        // ends after the fourth.
        for (int i = 0; i < 4; i++) {
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // The next class is loaded from the intent's component name, so whichever screen was
            // queued gets started.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = start(next, intent);
            if (next == LoginKakao.class) {
                snap(screen);
                click(screen, R.id.cb_all);
                click(screen, R.id.login_button);
            } else if (next == Diabetes.class && !app().pref.getString("PREF_LOGIN_UID_SHA1", "").isEmpty()) {
                waitFor(() -> app().dateOfStartfromServer != null);
                // The fixed waits give asynchronous loads and layout time to finish drawing before
                // the snapshot.
                waitFor(() -> false, 2000);
                snap(screen);
                return;
            } else {
                waitFor(() -> false, 500);
                snap(screen);
                if (screen.findViewById(R.id.fb_ok) != null) click(screen, R.id.fb_ok);
            }
        }
    }

    private void snap(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++n, a.getClass().getSimpleName());
        // Each side is at least 1 because Bitmap.createBitmap refuses a zero size, which a decor
        // view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            texts(root, txt);
        }
        System.out.println("start: " + name + " written to " + out);
    }

    private static void texts(View v, PrintWriter txt) {
        // A hidden view is skipped together with all its children, so the text lists only what is
        // shown. TextView subclasses such as buttons are included.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) txt.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), txt);
    }
}
