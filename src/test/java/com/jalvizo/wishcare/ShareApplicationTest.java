/*
 * Tests of the application object's shared helpers. They cover colouring a TextView by comparing a
 * value with target ranges held in preferences, turning glucose into an HbA1c percentage, date
 * arithmetic, converting food lines in a memo to DTOFoodInfo items and back, and how updateGlucose
 * and deleteGlucose change fullJson and the server's per-user file. A preference written through
 * the editor takes effect on the very next colour call: 141 turns from red to blue once the
 * after-meal maximum is 150. The last test stops the backend through the server field and checks
 * that the change still stays in memory.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOGlucose;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** The rules the record jobs rest on: colours against the targets, HbA1c, dates, memo parsing, and the sync of fullJson. */
public class ShareApplicationTest extends AppTestBase {

    private int color(int res) { return ContextCompat.getColor(app(), res); }

    @Test
    public void valuesAreColouredAgainstTheirTargetRanges() {
        TextView view = new TextView(app());
        app().setBloodColor(view, "1a1", 90);      // before a meal: 80..100
        assertEquals("90" + DEFINE.UNIT_DIABETES, view.getText().toString());
        assertEquals(color(R.color.color_diabetes_blue), view.getCurrentTextColor());
        app().setBloodColor(view, "1b1", 141);     // after a meal: 120..140
        assertEquals(color(R.color.color_diabetes_red), view.getCurrentTextColor());
        app().editor.putInt("PREF_FOOD_AFTER_MAX", 150).commit();
        app().setBloodColor(view, "1b1", 141);
        assertEquals(color(R.color.color_diabetes_blue), view.getCurrentTextColor());
        app().setPressureHighColor(view, 150);
        assertEquals(color(R.color.color_diabetes_red), view.getCurrentTextColor());
        app().setPulseColor(view, 70);
        assertEquals(color(R.color.color_diabetes_blue), view.getCurrentTextColor());
        app().setHba1cColor(view, 7.2);
        assertEquals(color(R.color.color_diabetes_red), view.getCurrentTextColor());
    }

    @Test
    public void glucoseGivesTheEstimatedHbA1cAndDatesCount() {
        assertEquals("7.0%", app().bloodToHbA1c(154));
        assertEquals(29, app().getMonthLastDay("202402"));
        // The leap-year month gives 29 days. The difference counts from the first date to the
        // second, 31 days across the year end. The weekday comes back as a one-character name.
        assertEquals(31, app().doDiffOfDate("20231231", "20240131"));
        assertEquals("목", app().getDateDay("20240201", "yyyyMMdd"));
    }

    @Test
    public void foodItemsRoundTripThroughTheMemoText() {
        ArrayList<DTOFoodInfo> items = new ArrayList<>();
        // The first memo line is free text, and the line starting with ▪ becomes an item (its
        // name, and 310 kcal read back through getB). The └ summary line adds no item, so exactly
        // one item results.
        app().setArrayListDTOFoodInfo("점심 맛있게\n▪ 쌀밥 : 210g, 310㎉, 68/6/1\n└ 쌀밥 210g (총 310㎉)", items);
        assertEquals(1, items.size());
        assertEquals("쌀밥", items.get(0).getN());
        assertEquals(310, (int) items.get(0).getB());
        // Index 0 of getDisplayDTOFoodInfo gives the item lines and index 1 the summary.
        // Rebuilding the memo from these and parsing it by line index gives the original texts
        // back.
        String text = "점심 맛있게\n" + app().getDisplayDTOFoodInfo(items, 0) + "\n" + app().getDisplayDTOFoodInfo(items, 1);
        assertEquals("점심 맛있게", app().getParsingMemoInfo(text, 0));
        assertEquals("▪ 쌀밥 : 210g, 310㎉, 68/6/1", app().getParsingMemoInfo(text, 1));
        assertEquals("└ 쌀밥 210g (총 310㎉)", app().getDisplayDTOFoodInfo(items, 1));
    }

    private DTOGlucose glucose(String type, int value) {
        DTOGlucose g = new DTOGlucose();
        g.setType(type);
        g.setValue(value);
        g.setHm("0800");
        return g;
    }

    @Test
    public void updatesAndDeletesReachTheServerAndStayLocalWhenItIsDown() {
        signIn();
        File record = new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json");
        app().updateGlucose("20240105", "990", glucose("990", 95));
        // A second update for the same day and slot replaces the first reading rather than adding
        // another.
        app().updateGlucose("20240105", "990", glucose("990", 99));     // one reading per slot
        waitFor(() -> read(record).contains("\"v\":99"));
        assertFalse(read(record).contains("\"v\":95"));
        assertEquals(1, app().fullJson.date.get(0).glucose.size());

        // Deleting the day's only reading removes the whole day from fullJson and from the server
        // file.
        app().deleteGlucose("20240105", "990");                         // the day is empty: it goes
        waitFor(() -> !read(record).contains("20240105"));
        assertTrue(app().fullJson.date.isEmpty());

        server.stop();
        app().updateGlucose("20240106", "4a1", glucose("4a1", 130));
        // A wait whose condition never holds gives background work half a second; even with the
        // server down, the reading stays in fullJson.
        waitFor(() -> false, 500);
        assertEquals(130, app().fullJson.date.get(0).glucose.get(0).getValue());
    }
}
