/*
 * Drives the app end to end under Robolectric against the stub server, covering day browsing, the
 * monthly tables and their CSV exports, the backup export, the JSON import and their failure
 * paths. Each test seeds the signed-in user's server record with `home`, then walks screens the
 * way a user would. The helpers pop started intents, click drawer and popup entries, and call the
 * page's JavaScript bridge directly. They then read back the last script the Java pushed to the
 * WebView. Exports go through a relative `sdcard` link that `mountSdcard` creates and
 * `unlinkSdcard` removes after each test.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Browsing a day (calendar, Detail, briefing list, timeline), the glucose and pressure tables with their CSVs, the monthly export and the JSON upload. */
public class BrowseTableTest extends AppTestBase {

    /**
     * Fixed once, when the class loads, and used both to build the seeded days and to check what
     * screens show.
     */
    static final String TODAY = day(0);
    static final String OLD_MONTH = day(-120).substring(0, 6);   // older than the 90 days loaded at start
    static final String OLD = OLD_MONTH + "10", NEXT = OLD_MONTH + "11";
    /**
     * Three seeded days, written with single quotes that are turned into double quotes: today, OLD
     * and NEXT. Each day keeps its yyyyMMdd under `d` and one array per kind of record, each entry
     * with an `hm` time. OLD carries every kind, so the timeline totals and the backup row can be
     * checked against it.
     */
    static final String DAYS = ("[{'d':'" + TODAY + "','glucose':[{'hm':'0710','t':'990','v':105},{'hm':'0930','t':'1b1','v':180}],"
            + "'pressure':[{'hm':'0800','o':1,'h':128,'l':82,'p':70}]},"
            + "{'d':'" + OLD + "','glucose':[{'hm':'0705','t':'990','v':131},{'hm':'0930','t':'1b1','v':176},{'hm':'1500','t':'801','v':140}],"
            + "'medication':[{'hm':'0800','o':1,'v':1,'info':'메트포르민'}],'pressure':[{'hm':'0800','o':1,'h':135,'l':88,'p':75}],"
            + "'addinfo':[{'hm':'0000','p':'6.4','w':'70.5','m':'산책'}],'food':[{'hm':'0730','r':4,'t':'100','m':'현미밥','info':[{'n':'김치','a':50,'b':20}]}],"
            + "'exercise':[{'hm':'0000','o':0,'m':'6000'},{'hm':'1800','o':1,'m':'공원','info':[{'n':'걷기','m':30,'k':112}]}]},"
            + "{'d':'" + NEXT + "','glucose':[{'hm':'0702','t':'990','v':142}],'pressure':[{'hm':'0810','o':1,'h':121,'l':80,'p':66}]}]").replace('\'', '"');

    // ---- helpers ----

    static String day(int offset) {
        // Counts calendar days from now, so negative offsets reach back across month and year
        // boundaries.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Gives eight digits, yyyyMMdd. Callers cut the first six for a month and the last two for
        // the day of the month.
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(c.getTime());
    }

    /**
     * Eight digits become yyyy-MM-dd and six become yyyy-MM, matching the date labels the screens
     * show.
     */
    static String dashed(String ymd) { return ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + (ymd.length() > 6 ? "-" + ymd.substring(6) : ""); }

    /**
     * Each call removes one intent from the shadow application's queue and returns null once it is
     * empty, so a test must consume intents in the order they were started.
     */
    static Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    /**
     * The seeded record lives under the SHA-1 that sign-in stored, so this only points at the
     * right file after `signIn` has finished.
     */
    File userFile() { return new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json"); }

    /** Signs in with these days already on the server, then opens the main screen with the record loaded. */
    Diabetes home(String days) throws Exception {
        // Sign-in comes first because the file name depends on the stored SHA-1. The record is
        // overwritten before Diabetes starts, so the main screen's first fetch already sees
        // `days`.
        signIn();
        Files.write(userFile().toPath(), ("{\"profile\":{},\"setting\":{},\"custom\":{\"hba1c\":[]},\"date\":" + days + "}").getBytes(StandardCharsets.UTF_8));
        // The intent consumed here is the one LoginKakao started after signing in.
        Diabetes main = start(Diabetes.class, next());
        // Waits for two things: the drawer fragment attached, and the start date from the server
        // filled in, meaning the first load has answered.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_menu) != null && !app().dateOfStartfromServer.isEmpty());
        return main;
    }

    /**
     * Returns whatever the drawer click started. For entries that open a popup instead, this is
     * null and callers go on with `pick`.
     */
    static Intent drawer(Diabetes main, int id) {
        main.getSupportFragmentManager().findFragmentById(R.id.frag_drawer_menu).getView().findViewById(id).performClick();
        idle();
        return next();
    }

    /** Picks the entry whose text starts with title from the popup list or chooser that is showing. */
    static void pick(String title) {
        // Walks every window the shadow window manager holds, which includes popups and dialogs,
        // and looks only at the first AdapterView found in each.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            AdapterView<?> list = find(root, AdapterView.class);
            if (list == null) continue;
            // Items are matched by `String.valueOf`, so an entry's `toString` must begin with the
            // title. The first match in the first window wins.
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (String.valueOf(list.getAdapter().getItem(i)).startsWith(title)) {
                    // A null view is passed because the list's item click listener is what matters
                    // here. Idling lets the activity it starts be queued.
                    list.performItemClick(null, i, i);
                    idle();
                    return;
                }
        }
        throw new AssertionError("no entry " + title);
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children. Returns null when
     * nothing in the tree matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Uses the first fragment of the host type. The result is null if that host has no child
     * fragment with this id.
     */
    static Fragment child(Diabetes main, Class<?> host, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (host.isInstance(f)) return f.getChildFragmentManager().findFragmentById(id);
        throw new AssertionError("no " + host);
    }

    /** What the page does: calls the JavascriptInterface the Java registered under this name. */
    static void page(View root, String name, String method, Object... args) throws Exception {
        // Looks up the object registered with `addJavascriptInterface` under this name. The shadow
        // hands it back without any page running.
        Object bridge = shadowOf(find(root, WebView.class)).getJavascriptInterface(name);
        // Every public method with this name is invoked with the same arguments, so an overload
        // that does not accept them throws.
        for (Method m : bridge.getClass().getMethods())
            if (m.getName().equals(method)) { m.setAccessible(true); m.invoke(bridge, args); }
        idle();
    }

    /** The script the Java last handed to the page. */
    static String pushed(View root) { return shadowOf(find(root, WebView.class)).getLastEvaluatedJavascript(); }

    /**
     * The decor view holds the whole activity window, so `find` can reach its WebView from there.
     */
    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static void pickDate(String ymd) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, hence the minus one. Day and year are passed as
        // written.
        dialog.updateDate(Integer.parseInt(ymd.substring(0, 4)), Integer.parseInt(ymd.substring(4, 6)) - 1, Integer.parseInt(ymd.substring(6)));
        // Pressing the positive button fires the dialog's date-set listener, so the screen reloads
        // for the picked day.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Moves a month screen back until it shows the given month, waiting each time until that month is shown. */
    static void backTo(Activity a, String yyyyMM, Predicate<String> shown) {
        // Steps backward only, so the target month must be at or before the one shown. A target
        // ahead of it would keep stepping until a wait timed out.
        while (!text(a, R.id.date).equals(dashed(yyyyMM))) {
            click(a, R.id.before);
            // Reads the month the click moved to and waits for it, not for the target month, so
            // every intermediate month's load finishes before the next click.
            String m = text(a, R.id.date).replace("-", "");
            waitFor(() -> shown.test(m));
        }
    }

    /** The month reached the page. */
    static void backTo(Activity a, String yyyyMM) {
        // Two script shapes count as having reached the page. The calendar ends with `,yyyyMM01)`,
        // and the tables pass the first day followed by the last day, so the first day is followed
        // by a comma.
        backTo(a, yyyyMM, m -> pushed(root(a)).endsWith("," + m + "01)") || pushed(root(a)).contains("," + m + "01,"));
    }

    static String csv(String name) throws Exception {
        // Exports are looked up under the app's root folder name. Through the `sdcard` link, that
        // folder resolves into external storage.
        return new String(Files.readAllBytes(Paths.get(app().FolderName_Root, name)), StandardCharsets.UTF_8);
    }

    /** The next screen started with this action, past the permission requests on the way. */
    static Intent started(String action) {
        // A one-slot array, because the lambda cannot assign a local. Intents with other actions,
        // such as permission requests, are consumed and dropped.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = next(); i != null; i = next()) if (action.equals(i.getAction())) { found[0] = i; return true; }
            return false;
        });
        return found[0];
    }

    /** The file a share intent hands on, read through its content Uri. */
    static String shared(Intent send) throws Exception {
        // Exactly one attachment is expected. The assertion fails before any read if the share
        // holds more or fewer.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // not closed: Robolectric's close of a provider's descriptor needs java.io opened to it
        return new String(app().getContentResolver().openInputStream(uris.get(0)).readAllBytes(), StandardCharsets.UTF_8);
    }

    // As on a device: storage mounted, and the relative "sdcard" the share code names is the external storage.
    final Path sdcard = Paths.get("sdcard");

    /**
     * Without this, exports take the storage-busy path that the no-storage test checks.
     */
    void mountSdcard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Fails if the link already exists, which is why `unlinkSdcard` deletes it after every
        // test.
        Files.createSymbolicLink(sdcard, Environment.getExternalStorageDirectory().toPath());
        // each test is a new app process, but FileProvider keeps the roots of the first in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Runs even when a test never mounted storage; `deleteIfExists` makes that harmless.
     */
    @After public void unlinkSdcard() throws Exception { Files.deleteIfExists(sdcard); }

    // ---- jobs ----

    @Test
    public void calendarFetchesOlderMonthsAndDetailBrowsesAndEditsADay() throws Exception {
        // Seeds the three days and opens the main screen with the recent range loaded.
        Diabetes main = home(DAYS);
        MenuCalendarNew cal = start(MenuCalendarNew.class, drawer(main, R.id.menu_calendar));
        assertEquals("file:///android_asset/calendar/calendar.html", shadowOf(find(root(cal), WebView.class)).getLastLoadedUrl());
        // Stands in for the page asking for its data once loaded. The reply is a `putJson` call
        // whose last argument is the first day of the shown month.
        page(root(cal), "calendar", "callandroid_loadVM");
        assertTrue(pushed(root(cal)).startsWith("vueVM.putJson({"));
        assertTrue(pushed(root(cal)).endsWith("," + TODAY.substring(0, 6) + "01)"));
        assertTrue(pushed(root(cal)).contains("{\"hm\":\"0710\",\"t\":\"990\",\"v\":105}"));
        // OLD is outside the range loaded at start, so it must not be pushed until its month is
        // reached.
        assertFalse(pushed(root(cal)).contains(OLD));

        // Reaching OLD's month makes the app fetch older months. Each step waits until that
        // month's script reaches the page.
        backTo(cal, OLD_MONTH);
        assertTrue(pushed(root(cal)).contains("\"d\":\"" + OLD + "\""));

        // The page sends a dashed date, and Detail receives it as yyyyMMdd.
        page(root(cal), "calendar", "callandroid", dashed(OLD));
        Intent intent = next();
        assertEquals(OLD, intent.getStringExtra("ID_YYYYMMDD"));
        Detail detail = start(Detail.class, intent);
        assertEquals("131㎎/㎗", text(detail, R.id.blood_990));
        assertEquals("6.2%", text(detail, R.id.hba1c_990));
        assertEquals("07:05", text(detail, R.id.time_990));
        assertEquals("135㎜Hg", text(detail, R.id.pressure_high1));

        // Moving on to NEXT has to load that day, hence waiting on its first reading, 142.
        click(detail, R.id.next);
        waitFor(() -> text(detail, R.id.blood_990).equals("142㎎/㎗"));
        assertEquals(dashed(NEXT), text(detail, R.id.date));
        click(detail, R.id.date);
        // A day picked in the dialog reloads Detail for today: 105 before breakfast and 180 in the
        // second column.
        pickDate(TODAY);
        waitFor(() -> text(detail, R.id.blood_990).equals("105㎎/㎗"));
        assertEquals("180㎎/㎗", text(detail, R.id.blood_1b1));

        // The six tab labels, in screen order, open RegMenu on the tab indices listed in `tabs`.
        // Tabs 1 and 3 show the first title because today has glucose and pressure records; the
        // rest show the second.
        int[] labels = {R.id.detail_reg_tab1_isinfo, R.id.detail_reg_tab2_isinfo, R.id.detail_reg_tab3_isinfo,
                R.id.detail_reg_tab4_isinfo, R.id.detail_reg_tab5_isinfo, R.id.detail_reg_tab6_isinfo};
        int[] tabs = {0, 1, 4, 5, 2, 3};
        String[] titles = {"수정", "등록", "수정", "등록", "등록", "등록"};
        for (int i = 0; i < labels.length; i++) {
            click(detail, labels[i]);
            intent = next();
            assertEquals(RegMenu.class.getName(), intent.getComponent().getClassName());
            assertEquals(TODAY, intent.getStringExtra("ID_YYYYMMDD"));
            assertEquals(tabs[i], intent.getIntExtra("ID_TAB_INDEX", -1));
            assertEquals(titles[i], intent.getStringExtra("ID_TITLE"));
        }
        // Reuses the last intent from the loop, the sixth label, so the pager should land on index
        // 3.
        RegMenu reg = start(RegMenu.class, intent);
        // Gives the pager's posted work time to run before its current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, ((ViewPager) reg.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(dashed(TODAY), text(reg, R.id.date));
    }

    @Test
    public void briefingListAndTimelineShowTheRecordedDaysAndOpenThem() throws Exception {
        // The briefing list is reached through the "more" link of the today fragment's briefing
        // child.
        Diabetes main = home(DAYS);
        child(main, WishcareToday.class, R.id.today_briefing).getView().findViewById(R.id.tx_more).performClick();
        BriefingList list = start(BriefingList.class, next());
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // RecyclerView creates no child views until it is measured and laid out, and `getChildAt`
        // would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        View first = rows.getChildAt(0);
        assertEquals(TODAY.substring(6), ((TextView) first.findViewById(R.id.date_dd)).getText().toString());
        assertEquals("105", ((TextView) first.findViewById(R.id.blood_990)).getText().toString());
        assertTrue(first.findViewById(R.id.blood_990).isShown() && first.findViewById(R.id.blood_1b1).isShown());
        // Today has no reading of that type, so its cell stays hidden.
        assertTrue(!first.findViewById(R.id.blood_1a1).isShown());
        // Today's only after-meal reading is 180, so the after-meal average equals it.
        assertEquals("180", ((TextView) first.findViewById(R.id.foodavgafter)).getText().toString());
        assertEquals("128/82", ((TextView) first.findViewById(R.id.pressure)).getText().toString());
        first.findViewById(R.id.cell).performClick();
        assertEquals(TODAY, next().getStringExtra("ID_YYYYMMDD"));

        child(main, WishcareToday.class, R.id.today_time_line).getView().findViewById(R.id.tx_more).performClick();
        TimeLine line = start(TimeLine.class, next());
        // TimeLine opens on today, which has two glucose readings.
        assertEquals("      총 2 회", text(line, R.id.glucoseinfo));
        click(line, R.id.date);
        pickDate(OLD);
        // Picking OLD reloads the counts: three glucose readings, one meal and two exercise
        // entries, with their calorie totals.
        waitFor(() -> text(line, R.id.glucoseinfo).equals("      총 3 회"));
        assertEquals("총 1 회   20 ㎉", text(line, R.id.foodinfo));
        assertEquals("총 2 회   312 ㎉", text(line, R.id.exerciseinfo));
        RecyclerView timeline = line.findViewById(R.id.recyclerview);
        timeline.measure(0, 0);
        timeline.layout(0, 0, 1000, 5000);
        // Index 1 is checked; row 1 holds OLD's earliest glucose reading, 07:05 at 131.
        assertEquals("07:05", ((TextView) timeline.getChildAt(1).findViewById(R.id.time)).getText().toString());
        assertEquals("131㎎/㎗", ((TextView) timeline.getChildAt(1).findViewById(R.id.left_value)).getText().toString());
        // The menu item carries the day the timeline shows, not today.
        shadowOf(line).clickMenuItem(R.id.menu_briefing_list);
        assertEquals(OLD, next().getStringExtra("ID_YYYYMMDD"));
    }

    @Test
    public void glucoseTablesShowTheMonthAndExportItAsCsv() throws Exception {
        Diabetes main = home(DAYS);
        // The report screen's glucose card is a WebView inside a child fragment of WishcareReport.
        View card = child(main, WishcareReport.class, R.id.frag_table_glucose).getView();
        page(card, "tableGlucose", "callandroid_loadVM");
        // The card's range runs from seven days back to today.
        assertTrue(pushed(card).endsWith("," + day(-7) + "," + TODAY + ")"));
        assertTrue(pushed(card).contains("{\"hm\":\"0930\",\"t\":\"1b1\",\"v\":180}"));
        page(card, "tableGlucose", "callandroid", dashed(TODAY));
        assertEquals(TODAY, next().getStringExtra("ID_YYYYMMDD"));

        drawer(main, R.id.menu_table_diabetes);
        // The table entry in the drawer opens a popup rather than a screen, so the glucose table
        // is chosen from that list.
        pick("혈당");
        MenuTableGlucose table = start(MenuTableGlucose.class, next());
        page(root(table), "tableGlucose", "callandroid_loadVM");
        waitFor(() -> pushed(root(table)) != null);   // the table is built by an AsyncTask
        String month = TODAY.substring(0, 6);
        // The table's range is the whole current month, from day 01 to the last day that
        // `getMonthLastDay` gives.
        assertTrue(pushed(root(table)).endsWith("," + month + "01," + month + app().getMonthLastDay(month) + ")"));
        backTo(table, OLD_MONTH);
        assertTrue(pushed(root(table)).contains("\"d\":\"" + NEXT + "\""));
        page(root(table), "tableGlucose", "callandroid", dashed(NEXT));
        assertEquals(NEXT, next().getStringExtra("ID_YYYYMMDD"));

        // Storage is mounted only now, after browsing, because only the export needs it.
        mountSdcard();
        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.save);
        // The file is named after the month the table shows, not the current month.
        String name = "glucose_" + OLD_MONTH + ".csv";
        waitFor(() -> new File(app().FolderName_Root, name).exists());
        String csv = csv(name);
        // Every day of the month gets a row, even empty ones such as 01. Readings of type 990 fill
        // the Empty column and 1b1 fills Breakfast2.
        assertTrue(csv.startsWith("###  " + dashed(OLD_MONTH) + " ###\nDate,Empty,Breakfast1,Breakfast2,Lunch1,Lunch2,Dinner1,Dinner2,Bedtime\n01,,,,,,,,\n"));
        // OLD's 801 reading, 140, lands in none of the columns.
        assertTrue(csv.contains("\n10,131,,176,,,,,\n11,142,,,,,,,\n"));
        // Per column, over days with a value: Empty has 131 and 142, whose mean 136.5 appears as
        // 136. MAX is 142 and MIN is 131. Breakfast2 holds only 176.
        assertTrue(csv.endsWith("\nAVG,136,,176,,,,,\nMAX,142,,176,,,,,\nMIN,131,,176,,,,,\n"));

        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.email);
        // The email path shares the same file through FileProvider, so its content must equal the
        // saved CSV byte for byte.
        assertEquals(csv, shared(started(Intent.ACTION_SEND_MULTIPLE)));
    }

    @Test
    public void glucoseCsvGivesADaysMeanOfItsReadings() throws Exception {
        // Three readings of the same type on one day. The day's cell must show their mean,
        // (100+120+140)/3 = 120, rather than any single one.
        Diabetes main = home(("[{'d':'" + TODAY + "','glucose':[{'hm':'0700','t':'990','v':100},{'hm':'0710','t':'990','v':120},{'hm':'0720','t':'990','v':140}]}]").replace('\'', '"'));
        drawer(main, R.id.menu_table_diabetes);
        pick("혈당");
        MenuTableGlucose table = start(MenuTableGlucose.class, next());
        page(root(table), "tableGlucose", "callandroid_loadVM");
        waitFor(() -> pushed(root(table)) != null);
        mountSdcard();
        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.save);
        String name = "glucose_" + TODAY.substring(0, 6) + ".csv";
        waitFor(() -> new File(app().FolderName_Root, name).exists());
        assertTrue(csv(name).contains("\n" + TODAY.substring(6) + ",120,,,,,,,\n"));
    }

    @Test
    public void pressureTableShowsTheMonthAndExportsItAsCsv() throws Exception {
        Diabetes main = home(DAYS);
        drawer(main, R.id.menu_table_diabetes);
        pick("혈압");
        MenuTablePressureNew table = start(MenuTablePressureNew.class, next());
        page(root(table), "tablePressure", "callandroid_loadVM");
        waitFor(() -> pushed(root(table)) != null);
        // Today's reading must appear in the current month's table before any month is fetched.
        assertTrue(pushed(root(table)).contains("{\"hm\":\"0800\",\"o\":1,\"h\":128,\"l\":82,\"p\":70}"));
        backTo(table, OLD_MONTH);
        assertTrue(pushed(root(table)).contains("{\"hm\":\"0810\",\"o\":1,\"h\":121,\"l\":80,\"p\":66}"));
        page(root(table), "tablePressure", "callandroid", dashed(OLD));
        assertEquals(OLD, next().getStringExtra("ID_YYYYMMDD"));

        mountSdcard();
        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.save);
        String name = "pressure_" + OLD_MONTH + ".csv";
        waitFor(() -> new File(app().FolderName_Root, name).exists());
        String csv = csv(name);
        // Three reading slots per day, each as high, low and pulse.
        assertTrue(csv.startsWith("###  " + dashed(OLD_MONTH) + " ###\nDate,PressureA1,PressureB1,Heartbeat1,PressureA2,PressureB2,Heartbeat2,PressureA3,PressureB3,Heartbeat3\n01,,,,,,,,,\n"));
        assertTrue(csv.contains("\n10,135,88,75,,,,,,\n11,121,80,66,,,,,,\n"));
        // Means over the two days: (135+121)/2 = 128, (88+80)/2 = 84, and (75+66)/2 = 70.5, which
        // appears as 70.
        assertTrue(csv.endsWith("\nAVG,128,84,70,,,,,,\nMAX,135,88,75,,,,,,\nMIN,121,80,66,,,,,,\n"));

        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.email);
        assertEquals(csv, shared(started(Intent.ACTION_SEND_MULTIPLE)));
    }

    @Test
    public void monthlyExportWritesEveryKindOfRecordOfTheMonth() throws Exception {
        Diabetes main = home(DAYS);
        start(Setting.class, drawer(main, R.id.menu_setting));
        pick("데이터 백업");
        SettingBackup backup = start(SettingBackup.class, next());
        View loading = backup.findViewById(R.id.avloadingIndicatorView);
        // This screen gives no page script to watch, so each step waits for the loading indicator
        // to hide instead.
        backTo(backup, OLD_MONTH, m -> !shown(loading));

        mountSdcard();
        click(backup, R.id.fb_get_backup_file);
        click(backup, R.id.save);
        String csv = csv("wishcare-" + dashed(OLD_MONTH) + ".csv");
        // Four lines in all, header included, and each data line has 25 fields. The -1 limit keeps
        // trailing empty fields so the count holds.
        String[] lines = csv.split("\n");
        assertEquals("#WISHCARE " + dashed(OLD_MONTH), lines[0]);
        assertEquals(4, lines.length);
        for (int i = 1; i < 4; i++) assertEquals(25, lines[i].split(",", -1).length);
        // The OLD day folds every kind into one row: glucose, medication, food, steps, exercise,
        // pressure and the added info.
        assertEquals("10,131,,176,,,,,,140,•당뇨약메트포르민,김치 현미밥,,,,6000,걷기 공원,135 88 75,,,6.4,70.5,,,산책", lines[2]);
        assertTrue(lines[3].startsWith("11,142,") && lines[3].contains(",121 80 66,"));

        click(backup, R.id.fb_get_backup_file);
        click(backup, R.id.email);
        assertEquals(csv, shared(started(Intent.ACTION_SEND_MULTIPLE)));
    }

    @Test
    public void jsonUploadImportsTheChosenFileIntoTheRecordAndTheAppShowsIt() throws Exception {
        Diabetes main = home(DAYS);
        // Two hundred days back lies well outside the months loaded so far, so the import's effect
        // can only come from the server.
        String imported = day(-200);
        // The chooser that `pick` reads lists files by name from external storage.
        Files.write(new File(Environment.getExternalStorageDirectory(), "dhealth.json").toPath(),
                ("{\"date\":[{\"d\":\"" + imported + "\",\"glucose\":[{\"hm\":\"0815\",\"t\":\"990\",\"v\":99}]}]}").getBytes(StandardCharsets.UTF_8));
        start(Setting.class, drawer(main, R.id.menu_setting));
        pick("데이터 이전");
        SettingJsonUpload upload = start(SettingJsonUpload.class, next());
        click(upload, R.id.fb_get_backup_file);
        pick("dhealth.json");
        // The activity finishes itself after a successful upload.
        waitFor(upload::isFinishing);
        assertEquals("완료되었습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(userFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The server's stored record now holds the imported day exactly as the file gave it.
        assertTrue(user.getAsJsonArray("date").toString().contains("{\"d\":\"" + imported + "\",\"glucose\":[{\"hm\":\"0815\",\"t\":\"990\",\"v\":99}]}"));

        child(main, WishcareToday.class, R.id.today_time_line).getView().findViewById(R.id.tx_more).performClick();
        TimeLine line = start(TimeLine.class, next());
        click(line, R.id.date);
        pickDate(imported);
        // The timeline fetches the picked day from the server, so one reading shows up there.
        waitFor(() -> text(line, R.id.glucoseinfo).equals("      총 1 회"));
    }

    // ---- rules and error paths ----

    @Test
    public void daysAndMonthsWithoutRecordsShowPlaceholdersAndExportNothing() throws Exception {
        // Puts a day tomorrow ahead of the seeded days; `substring(1)` drops DAYS' opening bracket
        // so the arrays join.
        Diabetes main = home("[{\"d\":\"" + day(1) + "\",\"glucose\":[{\"hm\":\"0700\",\"t\":\"990\",\"v\":120}]}," + DAYS.substring(1));
        child(main, WishcareToday.class, R.id.today_briefing).getView().findViewById(R.id.tx_more).performClick();
        BriefingList list = start(BriefingList.class, next());
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Only today's row is listed.
        assertEquals(1, rows.getAdapter().getItemCount());   // tomorrow is left out
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.getChildAt(0).findViewById(R.id.cell).performClick();

        Detail detail = start(Detail.class, next());
        assertEquals("105㎎/㎗", text(detail, R.id.blood_990));
        click(detail, R.id.before);
        // The day before today has no record. Each field falls back to its bare unit or
        // placeholder instead of keeping the previous day's values.
        waitFor(() -> text(detail, R.id.blood_990).equals("㎎/㎗"));   // nothing kept from the day shown before
        assertEquals("수축기 ㎜Hg", text(detail, R.id.pressure_high1));
        assertEquals("등록", text(detail, R.id.detail_reg_tab1_isinfo));
        assertFalse(shown(detail.findViewById(R.id.detail_reg_tab1_layout)));

        drawer(main, R.id.menu_table_diabetes);
        pick("혈당");
        MenuTableGlucose table = start(MenuTableGlucose.class, next());
        // Next month has no readings, so the export has nothing to write.
        click(table, R.id.next);
        mountSdcard();
        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.save);
        assertEquals("저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        // The name is built from the month the table shows after the step forward.
        assertFalse(new File(app().FolderName_Root, "glucose_" + text(table, R.id.date).replace("-", "") + ".csv").exists());
    }

    @Test
    public void withoutStorageOrServerNothingIsSavedOrShownAndTheUploadCanBeRetried() throws Exception {
        // Storage is never mounted here, so the export stops with the storage-busy toast and
        // writes no file.
        Diabetes main = home(DAYS);
        drawer(main, R.id.menu_table_diabetes);
        pick("혈압");
        MenuTablePressureNew table = start(MenuTablePressureNew.class, next());
        shadowOf(table).clickMenuItem(R.id.menu_table_info_export);
        click(table, R.id.save);
        assertEquals("USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().FolderName_Root, "pressure_" + TODAY.substring(0, 6) + ".csv").exists());

        // With the server stopped, later fetches fail, but the base URL still points at its
        // loopback port.
        server.stop();
        ArrayList<Integer> replies = new ArrayList<>();
        // Collects every value the app emits for a term fetch, so the test can wait for the
        // emission it expects.
        app().subjectRx_getDateOfTerm.subscribe(replies::add);
        MenuCalendarNew cal = start(MenuCalendarNew.class, drawer(main, R.id.menu_calendar));
        page(root(cal), "calendar", "callandroid_loadVM");
        while (!text(cal, R.id.date).equals(dashed(OLD_MONTH))) click(cal, R.id.before);
        // Waits until the subject emits 2, then checks that the old month reached neither the page
        // nor the app's in-memory JSON.
        waitFor(() -> replies.contains(2));
        assertFalse(pushed(root(cal)).endsWith("," + OLD_MONTH + "01)"));
        assertFalse(app().getCurrentFullJson().contains(OLD));

        // An empty day list is enough here, since the upload fails before its content matters.
        Files.write(new File(Environment.getExternalStorageDirectory(), "dhealth.json").toPath(), "{\"date\":[]}".getBytes(StandardCharsets.UTF_8));
        start(Setting.class, drawer(main, R.id.menu_setting));
        pick("데이터 이전");
        SettingJsonUpload upload = start(SettingJsonUpload.class, next());
        click(upload, R.id.fb_get_backup_file);
        pick("dhealth.json");
        // After a failed upload the button is enabled again, the indicator hidden and the screen
        // left open, so the user can pick the file again.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("잠시 후 다시 시도해 주세요."));
        assertTrue(upload.findViewById(R.id.fb_get_backup_file).isEnabled());
        assertFalse(shown(upload.findViewById(R.id.avloadingIndicatorView)));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void leavingTheGlucoseTablePromptsForAReviewOnlyOnTheSetDayUntilRated() {
        // One ACTION_DOWN back event is enough to trigger the activity's back handling.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        MenuTableGlucose table = start(MenuTableGlucose.class);
        table.dispatchKeyEvent(back);
        assertTrue(table.isFinishing());
        // The first exit picks a review day of the month between 1 and 29 and stores it.
        int setDay = app().pref.getInt("PREF_REVIEW_INT_SET_ID", 0);
        assertTrue(setDay >= 1 && setDay <= 29);

        // Setting the stored day to today makes the next exit hit the review day. `commit` writes
        // it at once, before the next activity reads it.
        app().editor.putInt("PREF_REVIEW_INT_SET_ID", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
        MenuTableGlucose onTheDay = start(MenuTableGlucose.class);
        onTheDay.dispatchKeyEvent(back);
        // Gives the review prompt time to show instead of the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(onTheDay.isFinishing());
        click(onTheDay, R.id.btn_rating);
        assertTrue(onTheDay.isFinishing());
        // The rating button opens the store page and records the click in preferences.
        assertEquals(Uri.parse("market://details?id=com.jalvizo.wishcare"), started(Intent.ACTION_VIEW).getData());
        assertTrue(app().pref.getBoolean("PREF_REVIEW_BOOLEAN_CLICK", false));

        // Once rated, leaving finishes at once even on the review day.
        MenuTableGlucose afterRating = start(MenuTableGlucose.class);
        afterRating.dispatchKeyEvent(back);
        assertTrue(afterRating.isFinishing());
    }
}
