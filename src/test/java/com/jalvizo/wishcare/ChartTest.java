/*
 * Drives the app through its own screens and checks what the charts, the report tab and the HbA1c
 * screens show. Readings are typed on RegMenu's keypads for days counted back from today, and the
 * test waits until the server's state file holds them before opening the screen under test. enter
 * replays the keypad round trip that Robolectric does not run by itself: start RegMenu, tap a
 * slot, start the keypad activity it asked for, type, then hand the keypad's result back to
 * RegMenu. Web-based charts are checked by calling their JavaScript bridge through reflection,
 * then parsing the script the app ran back into DTOFullJson. Every date comes from day(), so the
 * tests follow the device clock.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOFullJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Charts, the glucose report and the HbA1c estimate, from records entered on RegMenu's keypads. */
public class ChartTest extends AppTestBase {

    /**
     * Indexed by digit, so KEYS[ch - '0'] turns the character '7' into R.id.num7.
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    /**
     * yyyyMMdd of today minus daysAgo, the same form as the record's day key: day(0) is today,
     * day(7) a week back.
     */
    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(c.getTime());
    }

    /**
     * In these tests tab 0 holds the glucose slots, tab 4 blood pressure and tab 5 weight and
     * waist.
     */
    static Intent reg(int daysAgo, int tab) {
        return new Intent(app(), RegMenu.class).putExtra("ID_YYYYMMDD", day(daysAgo)).putExtra("ID_TAB_INDEX", tab);
    }

    /** RegMenu as the intent opens it; the slot tapped, the keys typed on its keypad ('.' is the point key), OK. */
    static void enter(Intent regMenu, int slot, String keys) throws Exception {
        // RegMenu is always the class started; only the extras of the given intent matter, which
        // lets the HbA1c button's intent be replayed here.
        RegMenu reg = start(RegMenu.class, regMenu);
        // The tab's slots may appear only after start returns, so the loop waits until the slot
        // view exists.
        waitFor(() -> reg.findViewById(slot) != null);
        click(reg, slot);
        // The tap only records a request to start the keypad; it is taken from the shadow and
        // started by its class name.
        Intent ask = shadowOf(reg).getNextStartedActivity();
        Activity pad = start(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask);
        // "70.4" taps num7, num0, clear, num4.
        for (char ch : keys.toCharArray()) click(pad, ch == '.' ? R.id.clear : KEYS[ch - '0']);
        click(pad, R.id.ok);
        // Robolectric does not pass results between activities, so the keypad's result intent is
        // delivered to RegMenu's onActivityResult here.
        shadowOf(reg).receiveResult(ask, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        idle();
    }

    /**
     * The value is typed digit by digit, so only whole non-negative values fit: 170 taps num1,
     * num7, num0.
     */
    static void glucose(int daysAgo, int slot, int value) throws Exception { enter(reg(daysAgo, 0), slot, String.valueOf(value)); }

    /** The main screen after sign-in, with its drawer. */
    static ActivityController<Diabetes> mainScreen() {
        // setup runs create, start and resume; the drawer fragment is found only later, and the
        // drawer clicks below need its views.
        ActivityController<Diabetes> c = Robolectric.buildActivity(Diabetes.class).setup();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.frag_drawer_menu) != null);
        return c;
    }

    static Diabetes main() { return mainScreen().get(); }

    /** A card a tab's layout hosts. */
    static View card(Diabetes d, int id) {
        // Searches the child fragments of each top-level fragment, the first match wins.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            Fragment c = f.getChildFragmentManager().findFragmentById(id);
            if (c != null) return c.getView();
        }
        throw new AssertionError("no card " + id);
    }

    /**
     * Pops the next activity start queued on the application; null when none is left.
     */
    static Intent next() { return shadowOf(app()).getNextStartedActivity(); }

    /** Drawer 챠트보기, then the popup's item at the position. */
    static Intent chartMenu(Diabetes d, int position) {
        // The drawer item opens a popup whose content is a ListView; in these tests positions 0 to
        // 4 lead to the glucose, pressure, weight, waist and ketone screens.
        click(d, R.id.menu_chart_diabets);
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
        idle();
        return next();
    }

    /** The page asks its bridge for data, as it does once loaded; returns the script the Java then ran. */
    static String loadVM(View root, String bridge) throws Exception {
        WebView w = root.findViewById(R.id.webView);
        // The script seen before the call lets the wait below tell when a new one has been run.
        String before = shadowOf(w).getLastEvaluatedJavascript();
        Object b = shadowOf(w).getJavascriptInterface(bridge);
        // The bridge object is reached only through reflection; setAccessible lets the call go
        // through even if its class is not public.
        java.lang.reflect.Method m = b.getClass().getMethod("callandroid_loadVM");
        m.setAccessible(true);
        m.invoke(b);
        // If the page's answer is the same script as the one before, this wait fails after 30 s.
        waitFor(() -> !java.util.Objects.equals(before, shadowOf(w).getLastEvaluatedJavascript()));
        return script(root);
    }

    static String script(View root) { return shadowOf((WebView) root.findViewById(R.id.webView)).getLastEvaluatedJavascript(); }

    /** The record handed to the page: the first argument of vueVM.putJson. */
    static DTOFullJson record(String script) {
        // "vueVM.putJson(J,{ start: S, end: E})" yields J; without options, "vueVM.putJson(J)"
        // yields J by dropping the final ")".
        int end = script.contains(",{ start:") ? script.indexOf(",{ start:") : script.length() - 1;
        return new Gson().fromJson(script.substring("vueVM.putJson(".length(), end), DTOFullJson.class);
    }

    static DTODate date(DTOFullJson json, int daysAgo) {
        // Fails the test when the record has no entry for that day.
        for (DTODate d : json.date) if (d.getYyyymmdd().equals(day(daysAgo))) return d;
        throw new AssertionError("no day " + day(daysAgo));
    }

    /** The user's record on the server, as the server wrote it. */
    String held() {
        // The file lies in the same state folder AppTestBase hands the server, named by the user's
        // hashed id.
        File f = new File(tmp.getRoot(), "state/users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json");
        try {
            // IOException is wrapped so held() can be called inside a waitFor lambda.
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    String heldDay(int daysAgo) {
        try {
            // Each entry of "date" is matched by its "d" key, and the whole entry comes back as
            // JSON text.
            for (com.google.gson.JsonElement e : new Gson().fromJson(held(), JsonObject.class).getAsJsonArray("date"))
                if (e.getAsJsonObject().get("d").getAsString().equals(day(daysAgo))) return e.toString();
        } catch (RuntimeException partlyWritten) { }
        // A missing file or an unparsable one, both RuntimeExceptions here, gives "" so waitFor
        // polls again.
        return "";
    }

    /**
     * The chart's data field is read directly; it is null when nothing was drawn, as the
     * empty-record test checks.
     */
    static LineData data(LineChart chart) { return ReflectionHelpers.getField(chart, "mData"); }

    /** "value@x" of each point of the chart's data set. */
    static String points(LineChart chart, int set) {
        List<String> out = new ArrayList<>();
        // Points come in the data set's order; x is the index in the chart's range of days.
        for (Entry e : data(chart).getDataSets().get(set).getYVals()) out.add(e.getVal() + "@" + e.getXIndex());
        return String.join(" ", out);
    }

    static String tx(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * A resolved colour, compared with getCurrentTextColor.
     */
    static int color(int res) { return app().getResources().getColor(res); }

    /**
     * yyyyMMdd split 4/2/2 into yyyy-MM-dd, the form the date labels use.
     */
    static String dash(int daysAgo) { String s = day(daysAgo); return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6); }

    @Test
    public void drawerChartsGetTheEnteredRecords() throws Exception {
        signIn();
        glucose(0, R.id.blood_1a1, 100);
        glucose(2, R.id.blood_1b1, 170);
        enter(reg(0, 4), R.id.pressure_high1, "130");
        enter(reg(0, 4), R.id.pressure_low1, "85");
        enter(reg(0, 5), R.id.weight, "70.4");
        enter(reg(0, 5), R.id.belly, "85");
        enter(reg(3, 5), R.id.weight, "72");
        // The last entry made; once the 3-days-ago weight appears as "72.0", today's day is read
        // from the same file.
        waitFor(() -> heldDay(3).contains("\"w\":\"72.0\""));
        // A waist typed as 85 is stored as "85.0", with the blood pressure saved as order 1.
        assertTrue(heldDay(0), heldDay(0).contains("{\"hm\":\"0000\",\"p\":\"\",\"w\":\"70.4\",\"b\":\"85.0\""));
        assertTrue(heldDay(0), heldDay(0).contains("\"o\":1,\"h\":130,\"l\":85"));
        Diabetes d = main();

        // the glucose, blood pressure, waist and ketone pages get the whole record and the 7-day range
        String[] bridges = {"chartGlucosePart", "chartPressurePart", null, "chartBelly", "chartKeton"};
        // Lined up with bridges by index; weight has no bridge because it is drawn on a LineChart,
        // checked after the loop.
        Class<?>[] screens = {MenuChartGlucose.class, MenuChartPressureNew.class, MenuChartWeight.class, MenuChartBelly.class, MenuChartKeton.class};
        for (int i = 0; i < 5; i++) {
            Intent it = chartMenu(d, i);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            if (bridges[i] == null) continue;
            Activity a = start(screens[i].asSubclass(Activity.class), it);
            String s = loadVM(a.getWindow().getDecorView(), bridges[i]);
            // The default range runs from 7 days back to today.
            assertTrue(s, s.endsWith(",{ start: " + day(7) + ", end: " + day(0) + "})"));
            DTOFullJson json = record(s);
            assertEquals(100, date(json, 0).glucose.get(0).getValue());
            assertEquals(170, date(json, 2).glucose.get(0).getValue());
            assertEquals(130, (int) date(json, 0).pressure.get(0).getHigh());
            assertEquals("85.0", date(json, 0).addinfo.get(0).getBelly());
            if (i == 0) {
                // Only the glucose page is checked for a new range: its 30-day button sends the
                // record again, starting 30 days back.
                click(a, R.id.date_30);
                assertTrue(script(a.getWindow().getDecorView()).endsWith(",{ start: " + day(30) + ", end: " + day(0) + "})"));
            }
        }

        // weight: a point a day from 7 days back to today, drawn where a weight was entered
        MenuChartWeight w = start(MenuChartWeight.class, chartMenu(d, 2));
        LineChart chart = w.findViewById(R.id.chart_weight);
        // 8 points: 7 days back to today, both ends included.
        assertEquals(8, data(chart).getXVals().size());
        // 72 entered 3 days ago sits at index 7 - 3 = 4; today is index 7.
        assertEquals("72.0@4 70.4@7", points(chart, 0));
        // (72.0 + 70.4) / 2 = 71.2.
        assertEquals("71.2", text(w, R.id.weight_avg));
        assertEquals("72.0", text(w, R.id.weight_high));
        assertEquals("70.4", text(w, R.id.weight_low));
        click(w, R.id.date_90);
        // 90 days back to today is 91 points.
        assertEquals(91, data(chart).getXVals().size());
        assertEquals(dash(90), text(w, R.id.date_start));
        // a custom range from the start date's picker
        click(w, R.id.date_start);
        BrowseTableTest.pickDate(day(14));
        assertEquals(dash(14), text(w, R.id.date_start));
        // 14 days back to today is 15 points.
        assertEquals(15, data(chart).getXVals().size());

        // the legacy screens run on the same chart replacement
        MenuChartDiabetes legacy = start(MenuChartDiabetes.class);
        assertEquals("100", text(legacy, R.id.morning_before_avg));
        assertEquals("170", text(legacy, R.id.morning_after_high));
        // Today's reading of 100 is at index 7, the last of 8.
        assertEquals("100.0@7", points(legacy.findViewById(R.id.chart_morning), 0));
        MenuChartPressure pressure = start(MenuChartPressure.class);
        assertEquals("130", text(pressure, R.id.high_avg_1));
        assertEquals("85", text(pressure, R.id.low_avg_1));
    }

    @Test
    public void reportTabAveragesHighsLowsAndChart() throws Exception {
        signIn();
        ActivityController<Diabetes> c = mainScreen();
        // Waits for the main screen's first load from the server before any reading is entered.
        waitFor(() -> !app().dateOfStartfromServer.isEmpty());
        glucose(0, R.id.blood_1a1, 100);
        glucose(0, R.id.blood_1b1, 150);
        glucose(0, R.id.blood_990, 90);
        glucose(2, R.id.blood_1a1, 120);
        glucose(2, R.id.blood_1b1, 170);
        glucose(10, R.id.blood_1a1, 200);
        // The reading of 10 days ago is the last entered; waiting for it makes the file hold every
        // reading.
        waitFor(() -> heldDay(10).contains("\"v\":200"));
        // back on the main screen, the report tab
        c.pause().stop().restart().start().resume();
        Diabetes d = c.get();
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        idle();

        View report = card(d, R.id.frag_report);
        int[] ids = {R.id.avgfullfoodbefore, R.id.avgfullfoodbeforepercent, R.id.highfoodbefore, R.id.lowfoodbefore,
                R.id.avgfullfoodafter, R.id.avgfullfoodafterpercent, R.id.highfoodafter, R.id.lowfoodafter,
                R.id.avgfullempty, R.id.highempty, R.id.lowempty};
        // The 7-day range leaves out the 200 of 10 days ago: before meals 100 and 120 average 110,
        // (110 + 46.7) / 28.7 = 5.46 shown 5.5%; after meals 150 and 170 average 160, (160 + 46.7)
        // / 28.7 = 7.20 shown 7.2%; fasting has only 90.
        String[] shown = {"110", "5.5%", "120", "100", "160", "7.2%", "170", "150", "90", "90", "90"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], tx(report, ids[i]));
        // above the target range red, within it blue
        assertEquals(color(R.color.color_diabetes_red), ((TextView) report.findViewById(R.id.avgfullfoodbefore)).getCurrentTextColor());
        assertEquals(color(R.color.color_diabetes_blue), ((TextView) report.findViewById(R.id.avgfullempty)).getCurrentTextColor());
        LineChart chart = report.findViewById(R.id.chart1);
        // The report's chart has 7 points, index 0 being six days back and index 6 today, so two
        // days ago is index 4.
        assertEquals(7, data(chart).getXVals().size());
        assertEquals("120.0@4 100.0@6", points(chart, 0));
        assertEquals("170.0@4 150.0@6", points(chart, 1));
        assertEquals("90.0@6", points(chart, 2));
        List<Float> limits = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) limits.add(l.getLimit());
        assertEquals("[140.0, 120.0, 100.0, 80.0, 100.0, 70.0]", limits.toString());
        // 14 days take in the reading of 10 days ago: (200 + 120 + 100) / 3
        report.findViewById(R.id.radio_date_2).performClick();
        assertEquals("140", tx(report, R.id.avgfullfoodbefore));
        assertEquals("200", tx(report, R.id.highfoodbefore));
        // The 14-day button redraws the chart with 14 points.
        assertEquals(14, data(chart).getXVals().size());

        View fragChart = card(d, R.id.frag_chart);
        String s = loadVM(fragChart, "fragChart");
        // The chart card sends the before-meal, after-meal and fasting series on the same 7-day
        // start.
        assertTrue(s, s.endsWith(",{ start: " + day(7) + ", end: " + day(0) + ", show: ['a', 'b', '990']})"));
        // The record handed over is not cut to the range: the reading of 10 days ago is in it.
        assertEquals(200, date(record(s), 10).glucose.get(0).getValue());
        fragChart.findViewById(R.id.radio_date_3).performClick();
        // The 30-day button sends the record again, starting 30 days back.
        assertTrue(script(fragChart).contains("{ start: " + day(30) + ","));

        report.findViewById(R.id.tx_more).performClick();
        assertEquals(MenuChartGlucose.class.getName(), next().getComponent().getClassName());
        fragChart.findViewById(R.id.tx_more).performClick();
        assertEquals(MenuChartGlucose.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void hba1cEstimateAndMeasuredValue() throws Exception {
        signIn();
        glucose(0, R.id.blood_1a1, 100);
        glucose(0, R.id.blood_1b1, 150);
        glucose(0, R.id.blood_990, 90);
        Diabetes d = main();

        // the home card: today's readings average 113, (113 + 46.7) / 28.7 = 5.56, within 4.0-6.5
        View card = card(d, R.id.today_briefing_simple);
        assertEquals("5.6 %", tx(card, R.id.tx_hba1c));
        assertEquals(color(R.color.color_diabetes_blue), ((TextView) card.findViewById(R.id.tx_hba1c)).getCurrentTextColor());
        assertTrue(shown(card.findViewById(R.id.hba1c_layout)));

        click(d, R.id.menu_hba1c);
        Intent it = next();
        assertEquals(MenuHba1cNew.class.getName(), it.getComponent().getClassName());
        ActivityController<MenuHba1cNew> hc = Robolectric.buildActivity(MenuHba1cNew.class, it).setup();
        MenuHba1cNew h = hc.get();
        View root = h.getWindow().getDecorView();
        // Index 2 is the fasting reading, the third entered that day.
        assertEquals(90, date(record(loadVM(root, "hba1c")), 0).glucose.get(2).getValue());

        // The options menu item opens the HbA1c information screen.
        shadowOf(h).clickMenuItem(R.id.menu_info_hba1c);
        assertEquals(MenuInfoHBA1C.class.getName(), next().getComponent().getClassName());

        click(h, R.id.fb_reg);
        // The button's intent is replayed through RegMenu, and 6.1 is typed on the percent keypad.
        enter(next(), R.id.percent, "6.1");
        // The measured value is stored in the custom list as day and percent text.
        waitFor(() -> held().contains("{\"d\":\"" + day(0) + "\",\"p\":\"6.1\"}"));

        // back on the screen, the page reloads and gets the measured value with the readings
        hc.pause().stop().restart().start().resume();
        // root is the same activity's window, now reloaded after the cycle above.
        DTOFullJson json = record(loadVM(root, "hba1c"));
        assertEquals("6.1", json.custom.hba1c.get(0).getP());
        assertEquals(3, date(json, 0).glucose.size());
    }

    @Test
    public void emptyRecordShowsNoValuesAndMoreNeedsTheNetwork() throws Exception {
        signIn();
        Diabetes d = main();
        View briefing = card(d, R.id.today_briefing_simple);
        // The more link appears once the card has loaded, which marks the point to check the empty
        // state.
        waitFor(() -> shown(briefing.findViewById(R.id.tx_more)));
        assertTrue(shown(briefing.findViewById(R.id.tx_nodata)));
        assertFalse(shown(briefing.findViewById(R.id.hba1c_layout)));
        View report = card(d, R.id.frag_report);
        assertEquals("", tx(report, R.id.avgfullfoodbefore));
        assertNull(data(report.findViewById(R.id.chart1)));
        MenuChartWeight w = start(MenuChartWeight.class, chartMenu(d, 2));
        // With no weight in the range the average shows " -" and nothing is drawn.
        assertEquals(" -", text(w, R.id.weight_avg));
        assertNull(data(w.findViewById(R.id.chart_weight)));

        // Drains the queued starts so that a null from next() below means the click started
        // nothing.
        while (next() != null) { }
        // With no active network, each more link shows a toast instead of opening the chart
        // screen.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (View more : new View[]{report.findViewById(R.id.tx_more), card(d, R.id.frag_chart).findViewById(R.id.tx_more), briefing.findViewById(R.id.tx_more)}) {
            more.performClick();
            assertNull(next());
            assertEquals("인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void serverDownHidesTheReportAndBriefingCards() {
        signIn();
        // The server goes down after sign-in, so the main screen's load fails.
        server.stop();
        Diabetes d = main();
        View report = card(d, R.id.frag_report);
        // The report card is awaited first; the other two are then checked without waiting.
        waitFor(() -> report.getVisibility() == View.GONE);
        assertEquals(View.GONE, card(d, R.id.frag_chart).getVisibility());
        assertEquals(View.GONE, card(d, R.id.today_briefing_simple).getVisibility());
    }
}
