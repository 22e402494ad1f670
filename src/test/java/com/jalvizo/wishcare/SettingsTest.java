/*
 * Robolectric tests that drive the settings screens, the PIN lock, default times, target ranges,
 * the theme picker, the alarm menu and the home-screen widgets through their views. Each test then
 * checks preferences, the application object's in-memory record (fullJson and cached fields) and
 * the server's per-user JSON file. Most tests start with main(). setting() then taps the drawer's
 * settings entry, and tap() picks a row by its preference key. Screens are followed by taking
 * started intents off the application shadow with next(), which discards every intent it passes
 * over, so a test must consume them in the order they were started. Server state is read and
 * written directly as the file under the temporary folder named by the stored login hash.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvizo.wishcare.ui.MenuThemeChange;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Settings and their screens, the password lock, default times, target ranges, theme, alarms and widgets. */
public class SettingsTest extends AppTestBase {

    /**
     * Computed once when the class loads, in the yyyyMMdd form that the seeded record's "d" field
     * and the alarm's stored time both use. For example, TODAY + "2359" is the expected time
     * string of an alarm at 23:59.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

    /** Signs in and opens the main screen until its drawer is in place and the record has loaded. */
    private Diabetes main() {
        // Signing in only when no hash is stored keeps the hash that seedToday used, so userFile()
        // still names the file seedToday wrote.
        if (app().pref.getString("PREF_LOGIN_UID_SHA1", "").isEmpty()) signIn();
        Diabetes d = start(Diabetes.class);
        // Waiting for the drawer's settings item and a non-empty start date from the server means
        // later clicks hit a built view and the record load has finished before fullJson or the
        // server file is inspected.
        waitFor(() -> d.findViewById(R.id.menu_setting) != null && !app().dateOfStartfromServer.isEmpty());
        return d;
    }

    /** Signs in and puts today's glucose readings on the server, as recorded before on another phone. */
    private void seedToday(String glucose) throws Exception {
        // The sign-in has to come first because the file name is derived from the login hash it
        // stores.
        signIn();
        // Overwrites the user's server record with an empty profile, an empty setting, an empty
        // HbA1c list and one day, today. That day's glucose array is the caller's JSON text, for
        // example [{"hm":"0700","t":"1a1","v":105}], so the text must be a valid JSON array.
        Files.write(userFile().toPath(), ("{\"profile\":{},\"setting\":{},\"custom\":{\"hba1c\":[]},\"date\":[{\"d\":\""
                + TODAY + "\",\"glucose\":" + glucose + "}]}").getBytes("UTF-8"));
    }

    private File userFile() {
        // Path is state/users/<login hash>.json under the temporary root, the same layout
        // ShareApplicationTest and StartTest read through state().
        return new File(tmp.getRoot(), "state/users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json");
    }

    private JsonObject serverSetting() throws Exception {
        // Rereads the whole file as UTF-8 on every call, so it reflects the latest write, and
        // returns only its setting object, where values are kept as strings.
        return JsonParser.parseString(new String(Files.readAllBytes(userFile().toPath()), "UTF-8")).getAsJsonObject().getAsJsonObject("setting");
    }

    /** The next screen of this class that was started (others started meanwhile are passed over). */
    private static Intent next(Class<?> cls) {
        Intent i;
        // Takes started intents off the queue one at a time. Intents for other classes are dropped
        // for good, so a later call cannot find them. Fails once the queue runs empty without a
        // match.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null)
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private Setting setting(Diabetes d) {
        click(d, R.id.menu_setting);
        // Starts the settings screen from the intent the drawer click queued, so the drawer's own
        // launch is what gets exercised. idle() lets its preference list settle before rows are
        // tapped.
        Setting s = start(Setting.class, next(Setting.class));
        idle();
        return s;
    }

    /** Taps the settings row with this key and returns the screen it starts. */
    private static Intent tap(Setting s, String key) {
        ListView list = s.findViewById(android.R.id.list);
        // Walks the adapter rather than the visible child views, so rows scrolled out of view are
        // still found. Only Preference items whose key matches count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // Clearing the queue first makes the returned intent the one this click produced.
                // If the row starts no screen, getNextStartedActivity gives null.
                shadowOf(app()).clearNextStartedActivities();
                // A null view with the position used as the id is enough for the list to dispatch
                // the row's click to its preference.
                list.performItemClick(null, i, i);
                idle();
                return shadowOf(app()).getNextStartedActivity();
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Indexed by digit value, so DIGITS[3] is the button for 3.
     */
    private static final int[] DIGITS = {R.id.btn_NUM0, R.id.btn_NUM1, R.id.btn_NUM2, R.id.btn_NUM3, R.id.btn_NUM4,
            R.id.btn_NUM5, R.id.btn_NUM6, R.id.btn_NUM7, R.id.btn_NUM8, R.id.btn_NUM9};

    private static void pin(Activity a, String pin) {
        // c - '0' maps '0'..'9' to 0..9; for example, "1234" clicks buttons 1, 2, 3 and 4 in that
        // order.
        for (char c : pin.toCharArray()) click(a, DIGITS[c - '0']);
    }

    /** The last dialog of this kind shown (the welcome sheet may come up meanwhile). */
    private static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards, so the latest dialog of the type wins
        // even if another dialog was shown after it.
        for (int i = shown.size() - 1; i >= 0; i--) if (cls.isInstance(shown.get(i))) return cls.cast(shown.get(i));
        throw new AssertionError(cls.getSimpleName());
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = dialog(TimePickerDialog.class);
        // The picker is set before the positive button fires the listener, so the screen receives
        // exactly this hour and minute; idle() then runs the resulting UI work.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * when their save button is clicked.
     */
    private static void type(Activity a, int id, String value) { ((EditText) a.findViewById(id)).setText(value); }

    /**
     * The two color overloads give a view's current text colour and a resolved colour resource, so
     * assertions compare actual ARGB ints.
     */
    private static int color(TextView v) { return v.getCurrentTextColor(); }

    private static int color(int res) { return ContextCompat.getColor(app(), res); }

    @Test
    public void settingRowsOpenTheirScreens() {
        Setting s = setting(main());
        // Each pair is a preference key and the simple name of the screen its row must start; the
        // comparison uses the fully qualified class name.
        String[][] rows = {{"key_setting_aim_color", "SettingAimColor"}, {"key_setting_default_time", "SettingDefaultTime"},
                {"key_setting_layout", "SettingLayout"}, {"key_setting_password", "SettingPassword"},
                {"key_setting_data_backup", "SettingBackup"}, {"key_setting_data_migration", "SettingJsonUpload"},
                {"key_setting_app_info", "SettingAppInfo"}, {"key_setting_terms", "SettingEtcTerms"},
                {"key_setting_policy", "SettingEtcPrivacy"}};
        for (String[] row : rows) assertEquals(row[0], "com.jalvizo.wishcare." + row[1], tap(s, row[0]).getComponent().getClassName());

        // Three of those screens are then started from their row's intent, checking the version
        // label and the action bar titles.
        assertEquals("버전 " + BuildConfig.VERSION_NAME, text(start(SettingAppInfo.class, tap(s, "key_setting_app_info")), R.id.app_info_version));
        assertEquals("이용약관", start(SettingEtcTerms.class, tap(s, "key_setting_terms")).getSupportActionBar().getTitle());
        assertEquals("개인정보 처리방침", start(SettingEtcPrivacy.class, tap(s, "key_setting_policy")).getSupportActionBar().getTitle());
    }

    @Test
    public void defaultTimesAreSetResetAndUsedByTheGlucoseEntry() {
        Diabetes d = main();
        SettingDefaultTime t = start(SettingDefaultTime.class, tap(setting(d), "key_setting_default_time"));
        // The first slot shows 07:00 before anything is changed.
        assertEquals("07:00", text(t, R.id.time_1a1));
        click(t, R.id.time_1a1);
        pickTime(7, 45);
        click(t, R.id.time_990);
        pickTime(5, 5);
        assertEquals("05:05", text(t, R.id.time_990));
        // The 990 slot is first set to 05:05; its close button then puts it back to 06:00, and
        // 06:00 is also what ends up stored.
        click(t, R.id.close_990);
        assertEquals("06:00", text(t, R.id.time_990));
        // Both results are already in preferences as HH:mm strings without any save step in this
        // test.
        assertEquals("07:45", app().pref.getString("PREF_TIME_1A1", ""));
        assertEquals("06:00", app().pref.getString("PREF_TIME_990", ""));

        // The entry screen opened from the floating button reads those preferences, so its slots
        // show the changed times.
        click(d, R.id.fab);
        RegMenu reg = start(RegMenu.class, next(RegMenu.class));
        idle();
        assertEquals("07:45", text(reg, R.id.time_1a1));
        assertEquals("06:00", text(reg, R.id.time_990));
    }

    @Test
    public void pinEnteredTwiceLocksTheMainScreen() {
        SettingPassword sp = start(SettingPassword.class, tap(setting(main()), "key_setting_password"));
        // Turning the switch on leaves it unchecked for now; instead it starts PasswordSet, and
        // the switch only changes once that screen's result comes back.
        click(sp, R.id.swpassword);
        assertFalse(((Switch) sp.findViewById(R.id.swpassword)).isChecked());
        // The request intent is kept so the result can be delivered against it later.
        Intent request = next(PasswordSet.class);
        PasswordSet set = start(PasswordSet.class, request);
        pin(set, "1234");
        // After four digits the screen asks for the PIN again under a new title. A second entry
        // that matches finishes the screen.
        assertEquals("암호 재입력", text(set, R.id.title));
        pin(set, "1234");
        assertTrue(set.isFinishing());
        // Robolectric does not hand results between activities by itself, so the result is passed
        // to the settings screen manually. Only after that is the switch checked and the flag
        // stored.
        shadowOf(sp).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(((Switch) sp.findViewById(R.id.swpassword)).isChecked());
        assertTrue(app().pref.getBoolean("PREF_PASSWORD_ISCHECK", false));

        // A fresh main screen with the lock flag on starts the lock screen. A wrong PIN shows the
        // mismatch text and keeps the lock screen open; the right PIN finishes it.
        start(Diabetes.class);
        Password lock = start(Password.class, next(Password.class));
        pin(lock, "0000");
        assertEquals("암호가 일치하지 않습니다.", text(lock, R.id.info));
        assertFalse(lock.isFinishing());
        pin(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pinsThatDifferAreRefusedAndTheSwitchTurnsTheLockOff() {
        // Setting the flag directly lets both screens start without going through the switch.
        app().editor.putBoolean("PREF_PASSWORD_ISCHECK", true).commit();
        PasswordSet set = start(PasswordSet.class);
        pin(set, "1234");
        // A second entry that differs shows the mismatch text and returns to the first-entry
        // title. The screen stays open and no PIN is stored.
        pin(set, "4321");
        assertEquals("암호가 일치하지 않습니다.", text(set, R.id.info));
        assertEquals("암호입력", text(set, R.id.title));
        assertFalse(set.isFinishing());
        assertFalse(app().pref.contains("PREF_PASSWORD_TEXT"));

        SettingPassword sp = start(SettingPassword.class);
        assertTrue(((Switch) sp.findViewById(R.id.swpassword)).isChecked());
        // With the flag on, clicking the switch turns the lock off at once, without any PIN
        // screen.
        click(sp, R.id.swpassword);
        assertFalse(app().pref.getBoolean("PREF_PASSWORD_ISCHECK", true));
    }

    @Test
    public void targetRangeSetFromTheGlucoseEntryRecoloursItAndReachesTheServer() throws Exception {
        // The seeded 1a1 reading of 105 is above the default upper target of 100 checked below, so
        // it starts red.
        seedToday("[{\"hm\":\"0700\",\"t\":\"1a1\",\"v\":105}]");
        Diabetes d = main();
        click(d, R.id.fab);
        // Built with a controller rather than start() so that this same instance can later be
        // stopped, restarted and resumed.
        ActivityController<RegMenu> reg = Robolectric.buildActivity(RegMenu.class, next(RegMenu.class)).setup();
        idle();
        TextView blood = reg.get().findViewById(R.id.blood_1a1);
        assertEquals("105" + DEFINE.UNIT_DIABETES, blood.getText().toString());
        assertEquals(color(R.color.color_diabetes_red), color(blood));

        click(reg.get(), R.id.btnaim);
        SettingAimColor aim = start(SettingAimColor.class, next(SettingAimColor.class));
        // The default upper target before a meal is 100; raising it to 110 puts the reading of 105
        // inside the range.
        assertEquals("100", text(aim, R.id.aim_food_before_max));
        type(aim, R.id.aim_food_before_max, "110");
        type(aim, R.id.aim_hba1c_max, "7.0");
        click(aim, R.id.aim_save);
        waitFor(aim::isFinishing);
        // After the entry screen goes through stop, restart and resume, the same TextView turns
        // blue, so the screen recolours from the new targets.
        reg.pause().stop().restart().start().resume();
        idle();
        assertEquals(color(R.color.color_diabetes_blue), color(blood));

        // The new maximum must reach preferences, the application's cached field, fullJson's
        // setting and the server file.
        assertEquals(110, app().pref.getInt("PREF_FOOD_BEFORE_MAX", 0));
        assertEquals(110, app().nAimFoodBeforeMax);
        assertEquals("7.0", app().fullJson.setting.getHba1cmax());
        assertEquals("110", serverSetting().get("aimfoodbeforemax").getAsString());
        assertEquals("7.0", serverSetting().get("hba1cmax").getAsString());
    }

    @Test
    public void targetRangesRefuseBadEntriesAndKeepTheOldOnesWhenTheServerIsDown() throws Exception {
        main();
        SettingAimColor aim = start(SettingAimColor.class);
        // A night minimum of 150 is refused, and so is an empty field. Both give the same toast
        // and leave the screen open.
        type(aim, R.id.aim_night_min, "150");
        click(aim, R.id.aim_save);
        assertEquals("최소값과 최대값을 숫자로 확인해 주세요.", ShadowToast.getTextOfLatestToast());
        // Resetting the toast shadow makes sure the next assertion sees a new toast rather than
        // the first one.
        ShadowToast.reset();
        type(aim, R.id.aim_night_min, "");
        click(aim, R.id.aim_save);
        assertEquals("최소값과 최대값을 숫자로 확인해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(aim.isFinishing());

        type(aim, R.id.aim_night_min, "90");
        // With the server stopped, a valid value gives the retry toast. The screen stays open with
        // its save button enabled, and the preference and fullJson both keep the default night
        // minimum.
        server.stop();
        click(aim, R.id.aim_save);
        waitFor(() -> "잠시 후 다시 시도해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(aim.isFinishing());
        assertTrue(aim.findViewById(R.id.aim_save).isEnabled());
        assertEquals(DEFINE.INT_NIGHT_MIN, app().pref.getInt("PREF_NIGHT_MIN", DEFINE.INT_NIGHT_MIN));
        assertEquals(String.valueOf(DEFINE.INT_NIGHT_MIN), app().fullJson.setting.getAimnightmin());
    }

    @Test
    public void chosenThemeRestartsTheMainScreenAndEveryScreenTakesIt() {
        Diabetes d = main();
        click(d, R.id.menu_theme);
        Intent request = next(MenuThemeChange.class);
        MenuThemeChange change = start(MenuThemeChange.class, request);
        RecyclerView grid = change.findViewById(R.id.recyclerview);
        // RecyclerView binds rows after layout, so the test waits until position 5 has a holder
        // before clicking its cell.
        waitFor(() -> grid.findViewHolderForAdapterPosition(5) != null);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.cell).performClick();
        // The clicked position itself, 5, is stored as the theme index, and the toast names the
        // Blue theme.
        assertEquals(5, app().pref.getInt("PREF_THEME", 0));
        assertEquals("Blue 테마를 적용합니다.", ShadowToast.getTextOfLatestToast());

        // Delivering the picker's result makes the main screen finish, and a new main screen has
        // been queued, which next() picks up below.
        shadowOf(d).receiveResult(request, shadowOf(change).getResultCode(), null);
        assertTrue(d.isFinishing());
        // The restarted main screen and the freshly started settings and alarm screens must all
        // resolve colorPrimary to blue_500.
        for (Activity a : new Activity[]{start(Diabetes.class, next(Diabetes.class)), start(Setting.class), start(MenuAlarm.class)}) {
            TypedValue primary = new TypedValue();
            a.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(a.getClass().getSimpleName(), color(R.color.blue_500), primary.data);
        }
    }

    @Test
    public void alarmSetFromTheMenuRingsOpensTheAppAndIsDeleted() throws Exception {
        click(main(), R.id.menu_alarm);
        MenuAlarm menu = start(MenuAlarm.class, next(MenuAlarm.class));
        // The expected trigger time is taken before the click. The stored time only goes to the
        // minute, so a tolerance of two minutes covers both the truncation and the time the click
        // takes.
        long asked = System.currentTimeMillis() + 30 * 60000L;
        click(menu, R.id.fb_add_alarm30);
        // The 30-minute button asks for confirmation in an alert dialog, which is confirmed with
        // its positive button.
        dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Alarms are kept as a JSON array of objects holding hhmm and a yyyyMMddHHmm time.
        JSONArray alarms = new JSONArray(app().pref.getString("PREF_ALARM_JSONARRAY", "[]"));
        assertEquals(1, alarms.length());
        String hhmm = alarms.getJSONObject(0).getString("hhmm");
        long due = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).parse(alarms.getJSONObject(0).getString("time")).getTime();
        assertTrue(Math.abs(due - asked) < 120000);
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows an alarm-clock sign and two spaces, then hhmm split as HH:MM, so 0915
        // becomes 09:15. The empty-list notice is hidden.
        assertEquals("\u23F0  " + hhmm.substring(0, 2) + ":" + hhmm.substring(2), ((TextView) row.findViewById(R.id.hhmm)).getText().toString());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.comment_no_layout).getVisibility());

        ShadowAlarmManager alarmManager = shadowOf(app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.getNextScheduledAlarm();
        // The scheduled entry must fire exactly at the stored minute. Sending its PendingIntent by
        // hand plays the alarm firing, which must post a notification whose tap opens the main
        // screen.
        assertEquals(due, scheduled.getTriggerAtMs());
        scheduled.operation.send();
        idle();
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("⏰ 알람에 설정된 시간입니다.", shadowOf(n).getContentText());
        assertEquals(Diabetes.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A long press on the row's close button deletes the alarm: the array empties, nothing
        // stays scheduled and the empty notice shows again.
        row.findViewById(R.id.close).performLongClick();
        idle();
        assertEquals("[]", app().pref.getString("PREF_ALARM_JSONARRAY", ""));
        assertNull(alarmManager.getNextScheduledAlarm());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.comment_no_layout).getVisibility());
    }

    @Test
    public void alarmAtAChosenTimeMustBeLaterTodayAndPastOnesAreDropped() throws Exception {
        // An alarm stored with a time that is already long past is removed as soon as the menu
        // opens.
        app().editor.putString("PREF_ALARM_JSONARRAY", "[{\"hhmm\":\"0000\",\"time\":\"201901010000\"}]").commit();
        MenuAlarm menu = start(MenuAlarm.class);
        assertEquals("[]", app().pref.getString("PREF_ALARM_JSONARRAY", ""));

        click(menu, R.id.fb_add_alarm);
        // Midnight today has already passed, so the time is refused with a toast and nothing is
        // stored.
        pickTime(0, 0);
        assertEquals("현재 이후 시간을 설정해 주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", app().pref.getString("PREF_ALARM_JSONARRAY", ""));

        click(menu, R.id.fb_add_alarm);
        // 23:59 is still later today (unless the test runs in the day's last minute), so it is
        // stored with today's date.
        pickTime(23, 59);
        JSONArray alarms = new JSONArray(app().pref.getString("PREF_ALARM_JSONARRAY", "[]"));
        assertEquals("2359", alarms.getJSONObject(0).getString("hhmm"));
        assertEquals(TODAY + "2359", alarms.getJSONObject(0).getString("time"));
    }

    @Test
    public void widgetsShowTodaysRecordAfterReloadAndOpenTheApp() throws Exception {
        seedToday("[{\"hm\":\"0600\",\"t\":\"990\",\"v\":90},{\"hm\":\"0700\",\"t\":\"1a1\",\"v\":100},{\"hm\":\"0730\",\"t\":\"1a2\",\"v\":120},{\"hm\":\"1200\",\"t\":\"2a1\",\"v\":141},"
                + "{\"hm\":\"0900\",\"t\":\"1b1\",\"v\":150},{\"hm\":\"1400\",\"t\":\"2b1\",\"v\":0}]");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Both widget sizes are created before the app has loaded any record, so the large
        // widget's first slot starts empty.
        int small = widgets.createWidget(WidgetProvider_4_1.class, R.layout.widget_laytout_4_1);
        int large = widgets.createWidget(WidgetProvider_4_2.class, R.layout.widget_laytout_4_2);
        assertEquals("", ((TextView) widgets.getViewFor(large).findViewById(R.id.blood_1a1)).getText().toString());

        main();
        // Once main() has loaded the seeded day, the small widget's reload button refreshes both
        // widgets.
        widgets.getViewFor(small).findViewById(R.id.reload).performClick();
        idle();
        View v = widgets.getViewFor(large);
        assertEquals("100", ((TextView) v.findViewById(R.id.blood_1a1)).getText().toString());
        assertEquals("150", ((TextView) v.findViewById(R.id.blood_1b1)).getText().toString());
        // The reading of 150 in 1b1 is red, and the reading of 0 in 2b1 shows as an empty field
        // rather than 0.
        assertEquals(color(R.color.color_diabetes_red), color((TextView) v.findViewById(R.id.blood_1b1)));
        assertEquals("", ((TextView) v.findViewById(R.id.blood_2b1)).getText().toString());
        assertEquals("120", ((TextView) v.findViewById(R.id.foodavgbefore)).getText().toString());
        assertEquals("150", ((TextView) v.findViewById(R.id.foodavgafter)).getText().toString());
        assertEquals("90", ((TextView) widgets.getViewFor(small).findViewById(R.id.blood_990)).getText().toString());
        // the second reading's slot, hidden while empty, shows on both widgets
        for (int id : new int[]{small, large}) {
            TextView second = widgets.getViewFor(id).findViewById(R.id.blood_1a2);
            assertEquals("120", second.getText().toString());
            assertEquals(View.VISIBLE, second.getVisibility());
        }

        shadowOf(app()).clearNextStartedActivities();
        // Tapping the large widget's cell opens Splash, not the main screen directly.
        widgets.getViewFor(large).findViewById(R.id.cell).performClick();
        idle();
        assertEquals(Splash.class.getName(), next(Splash.class).getComponent().getClassName());
    }
}
