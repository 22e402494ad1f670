/*
 * Walks a meal and an exercise through RegMenu's meal and exercise tabs. Each test opens a slot's
 * editor, picks an item through its search screen, sets an amount in a bottom sheet, and hands the
 * result back by hand. It then checks the slot text, the app's record and the user's JSON file.
 * follow starts the screen a click requested, and back delivers a finishing screen's result to its
 * caller, so the sequence used is click, follow, work, then back. Server writes land in the file
 * in the background, so file checks wait with waitFor and read through serverDay, which retries
 * partial reads.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Jobs 5 and 6: a meal and an exercise entered on RegMenu's tabs, shown in their slot and held by the server. */
public class MealExerciseTest extends AppTestBase {

    /**
     * Today's key in the record's yyyyMMdd form. It is matched against each stored day's "d" and
     * substituted for TODAY in seeded days.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

    /** Pops started intents until one for cls. */
    private static Intent next(Class<?> cls) {
        Intent i;
        // Popped intents for other classes are discarded. Emptying the queue before a match fails
        // the test.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null)
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static Diabetes home(Intent intent) {
        Diabetes main = start(Diabetes.class, intent);
        // The main screen counts as ready once its add button is shown.
        waitFor(() -> shown(main.findViewById(R.id.fab)));
        return main;
    }

    /** Sign-in, the main screen (again after day, a JSON date, is put in the server's record), its add button, and RegMenu on the tab at index. */
    private RegMenu openTab(int index, String day) throws Exception {
        signIn();
        Intent intent = next(Diabetes.class);
        Diabetes main = home(intent);
        if (day != null) {
            // Seeding edits the stored JSON: the day is appended to the "date" array and the file
            // rewritten. The main screen is then started again from the same intent so it reads
            // the seeded day.
            JsonObject user = JsonParser.parseString(read(userFile())).getAsJsonObject();
            user.getAsJsonArray("date").add(JsonParser.parseString(day.replace("TODAY", today)));
            Files.write(userFile().toPath(), user.toString().getBytes("UTF-8"));
            main = home(intent);
        }
        // The add button opens RegMenu. The children of tabHost are its tabs, so index picks one;
        // these tests use 2 for meals and 3 for exercise.
        click(main, R.id.fab);
        RegMenu reg = start(RegMenu.class, next(RegMenu.class));
        ((ViewGroup) reg.findViewById(R.id.tabHost)).getChildAt(index).performClick();
        // Lets the tab change finish before the caller reads the slots.
        idle();
        return reg;
    }

    /** The activity the user reaches from a click, started with the intent it got. */
    private static <T extends Activity> T follow(Class<T> cls) { return start(cls, next(cls)); }

    /** Hands a finished screen's result to the screen that started it. */
    private static void back(Activity from, Activity to) {
        // Only a finishing screen has a result to hand back.
        assertTrue(from.isFinishing());
        // The finishing screen's own starting intent is passed as the request so Robolectric can
        // match it to the call that started it. The result code and data set by that screen go
        // along with it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The shown row of a's list whose name is name. */
    private static View row(Activity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        View[] found = {null};
        waitFor(() -> {
            // Rows are searched only once the adapter has no pending updates, so a list still
            // rebuilding after a search-text change is not read. If several shown rows share the
            // name, the last one wins.
            if (rv.hasPendingAdapterUpdates()) return false;
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text(rv.getChildAt(i), R.id.name).equals(name)) found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static View sheet(FragmentActivity a) {
        // Advancing the main looper 300 ms lets the sheet's fragment, tagged modalSheetDialog,
        // attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("modalSheetDialog")).getView();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button queued.
        idle();
    }

    /** A tap on the stars at the given fraction of their width. */
    private static void tapStar(Activity a, float at) {
        View stars = a.findViewById(R.id.ratingbar);
        // Only an ACTION_UP is sent, at x = width times the fraction and y = 1. At 0.9 the meal
        // test reads back a rating of 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * at, 1, 0));
    }

    /**
     * The user's record file sits under the state directory and is named by the
     * PREF_LOGIN_UID_SHA1 preference.
     */
    private File userFile() { return new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json"); }

    /**
     * The key goes straight to onKeyDown. In these tests, that is where an editor either finishes
     * with its result or shows a toast.
     */
    private static void pressBack(Activity a) { a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle(); }

    /** The day's record on the server, or null (read again while the server is writing it). */
    private JsonObject serverDay() {
        // A parse failure means the file is mid-write, so it is retried every 20 ms. The failure
        // after i passes 50, the 52nd, is rethrown.
        for (int i = 0; ; i++) {
            try {
                for (JsonElement d : JsonParser.parseString(read(userFile())).getAsJsonObject().getAsJsonArray("date"))
                    if (d.getAsJsonObject().get("d").getAsString().equals(today)) return d.getAsJsonObject();
                // No entry for today yields null, which is how the tests detect that a day's last
                // entry was deleted.
                return null;
            } catch (RuntimeException e) { if (i > 50) throw e; try { Thread.sleep(20); } catch (InterruptedException x) { } }
        }
    }

    private JsonArray serverList(String key) {
        JsonObject day = serverDay();
        // A missing day counts as an empty list, so size checks can wait from zero.
        return day == null ? new JsonArray() : day.getAsJsonArray(key);
    }

    @Test
    public void mealWithFoodRatingAndMemoIsShownAndSaved() throws Exception {
        // Tab index 2 holds the meal slots. memo_200 is the slot whose entries are stored with
        // type "200".
        RegMenu reg = openTab(2, null);
        reg.findViewById(R.id.memo_200).performClick();
        RegFood food = follow(RegFood.class);

        click(food, R.id.fb_add);
        RegFoodFind find = follow(RegFoodFind.class);
        ((EditText) find.findViewById(R.id.etSearch)).setText("쌀밥");
        // The search text narrows the list before the rice row is tapped.
        row(find, "쌀밥").performClick();
        back(find, food);

        // 105 g of rice (210 g = 310 kcal, 68/6/0.6)
        View info = sheet(food);
        ((EditText) info.findViewById(R.id.amount)).setText("105");
        // Values scale by 105/210 = 0.5: 310 × 0.5 = 155 kcal, 68 × 0.5 = 34, 6 × 0.5 = 3, and 0.6
        // × 0.5 = 0.3, shown as 0.
        assertEquals("155 ㎉ (34 / 3 / 0)", ((TextView) info.findViewById(R.id.info)).getText().toString());
        info.findViewById(R.id.save).performClick();
        idle();
        // The row name carries a prefix before the food name, and column a shows the amount.
        assertEquals("105 g", text(row(food, "\uD83C\uDF65 쌀밥"), R.id.a));

        // A tap at 0.9 of the star width is stored as rating 5.
        tapStar(food, 0.9f);
        ((EditText) food.findViewById(R.id.etMemo)).setText("점심 도시락");
        click(food, R.id.cb_check);
        // With cb_check set, closing the editor also starts MenuAlarm. That intent is popped
        // before the result goes back.
        pressBack(food);
        next(MenuAlarm.class);
        back(food, reg);

        // The slot text is the memo, then one line per food giving name, grams and total calories.
        assertEquals("점심 도시락\n└ 쌀밥 105g (총 155㎉)", text(reg, R.id.memo_200));
        // The server copy is written in the background, so the test waits for the single meal to
        // appear.
        waitFor(() -> serverList("food").size() == 1);
        JsonObject meal = serverList("food").get(0).getAsJsonObject();
        assertEquals("200", meal.get("t").getAsString());
        assertEquals(5, meal.get("r").getAsInt());
        assertEquals("점심 도시락", meal.get("m").getAsString());
        // Each food stores name n, amount a, calories b, and the sheet's three values as c, d and
        // e.
        assertEquals("{\"n\":\"쌀밥\",\"a\":105,\"b\":155,\"c\":34,\"d\":3,\"e\":0}", meal.getAsJsonArray("info").get(0).toString());

        // opened again, the meal comes back with its memo and foods; the food is now a recent chip
        reg.findViewById(R.id.memo_200).performClick();
        RegFood reopened = follow(RegFood.class);
        // Reopening hands the stored meal back to the editor.
        assertEquals("점심 도시락", text(reopened, R.id.etMemo));
        assertEquals("105 g", text(row(reopened, "\uD83C\uDF65 쌀밥"), R.id.a));
        // The food just used appears as the first chip.
        assertEquals("쌀밥", ((TextView) ((ViewGroup) reopened.findViewById(R.id.chipGroup)).getChildAt(0)).getText().toString());

        reg.findViewById(R.id.close_200).performClick();
        idle();
        // Deletion asks for confirmation. Once the day's only meal goes, the whole day leaves the
        // file.
        confirm();
        assertEquals("", text(reg, R.id.memo_200));
        waitFor(() -> serverDay() == null);
    }

    @Test
    public void exerciseWithMinutesIsShownAndSaved() throws Exception {
        // Tab index 3 holds the exercise slots.
        RegMenu reg = openTab(3, null);
        reg.findViewById(R.id.memo_exercise1).performClick();
        RegExercise ex = follow(RegExercise.class);

        click(ex, R.id.add_exercise);
        RegExerciseFind find = follow(RegExerciseFind.class);
        // The search field is the search bar's first child.
        ViewGroup bar = find.findViewById(R.id.searchbar);
        ((EditText) bar.getChildAt(0)).setText("걷기");
        row(find, "걷기").performClick();
        back(find, ex);

        // walking: 4.0 kcal a minute
        View info = sheet(ex);
        ((SeekBar) info.findViewById(R.id.seekbar)).setProgress(30);
        // Seek bar progress counts minutes: 30 × 4.0 = 120 kcal.
        assertEquals("120 ㎉", ((TextView) info.findViewById(R.id.display_kcal)).getText().toString());
        info.findViewById(R.id.fb_save).performClick();
        idle();
        // Column b of an exercise row shows its calories.
        assertEquals("120 ㎉", text(row(ex, "걷기"), R.id.b));
        ((EditText) ex.findViewById(R.id.etMemo)).setText("저녁 산책");
        pressBack(ex);
        back(ex, reg);

        // The slot text is the memo, then one line per exercise giving minutes and calories.
        assertEquals("저녁 산책\n▪ 걷기 : 30분, 120㎉", text(reg, R.id.memo_exercise1));
        waitFor(() -> serverList("exercise").size() == 1);
        JsonObject entry = serverList("exercise").get(0).getAsJsonObject();
        // The first exercise slot is stored with order 1.
        assertEquals(1, entry.get("o").getAsInt());
        assertEquals("저녁 산책", entry.get("m").getAsString());
        // Each exercise stores name n, minutes m and calories k.
        assertEquals("{\"n\":\"걷기\",\"m\":30,\"k\":120}", entry.getAsJsonArray("info").get(0).toString());

        reg.findViewById(R.id.time_exercise1).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing 7:05 shows the zero-padded 07:05 in the slot and saves hm as 0705.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:05", text(reg, R.id.time_exercise1));
        waitFor(() -> serverList("exercise").toString().contains("\"hm\":\"0705\""));

        reg.findViewById(R.id.close_exercise1).performClick();
        idle();
        confirm();
        // Deleting the only exercise removes the day from the file.
        waitFor(() -> serverDay() == null);
    }

    @Test
    public void mealEditorRefusesIncompleteEntries() throws Exception {
        RegMenu reg = openTab(2, null);
        // nothing entered: the editor closes and nothing is recorded
        reg.findViewById(R.id.memo_100).performClick();
        RegFood food = follow(RegFood.class);
        pressBack(food);
        back(food, reg);
        // An empty editor leaves the slot blank and adds no day to the app's record.
        assertEquals("", text(reg, R.id.memo_100));
        assertTrue(app().fullJson.date.isEmpty());

        reg.findViewById(R.id.memo_100).performClick();
        RegFood food2 = follow(RegFood.class);
        click(food2, R.id.fb_add);
        RegFoodFind find = follow(RegFoodFind.class);
        row(find, "쌀밥").performClick();
        back(find, food2);
        // an amount of 0 g adds no food
        View info = sheet(food2);
        ((EditText) info.findViewById(R.id.amount)).setText("0");
        info.findViewById(R.id.save).performClick();
        idle();
        // A zero amount is rejected with a toast, and no row is added.
        assertEquals("양을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) food2.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // a memo without stars, or stars without memo or food, keeps the editor open
        ((EditText) food2.findViewById(R.id.etMemo)).setText("간식");
        pressBack(food2);
        assertEquals("별점을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // A tap at the left edge counts as a rating, so the next complaint moves on to the empty
        // memo and food list.
        tapStar(food2, 0);
        ((EditText) food2.findViewById(R.id.etMemo)).setText("");
        pressBack(food2);
        assertEquals("식사 정보를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the editor open.
        assertFalse(food2.isFinishing());
    }

    @Test
    public void storedExerciseIsEditedWithinRangeAndDeletedWithServerDown() throws Exception {
        // The seeded day has an order-0 entry with memo 5000 and no foods, and an order-2 entry at
        // 08:30 holding 30 minutes of walking.
        RegMenu reg = openTab(3, "{\"d\":\"TODAY\",\"exercise\":[{\"hm\":\"0000\",\"o\":0,\"m\":\"5000\",\"info\":[]},"
                + "{\"hm\":\"0830\",\"o\":2,\"m\":\"아침 운동\",\"info\":[{\"n\":\"걷기\",\"m\":30,\"k\":120}]}]}");
        // order 0 (the day's steps) has no slot
        assertEquals("", text(reg, R.id.memo_exercise1));
        // Order 2 fills the second slot, with its time shown as 08:30.
        assertEquals("아침 운동\n▪ 걷기 : 30분, 120㎉", text(reg, R.id.memo_exercise2));
        assertEquals("08:30", text(reg, R.id.time_exercise2));

        // an empty editor returns nothing
        reg.findViewById(R.id.memo_exercise1).performClick();
        RegExercise empty = follow(RegExercise.class);
        pressBack(empty);
        // Closing with nothing entered sets RESULT_CANCELED, so RegMenu gets nothing to store.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        reg.findViewById(R.id.memo_exercise2).performClick();
        RegExercise ex = follow(RegExercise.class);
        // Tapping a stored row reopens its sheet at the saved 30 minutes.
        row(ex, "걷기").performClick();
        View info = sheet(ex);
        assertEquals("30 분", ((TextView) info.findViewById(R.id.display_minute)).getText().toString());
        // 0 minutes is refused; the minutes stop at 100
        ((SeekBar) info.findViewById(R.id.seekbar)).setProgress(0);
        info.findViewById(R.id.fb_save).performClick();
        idle();
        // Zero minutes is refused with a toast, and the sheet stays open.
        assertEquals("⏱ 시간을 설정해 주세요.", ShadowToast.getTextOfLatestToast());
        ((SeekBar) info.findViewById(R.id.seekbar)).setProgress(100);
        // Starting at progress 100, the add button leaves the minutes at 100, which gives 100 ×
        // 4.0 = 400 kcal.
        info.findViewById(R.id.add).performClick();
        assertEquals("400 ㎉", ((TextView) info.findViewById(R.id.display_kcal)).getText().toString());
        info.findViewById(R.id.fb_save).performClick();
        idle();
        pressBack(ex);
        back(ex, reg);
        // The entry is updated in place: the day still holds two entries, the steps one and the
        // edited walk.
        waitFor(() -> serverList("exercise").toString().contains("\"m\":100,\"k\":400"));
        assertEquals(2, serverList("exercise").size());

        // with the server down the entry still leaves the screen and the app's record
        server.stop();
        reg.findViewById(R.id.close_exercise2).performClick();
        idle();
        // Confirming removes the slot's entry even though the server is down.
        confirm();
        assertEquals("", text(reg, R.id.memo_exercise2));
        // The app's record keeps only the order-0 entry.
        assertEquals(1, app().fullJson.date.get(0).exercise.size());
    }
}
