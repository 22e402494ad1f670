/*
 * Records one day through RegMenu's tabs and checks the slot text, the text colours, the record
 * the stub server keeps and what a reload from the server shows. A click on the home screen, the
 * day detail or the HbA1c screen queues RegMenu, which reg() starts; a tap on a slot queues a
 * dialog screen for result, which open() starts and remembers in asked, type() or memo() fills,
 * and back() hands back to RegMenu, so open must come before its back. held() reads the user's
 * JSON file from the server's state folder, heldToday() picks today's list from it, and tests poll
 * those with waitFor because the app saves asynchronously. Clearing fullJson.date and going home
 * again forces the day to be reloaded from the server.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvizo.wishcare.DTO.DTODate;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Recording a day from RegMenu: glucose, medication and insulin, blood pressure and pulse, the other measures. */
public class RecordTest extends AppTestBase {

    /**
     * Today's date as yyyyMMdd, worked out once when the class loads; it is matched against the
     * server's "d" key and DTODate's yyyymmdd.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    /**
     * Indexed by digit value, so DIGITS[c - '0'] is the key for character c.
     */
    static final int[] DIGITS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    /** Signs in (once) and opens the main screen, waiting until the record has loaded and the add button shows. */
    Diabetes home() {
        // Signs in only when no user id hash is stored yet.
        if (app().pref.getString("PREF_LOGIN_UID_SHA1", "").isEmpty()) signIn();
        Diabetes main = start(Diabetes.class);
        waitFor(() -> shown(main.findViewById(R.id.fab)));
        return main;
    }

    /** Starts the RegMenu that the last click asked for and lets its tab selection run. */
    static RegMenu reg() {
        // The next queued start must be RegMenu; any other intent fails the test here.
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(RegMenu.class.getName(), i.getComponent().getClassName());
        RegMenu reg = start(RegMenu.class, i);
        // Idles the main looper for 400 ms so the tab selection RegMenu runs after starting has
        // taken place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return reg;
    }

    /**
     * Clicks the tab header at this position; in these tests position 1 shows RegTab2, 4 shows
     * RegTab3 and 5 shows RegTab4.
     */
    static void toTab(RegMenu reg, int position) {
        ((ViewGroup) reg.findViewById(R.id.tabHost)).getChildAt(position).performClick();
        idle();
    }

    /**
     * Returns the first attached fragment of this class and fails when none is attached.
     */
    static <T extends Fragment> T tab(RegMenu reg, Class<T> cls) {
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /**
     * The cast is unchecked, so asking for the wrong view type only fails where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> V v(Fragment f, int id) { return (V) f.getView().findViewById(id); }

    static String text(Fragment f, int id) { return ((TextView) v(f, id)).getText().toString(); }

    static void tap(Fragment f, int id) { v(f, id).performClick(); idle(); }

    /**
     * The last request started for result; open sets it and back reads it, so only one dialog can
     * be pending at a time.
     */
    ShadowActivity.IntentForResult asked;

    /** Starts the dialog screen the tab asked for. */
    @SuppressWarnings("unchecked")
    Activity open(Activity host) throws Exception {
        asked = shadowOf(host).getNextStartedActivityForResult();
        // The dialog's class is looked up from the intent's component, so one helper starts any of
        // the dialog screens.
        return start((Class<Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent);
    }

    /** Types keys ('.' is the point key) and presses OK. */
    static void type(Activity d, String keys) {
        // For example "6.5" presses num6, clear, num5 and then OK; a character other than a digit
        // or '.' throws ArrayIndexOutOfBoundsException.
        for (char c : keys.toCharArray()) click(d, c == '.' ? R.id.clear : DIGITS[c - '0']);
        click(d, R.id.ok);
    }

    /** Hands the dialog's result back to the tab. */
    void back(Activity host, Activity d) {
        // The dialog's result code and data go back to the host against the intent of the pending
        // request.
        shadowOf(host).receiveResult(asked.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        idle();
    }

    /**
     * One whole keypad entry: open the dialog, type the keys with OK, return the result.
     */
    void keypad(Activity host, String keys) throws Exception {
        Activity d = open(host);
        type(d, keys);
        back(host, d);
    }

    /**
     * The memo text is set on the EditText directly instead of being typed.
     */
    void memo(Activity host, String text) throws Exception {
        Activity d = open(host);
        ((EditText) d.findViewById(R.id.value)).setText(text);
        click(d, R.id.ok);
        back(host, d);
    }

    static void pickTime(int hour, int minute) {
        // The latest dialog must be a TimePickerDialog, or the cast fails.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the item with this title in the popup menu that is showing. */
    static void choose(String title) {
        // The menu item is matched by its toString text and clicked by position with a null view.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        ListView list = find(p.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(title)) { list.performItemClick(null, i, 0); idle(); return; }
        throw new AssertionError(title + " not in menu");
    }

    /**
     * Depth-first search that includes the root and returns the first match, or null.
     */
    static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    static int color(int res) { return ContextCompat.getColor(app(), res); }

    static int colorOf(Fragment f, int id) { return ((TextView) v(f, id)).getCurrentTextColor(); }

    /** The user record the server holds. */
    JsonObject held() {
        try {
            // The server keeps each user in state/users/<uid hash>.json under the test's temporary
            // folder.
            File f = new File(tmp.getRoot(), "state/users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json");
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // A missing or unreadable file gives an empty object, so the polling waitFor calls
            // keep waiting instead of failing.
            return new JsonObject();
        }
    }

    /** Today in the app's in-memory record. */
    static DTODate today() {
        // Null when the in-memory record has no entry for today.
        for (DTODate d : app().fullJson.date) if (d.getYyyymmdd().equals(TODAY)) return d;
        return null;
    }

    /** Today's list of this kind on the server, as text ("" when the day is absent). */
    String heldToday(String kind) {
        JsonObject user = held();
        if (!user.has("date")) return "";
        for (JsonElement d : user.getAsJsonArray("date"))
            if (d.getAsJsonObject().get("d").getAsString().equals(TODAY)) return String.valueOf(d.getAsJsonObject().get(kind));
        return "";
    }

    @Test
    public void glucoseFromTheHomeAddButton() throws Exception {
        Diabetes main = home();
        click(main, R.id.fab);
        RegMenu reg = reg();
        RegTab1 t = tab(reg, RegTab1.class);

        // fasting 95: within 70-100, blue, estimated HbA1c (95 + 46.7) / 28.7
        tap(t, R.id.blood_990);
        keypad(reg, "95");
        assertEquals("95㎎/㎗", text(t, R.id.blood_990));
        assertEquals(color(R.color.color_diabetes_blue), colorOf(t, R.id.blood_990));
        // 141.7 / 28.7 is 4.94, shown as "4.9%".
        assertEquals("4.9%", text(t, R.id.hba1c_990));
        // The result sheet shown after the entry is found by its fragment tag.
        NotiGlucose sheet = (NotiGlucose) reg.getSupportFragmentManager().findFragmentByTag("modalSheetDialog");
        assertTrue(text(sheet, R.id.txtop).startsWith("공복 목표 혈당을 달성"));
        tap(t, R.id.time_990);
        pickTime(6, 45);
        // The server stores a slot as its time, its type code ("990" for fasting) and the value.
        waitFor(() -> heldToday("glucose").contains("{\"hm\":\"0645\",\"t\":\"990\",\"v\":95}"));

        // an extra slot typed as snack 1: 150 is above the after-meal 140, red
        tap(t, R.id.btn_add1);
        // Snack 1 becomes type "801" in the server record.
        choose("간식1");
        tap(t, R.id.blood_add1);
        keypad(reg, "150");
        assertEquals(color(R.color.color_diabetes_red), colorOf(t, R.id.blood_add1));
        waitFor(() -> heldToday("glucose").contains("\"t\":\"801\",\"v\":150"));

        tap(t, R.id.close_990);
        confirm();
        // Closing and confirming puts the placeholder back and deletes the entry on the server.
        assertEquals("㎎/㎗ ▼", text(t, R.id.blood_990));
        waitFor(() -> !heldToday("glucose").contains("990"));

        // the date bar: the day before is empty, back to today shows the snack again
        click(reg, R.id.before);
        assertFalse(text(t, R.id.blood_add1).contains("150"));
        click(reg, R.id.next);
        assertEquals("150㎎/㎗", text(t, R.id.blood_add1));
        click(reg, R.id.date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, so 0 is January; the day label must show Sunday.
        picker.updateDate(2020, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(reg, R.id.date).equals("2020-01-05") && !text(t, R.id.blood_add1).contains("150"));
        assertEquals("일요일", text(reg, R.id.day));

        tap(t, R.id.btnaim);
        // The target button opens the target-colour settings.
        assertEquals(SettingAimColor.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // restarting loads the day from the server
        app().fullJson.date.clear();
        click(home(), R.id.fab);
        RegTab1 again = tab(reg(), RegTab1.class);
        assertEquals("간식1", text(again, R.id.btn_add1));
        assertEquals("150㎎/㎗", text(again, R.id.blood_add1));
        // (150 + 46.7) / 28.7 is 6.85, shown as "6.9%".
        assertEquals("6.9%", text(again, R.id.hba1c_add1));
        // The fasting slot was deleted, so it has no estimate.
        assertEquals("", text(again, R.id.hba1c_990));
    }

    /** Under the default red theme and the blue one, a value the code colours red or blue and the time stand out from their slot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void glucoseSlotsStayReadableUnderEveryTheme() throws Exception {
        click(home(), R.id.fab);
        Intent add = shadowOf(app()).getNextStartedActivity();
        // Theme 0 is the default red theme and theme 5 the blue one; the same RegMenu intent is
        // started again under each.
        for (int theme : new int[]{0, 5}) {
            app().editor.putInt("PREF_THEME", theme).commit();
            RegMenu reg = start(RegMenu.class, add);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            RegTab1 t = tab(reg, RegTab1.class);
            tap(t, R.id.blood_990);
            keypad(reg, theme == 0 ? "121" : "85");   // over target, red; in target, blue; the time is set with it
            for (int id : new int[]{R.id.blood_990, R.id.time_990}) {
                TextView slot = v(t, id);
                // The slot is drawn over white; NATIVE graphics mode makes the drawing produce
                // real pixels.
                Bitmap shot = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shot);
                canvas.drawColor(Color.WHITE);
                slot.draw(canvas);
                // A pixel at one eighth of the width, halfway down, is taken as the slot's fill.
                int fill = shot.getPixel(slot.getWidth() / 8, slot.getHeight() / 2);
                // 3:1 is the WCAG minimum for large text.
                assertTrue(slot.getText() + " on its slot", contrast(slot.getCurrentTextColor(), fill) >= 3);
            }
        }
    }

    /** WCAG contrast ratio of two colours. */
    static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // Ranges from 1 for equal colours to 21: black against white gives 1.05 / 0.05.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    static double luminance(int c) {
        // Relative luminance of an sRGB colour, from 0 for black to 1 for white.
        double l = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
        for (int i = 0; i < 3; i++) {
            double s = rgb[i] / 255.0;
            // Each channel is linearised before weighting; pure red, with s = 1, linearises to 1
            // and gives 0.2126.
            l += weight[i] * (s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    public void medicationAndInsulinFromTheDayDetail() throws Exception {
        home();
        // The day detail for today; its medication info button opens RegMenu on RegTab2.
        Intent day = new Intent(app(), Detail.class).putExtra("ID_YYYYMMDD", TODAY);
        Detail detail = start(Detail.class, day);
        click(detail, R.id.detail_reg_tab2_isinfo);
        RegMenu reg = reg();
        RegTab2 t = tab(reg, RegTab2.class);

        tap(t, R.id.medication_value1);
        choose("당뇨약");
        // A chosen medication turns the slot red.
        assertEquals(color(R.color.color_diabetes_red), colorOf(t, R.id.medication_value1));
        tap(t, R.id.medication_time1);
        pickTime(7, 30);
        // A medication entry holds its time, the slot number o, the kind v and an info text.
        waitFor(() -> heldToday("medication").contains("{\"hm\":\"0730\",\"o\":1,\"v\":1,\"info\":\"\"}"));

        // insulin: the user's insulin names are chosen once, then the units are typed
        tap(t, R.id.medication_value2);
        choose("인슐린 주사");
        // Choosing insulin opens DialogSetInsulin, where a name is picked before the units are
        // typed.
        DialogSetInsulin insulin = (DialogSetInsulin) open(reg);
        click(insulin, R.id.insulin_setting);
        // Picks the list's second row in the insulin settings, then confirms with that popup's OK.
        insulin.list.performItemClick(null, 1, 1);
        insulin.dialogPlusInsulinSetting.getHolderView().findViewById(R.id.ok).performClick();
        idle();
        type(insulin, "12");
        back(reg, insulin);
        // The chosen name is kept in the PREF_INSULIN_TYPE preference set.
        assertTrue(app().pref.getStringSet("PREF_INSULIN_TYPE", null).contains("휴마로그"));
        assertEquals("인슐린주사", text(t, R.id.medication_value2));
        assertEquals("휴마로그 - 12.0", text(t, R.id.insulin_type2));
        // The name and units, with 12 typed shown as 12.0, are saved as the entry's info.
        waitFor(() -> heldToday("medication").contains("\"o\":2,\"v\":2,\"info\":\"휴마로그 - 12.0\""));

        tap(t, R.id.memo);
        memo(reg, "저녁약 빠뜨림");
        // The memo is stored as a medication entry with time 0000 and 99 as both slot and kind.
        waitFor(() -> heldToday("medication").contains("{\"hm\":\"0000\",\"o\":99,\"v\":99,\"info\":\"저녁약 빠뜨림\"}"));

        tap(t, R.id.medication_close1);
        confirm();
        // Closing slot 1 puts its placeholder back and removes its entry on the server.
        assertEquals("투약 종류 ▼", text(t, R.id.medication_value1));
        waitFor(() -> !heldToday("medication").contains("\"o\":1,"));

        // restarting loads the day from the server
        app().fullJson.date.clear();
        click(home(), R.id.fab);
        RegMenu again = reg();
        toTab(again, 1);
        t = tab(again, RegTab2.class);
        assertEquals("휴마로그 - 12.0", text(t, R.id.insulin_type2));
        assertEquals("저녁약 빠뜨림", text(t, R.id.memo));
        assertEquals("투약 종류 ▼", text(t, R.id.medication_value1));
    }

    @Test
    public void bloodPressureAndPulseFromTheHomeCard() throws Exception {
        click(home(), R.id.pressure_layout);
        RegMenu reg = reg();
        RegTab3 t = tab(reg, RegTab3.class);
        // The home pressure card opens RegMenu on pager page 4.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) reg.findViewById(R.id.pager)).getCurrentItem());

        tap(t, R.id.pressure_high1);
        keypad(reg, "125");
        tap(t, R.id.pressure_low1);
        keypad(reg, "95");
        tap(t, R.id.pressure_pulse1);
        keypad(reg, "72");
        assertEquals("125㎜Hg", text(t, R.id.pressure_high1));
        // 125 systolic is coloured blue and 95 diastolic red.
        assertEquals(color(R.color.color_diabetes_blue), colorOf(t, R.id.pressure_high1));
        assertEquals(color(R.color.color_diabetes_red), colorOf(t, R.id.pressure_low1));
        assertEquals("72회/분", text(t, R.id.pressure_pulse1));
        tap(t, R.id.pressure_time1);
        pickTime(8, 15);
        // The server entry holds systolic h, diastolic l and pulse p.
        waitFor(() -> heldToday("pressure").equals("[{\"hm\":\"0815\",\"o\":1,\"h\":125,\"l\":95,\"p\":72}]"));

        // restarting loads the day from the server: the home card and the tab show it
        app().fullJson.date.clear();
        Diabetes main = home();
        // The home card joins systolic, diastolic and pulse with "・".
        assertEquals("125・95・72", ((TextView) main.findViewById(R.id.value_pressure)).getText().toString());
        click(main, R.id.pressure_layout);
        RegMenu again = reg();
        t = tab(again, RegTab3.class);
        assertEquals("08:15", text(t, R.id.pressure_time1));
        assertEquals("95㎜Hg", text(t, R.id.pressure_low1));

        tap(t, R.id.pressure_close1);
        confirm();
        assertEquals("수축기 ㎜Hg ▼", text(t, R.id.pressure_high1));
        waitFor(() -> !heldToday("pressure").contains("\"o\":1"));
    }

    @Test
    public void otherMeasuresFromTheHbA1cScreen() throws Exception {
        Diabetes main = home();
        waitFor(() -> main.findViewById(R.id.menu_hba1c) != null);
        click(main, R.id.menu_hba1c);
        Intent i = shadowOf(app()).getNextStartedActivity();
        click(start(MenuHba1cNew.class, i), R.id.fb_reg);
        RegMenu reg = reg();
        RegTab4 t = tab(reg, RegTab4.class);

        tap(t, R.id.percent);
        // The '.' goes through the point key, as in type().
        keypad(reg, "6.5");
        assertEquals("6.5 %", text(t, R.id.percent));
        assertEquals(color(R.color.color_diabetes_blue), colorOf(t, R.id.percent));
        tap(t, R.id.weight);
        keypad(reg, "72.5");
        tap(t, R.id.belly);
        keypad(reg, "80");
        // 80 cm divided by 2.54 is 31.496, shown as 31.5 inch.
        assertEquals("31.5 inch", text(t, R.id.inch));
        tap(t, R.id.keton);
        keypad(reg, "0.3");
        tap(t, R.id.memo);
        memo(reg, "산책 30분");
        // The other measures are saved as strings, the belly as "80.0".
        waitFor(() -> heldToday("addinfo").equals("[{\"hm\":\"0000\",\"p\":\"6.5\",\"w\":\"72.5\",\"b\":\"80.0\",\"k\":\"0.3\",\"m\":\"산책 30분\"}]"));
        // The HbA1c value is also kept in the user's custom list, keyed by date.
        waitFor(() -> held().getAsJsonObject("custom").toString().equals("{\"hba1c\":[{\"d\":\"" + TODAY + "\",\"p\":\"6.5\"}]}"));

        tap(t, R.id.weight_close);
        confirm();
        tap(t, R.id.percent_close);
        confirm();
        // Cleared measures become empty strings while the belly stays.
        waitFor(() -> heldToday("addinfo").contains("\"p\":\"\",\"w\":\"\",\"b\":\"80.0\""));
        // Clearing the HbA1c empties its custom list.
        waitFor(() -> held().getAsJsonObject("custom").toString().equals("{\"hba1c\":[]}"));

        // restarting loads the day from the server; the home weight card opens the same tab
        app().fullJson.date.clear();
        click(home(), R.id.weight_layout);
        t = tab(reg(), RegTab4.class);
        // Reloaded, the belly shows as "80" without the decimal.
        assertEquals("80 ㎝", text(t, R.id.belly));
        assertEquals("31.5 inch", text(t, R.id.inch));
        assertEquals("0.3 mmol/L", text(t, R.id.keton));
        assertEquals("산책 30분", text(t, R.id.memo));
        // The cleared HbA1c shows its placeholder.
        assertEquals("% ▼", text(t, R.id.percent));
    }

    @Test
    public void keypadsRefuseOutOfRangeAndUnfinishedEntries() throws Exception {
        click(home(), R.id.fab);
        RegMenu reg = reg();
        toTab(reg, 4);
        RegTab3 bp = tab(reg, RegTab3.class);
        tap(bp, R.id.pressure_high1);
        Activity d = open(reg);
        type(d, "190");
        // 190 is above 180, so the 0 is refused; OK refuses 19, below 80; then an empty entry
        assertEquals("19", text(d, R.id.value));
        // The refusal toast names the 80 to 180 range.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("80~180"));
        // After the clear key, OK reports an empty entry and the dialog stays open.
        click(d, R.id.clear);
        click(d, R.id.ok);
        assertEquals("값을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        // Cancelling hands back a result that leaves the slot empty.
        click(d, R.id.cancel);
        back(reg, d);
        assertEquals("수축기 ㎜Hg ▼", text(bp, R.id.pressure_high1));

        toTab(reg, 5);
        tap(tab(reg, RegTab4.class), R.id.percent);
        d = open(reg);
        type(d, "6.");
        // A point with no digit after it is refused on OK.
        assertEquals("소수점뒤 값을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());

        // insulin before any insulin name is chosen
        toTab(reg, 1);
        RegTab2 med = tab(reg, RegTab2.class);
        tap(med, R.id.medication_value1);
        choose("인슐린 주사");
        d = open(reg);
        // Units typed before any insulin name is set are refused.
        type(d, "5");
        assertEquals("인슐린 설정을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        click(d, R.id.cancel);
        back(reg, d);
        assertEquals("투약 종류 ▼", text(med, R.id.medication_value1));
        // Nothing from these refused entries reached the record, so today has no entry.
        assertNull(today());
    }

    @Test
    public void extraGlucoseSlotNeedsAnUnusedTypeAndMovesWithIt() throws Exception {
        click(home(), R.id.fab);
        RegMenu reg = reg();
        RegTab1 t = tab(reg, RegTab1.class);
        // The queued intent is peeked, not taken, so an unchanged head shows no new screen was
        // queued.
        Intent last = shadowOf(app()).peekNextStartedActivity();
        tap(t, R.id.blood_add1);
        // An extra slot with no type refuses a value and opens no dialog.
        assertEquals("추가1을 설정해 주세요.", ShadowToast.getTextOfLatestToast());
        assertSame(last, shadowOf(app()).peekNextStartedActivity());

        tap(t, R.id.btn_add1);
        choose("간식1");
        tap(t, R.id.blood_add1);
        keypad(reg, "130");
        waitFor(() -> heldToday("glucose").contains("\"t\":\"801\",\"v\":130"));
        // A type already used by another slot is refused and the button keeps its placeholder.
        tap(t, R.id.btn_add2);
        choose("간식1");
        assertEquals("간식1 이미 선택되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("추가2 ▼", text(t, R.id.btn_add2));

        // a time for a typed slot without a value is only shown
        tap(t, R.id.btn_add2);
        choose("간식3");
        tap(t, R.id.time_add2);
        pickTime(15, 0);
        assertEquals("15:00", text(t, R.id.time_add2));

        // retyping a filled slot moves its reading to the new type
        tap(t, R.id.btn_add1);
        choose("간식2");
        waitFor(() -> heldToday("glucose").contains("\"t\":\"802\",\"v\":130") && !heldToday("glucose").contains("801"));
        // Snack 3 only has a time and no value, so it is never saved.
        assertFalse(heldToday("glucose").contains("803"));
    }

    @Test
    public void offlineNothingOpensAndWithTheServerDownTheEntryStaysOnScreen() throws Exception {
        Diabetes main = home();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the add button refuses with a toast and queues nothing.
        net.setActiveNetworkInfo(null);
        Intent last = shadowOf(app()).peekNextStartedActivity();
        click(main, R.id.fab);
        assertSame(last, shadowOf(app()).peekNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("인터넷이 연결되지 않았습니다."));

        net.setActiveNetworkInfo(online);
        click(main, R.id.fab);
        RegMenu reg = reg();
        RegTab1 t = tab(reg, RegTab1.class);
        tap(t, R.id.blood_990);
        Activity d = open(reg);
        net.setActiveNetworkInfo(null);
        // Going offline while the dialog is open makes the OK inside type() leave it open; OK
        // works again once back online.
        type(d, "95");
        assertFalse(d.isFinishing());
        net.setActiveNetworkInfo(online);
        click(d, R.id.ok);

        // The server is stopped before the result is handed back, so the save cannot reach it.
        server.stop();
        back(reg, d);
        // Three seconds pass, after which the screen and the in-memory record must still hold 95.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("95㎎/㎗", text(t, R.id.blood_990));
        assertEquals(95, today().glucose.get(0).getValue());
    }
}
