package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvizo.wishcare.ui.DisplayPermission;

import org.junit.Test;

/** The program's start: Splash, the first-run notice, sign-in, and the main screen with its tabs and drawer. */
public class StartTest extends AppTestBase {

    private Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    @Test
    public void firstRunGoesThroughNoticeAndSignInToTheMainScreen() {
        Splash splash = start(Splash.class);
        assertFalse(text(splash, R.id.message).isEmpty());
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(DisplayPermission.class.getName(), intent.getComponent().getClassName());

        DisplayPermission notice = start(DisplayPermission.class, intent);
        click(notice, R.id.fb_ok);
        intent = next();
        assertEquals(Diabetes.class.getName(), intent.getComponent().getClassName());

        start(Diabetes.class, intent);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        intent = next();
        assertEquals(LoginKakao.class.getName(), intent.getComponent().getClassName());

        signIn();
        assertFalse(app().pref.getBoolean("PREF_INIT_INSTALL", true));
        intent = next();
        assertEquals(Diabetes.class.getName(), intent.getComponent().getClassName());

        Diabetes main = start(Diabetes.class, intent);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_menu) != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_profile));
        // the record loaded from the server fills the home tab
        waitFor(() -> app().fullJson.profile != null && app().dateOfStartfromServer != null);
        assertTrue(main.findViewById(R.id.pager) != null);
    }
}
