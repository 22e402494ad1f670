/*
 * Shows and edits one day's blood glucose readings in eight fixed slots, coded 990 and 1a1 through
 * 4a1, plus four extra slots whose code is picked from a popup menu. onStart calls updateDate,
 * which blanks every slot and refills it from ShareApp.fullJson for ShareApp.RegMenuDate. A blood
 * button opens DialogSetBlood, whose result travels through onActivityResult, setBloodDB and
 * writeDB into ShareApp.updateGlucose. A time button opens a TimePickerDialog whose shared
 * listener also ends in writeDB, and a close icon asks for confirmation before setClose resets the
 * slot and calls ShareApp.deleteGlucose. Button texts double as state: placeholder texts mean the
 * slot is unset.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.ui.IconizedMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One instance serves as the click listener for every selector, time button, blood button and
 * close icon it binds, and onClick routes each tap by view id.
 */
public class RegTab1 extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, and every widget lookup goes through it.
     */
    View view;
    /**
     * Application object that holds the loaded data (fullJson), the selected day (RegMenuDate),
     * the preferences and the helpers for colors, times, HbA1c and storage. All reads and writes
     * of readings pass through it.
     */
    ShareApplication ShareApp;

    /**
     * Type selectors of the four extra slots. Each label is either its numbered placeholder or a
     * menu title, and getFoodType turns that title into the stored type code.
     */
    Button btn_add1, btn_add2, btn_add3, btn_add4;

    /**
     * Time buttons of the fixed slots, each named after the type code it stores under.
     */
    Button time_990, time_1a1, time_1b1, time_2a1, time_2b1, time_3a1, time_3b1, time_4a1;
    /**
     * Time buttons of the extra slots, which show the time placeholder until a time is picked or
     * loaded.
     */
    Button time_add1, time_add2, time_add3, time_add4;

    /**
     * Blood buttons of the fixed slots. Text equal to defaultBlood means no value, and any text
     * without the down triangle is read as a number followed by the unit.
     */
    Button blood_990, blood_1a1, blood_1b1, blood_2a1, blood_2b1, blood_3a1, blood_3b1, blood_4a1;
    /**
     * flagTimeButtonView is never bound to the layout: setTimeDlg stores the pressed time button
     * here so that mTimeSetListener knows which button to update.
     */
    Button blood_add1, blood_add2, blood_add3, blood_add4, flagTimeButtonView;

    // delete buttons
    ImageView close_990, close_1a1, close_1b1, close_2a1, close_2b1, close_3a1, close_3b1, close_4a1;
    /**
     * Each close icon opens a confirmation dialog, and only the positive button leads to setClose.
     */
    ImageView close_add1, close_add2, close_add3, close_add4;

    // HbA1c
    TextView hba1c_990, hba1c_1a1, hba1c_1b1, hba1c_2a1, hba1c_2b1, hba1c_3a1, hba1c_3b1, hba1c_4a1;
    /**
     * Estimated HbA1c texts beside each slot, filled from ShareApp.bloodToHbA1c and cleared
     * whenever a slot is reset.
     */
    TextView hba1c_add1, hba1c_add2, hba1c_add3, hba1c_add4;

    /**
     * Default times of the fixed slots, loaded from preferences by ininDisplay. writeDB tests time
     * button text against all of them, so ininDisplay must have run before any save.
     */
    String strTime990, strTime1a1, strTime1b1, strTime2a1, strTime2b1, strTime3a1, strTime3b1, strTime4a1;
    /**
     * Placeholder text of an empty blood button, made of the unit and a down triangle. Several
     * checks compare against this exact text or against the triangle alone, so changing it changes
     * what counts as empty.
     */
    String defaultBlood = "㎎/㎗ \u25BC";
    /**
     * Readings of the selected day in display order. The list is created once and rebuilt in place
     * by each updateDate call.
     */
    ArrayList<DTOGlucose> results;
    /**
     * Slot id and blood text captured by setTimeDlg for the time listener. For extra slots the
     * listener replaces flagType with the food code before saving.
     */
    String flagType, flagValue;

    /**
     * Binds every widget and registers this fragment as its listener. Readings are not loaded here
     * but in onStart, so they are refreshed each time the fragment becomes visible again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment take part in the host's options menu.
        this.setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.reg_tab1, container, false);

        // The cast requires the app's Application class to be ShareApplication, or it throws.
        ShareApp = (ShareApplication) getActivity().getApplication();

        btn_add1 = (Button) view.findViewById(R.id.btn_add1);
        btn_add2 = (Button) view.findViewById(R.id.btn_add2);
        btn_add3 = (Button) view.findViewById(R.id.btn_add3);
        btn_add4 = (Button) view.findViewById(R.id.btn_add4);

        btn_add1.setOnClickListener(this);
        btn_add2.setOnClickListener(this);
        btn_add3.setOnClickListener(this);
        btn_add4.setOnClickListener(this);

        time_990 = (Button) view.findViewById(R.id.time_990);
        time_1a1 = (Button) view.findViewById(R.id.time_1a1);
        time_1b1 = (Button) view.findViewById(R.id.time_1b1);
        time_2a1 = (Button) view.findViewById(R.id.time_2a1);
        time_2b1 = (Button) view.findViewById(R.id.time_2b1);
        time_3a1 = (Button) view.findViewById(R.id.time_3a1);
        time_3b1 = (Button) view.findViewById(R.id.time_3b1);
        time_4a1 = (Button) view.findViewById(R.id.time_4a1);

        time_add1 = (Button) view.findViewById(R.id.time_add1);
        time_add2 = (Button) view.findViewById(R.id.time_add2);
        time_add3 = (Button) view.findViewById(R.id.time_add3);
        time_add4 = (Button) view.findViewById(R.id.time_add4);

        // Time, blood and close views all share this fragment as their listener, and onClick tells
        // them apart by id.
        time_990.setOnClickListener(this);
        time_1a1.setOnClickListener(this);
        time_1b1.setOnClickListener(this);
        time_2a1.setOnClickListener(this);
        time_2b1.setOnClickListener(this);
        time_3a1.setOnClickListener(this);
        time_3b1.setOnClickListener(this);
        time_4a1.setOnClickListener(this);

        time_add1.setOnClickListener(this);
        time_add2.setOnClickListener(this);
        time_add3.setOnClickListener(this);
        time_add4.setOnClickListener(this);

        blood_990 = (Button) view.findViewById(R.id.blood_990);
        blood_1a1 = (Button) view.findViewById(R.id.blood_1a1);
        blood_1b1 = (Button) view.findViewById(R.id.blood_1b1);
        blood_2a1 = (Button) view.findViewById(R.id.blood_2a1);
        blood_2b1 = (Button) view.findViewById(R.id.blood_2b1);
        blood_3a1 = (Button) view.findViewById(R.id.blood_3a1);
        blood_3b1 = (Button) view.findViewById(R.id.blood_3b1);
        blood_4a1 = (Button) view.findViewById(R.id.blood_4a1);

        blood_add1 = (Button) view.findViewById(R.id.blood_add1);
        blood_add2 = (Button) view.findViewById(R.id.blood_add2);
        blood_add3 = (Button) view.findViewById(R.id.blood_add3);
        blood_add4 = (Button) view.findViewById(R.id.blood_add4);

        blood_990.setOnClickListener(this);
        blood_1a1.setOnClickListener(this);
        blood_1b1.setOnClickListener(this);
        blood_2a1.setOnClickListener(this);
        blood_2b1.setOnClickListener(this);
        blood_3a1.setOnClickListener(this);
        blood_3b1.setOnClickListener(this);
        blood_4a1.setOnClickListener(this);

        blood_add1.setOnClickListener(this);
        blood_add2.setOnClickListener(this);
        blood_add3.setOnClickListener(this);
        blood_add4.setOnClickListener(this);

        close_990 = (ImageView) view.findViewById(R.id.close_990);
        close_1a1 = (ImageView) view.findViewById(R.id.close_1a1);
        close_1b1 = (ImageView) view.findViewById(R.id.close_1b1);
        close_2a1 = (ImageView) view.findViewById(R.id.close_2a1);
        close_2b1 = (ImageView) view.findViewById(R.id.close_2b1);
        close_3a1 = (ImageView) view.findViewById(R.id.close_3a1);
        close_3b1 = (ImageView) view.findViewById(R.id.close_3b1);
        close_4a1 = (ImageView) view.findViewById(R.id.close_4a1);

        close_add1 = (ImageView) view.findViewById(R.id.close_add1);
        close_add2 = (ImageView) view.findViewById(R.id.close_add2);
        close_add3 = (ImageView) view.findViewById(R.id.close_add3);
        close_add4 = (ImageView) view.findViewById(R.id.close_add4);

        close_990.setOnClickListener(this);
        close_1a1.setOnClickListener(this);
        close_1b1.setOnClickListener(this);
        close_2a1.setOnClickListener(this);
        close_2b1.setOnClickListener(this);
        close_3a1.setOnClickListener(this);
        close_3b1.setOnClickListener(this);
        close_4a1.setOnClickListener(this);

        close_add1.setOnClickListener(this);
        close_add2.setOnClickListener(this);
        close_add3.setOnClickListener(this);
        close_add4.setOnClickListener(this);

        hba1c_990 = (TextView) view.findViewById(R.id.hba1c_990);
        hba1c_1a1 = (TextView) view.findViewById(R.id.hba1c_1a1);
        hba1c_1b1 = (TextView) view.findViewById(R.id.hba1c_1b1);
        hba1c_2a1 = (TextView) view.findViewById(R.id.hba1c_2a1);
        hba1c_2b1 = (TextView) view.findViewById(R.id.hba1c_2b1);
        hba1c_3a1 = (TextView) view.findViewById(R.id.hba1c_3a1);
        hba1c_3b1 = (TextView) view.findViewById(R.id.hba1c_3b1);
        hba1c_4a1 = (TextView) view.findViewById(R.id.hba1c_4a1);

        hba1c_add1 = (TextView) view.findViewById(R.id.hba1c_add1);
        hba1c_add2 = (TextView) view.findViewById(R.id.hba1c_add2);
        hba1c_add3 = (TextView) view.findViewById(R.id.hba1c_add3);
        hba1c_add4 = (TextView) view.findViewById(R.id.hba1c_add4);

        // Created once per view, and updateDate clears and refills this same list instead of
        // replacing it.
        results = new ArrayList<>();

        // Opens the target color settings. When that activity closes, onStart runs updateDate
        // again, which redraws every slot.
        view.findViewById(R.id.btnaim).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SettingAimColor.class);
            startActivity(intent);
        });
        return view;
    }

    /**
     * Runs on every start, including returns from DialogSetBlood and SettingAimColor, so the slots
     * follow ShareApp's current data.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateDate();
    }

    /**
     * Blanks all slots, collects the selected day's readings, sorts them and writes each one into
     * its slot. Any exception stops the pass and is logged, which leaves the slots filled only up
     * to that point.
     */
    public void updateDate() {
        try {
            // Must come first: it reloads the default times and empties every slot, so a reading
            // that no longer exists does not stay on screen.
            ininDisplay();

            // Removes dashes and dots, so the forms yyyy-mm-dd and yyyy.mm.dd both become yyyymmdd
            // to compare with each DTODate key.
            String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();

            // result sort
            DTOGlucose tmpDTOGlucose;
            // Cleared because the list is reused. Without this, readings from an earlier call
            // would show again.
            results.clear();
            // Uses contains rather than equals, so every day whose key includes the normalized
            // text contributes its readings.
            for (DTODate tmpDate : ShareApp.fullJson.date) {
                if (tmpDate.getYyyymmdd().contains(wishcareDate)) {
                    for (DTOGlucose tmpGlucose : tmpDate.glucose) {
                        // Fresh objects hold hm, type and value, so sorting results leaves the
                        // order of the day's own glucose list alone.
                        tmpDTOGlucose = new DTOGlucose();
                        tmpDTOGlucose.setHm(tmpGlucose.getHm());
                        tmpDTOGlucose.setType(tmpGlucose.getType());
                        tmpDTOGlucose.setValue(tmpGlucose.getValue());
                        results.add(tmpDTOGlucose);
                    }
                }
            }
            // orderHM sorts by hm in descending order, so later times come first. For a fixed slot
            // each matching reading overwrites the previous one, so the earliest reading of that
            // type is what remains on screen.
            Collections.sort(results, orderHM);

            // data display
            boolean add1Set = false;
            boolean add2Set = false;
            boolean add3Set = false;

            // Each reading is checked against every fixed code with no early exit, so a type
            // string that contains two codes fills both slots.
            for (DTOGlucose data : results) {
                if (data.getType().contains("990")) {
                    ShareApp.setBloodColor(blood_990, data.getType(), data.getValue());
                    ShareApp.setTime(time_990, data.getHm());
                    // The HbA1c text is computed from the stored value each time rather than read
                    // from storage.
                    hba1c_990.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("1a1")) {
                    ShareApp.setBloodColor(blood_1a1, data.getType(), data.getValue());
                    ShareApp.setTime(time_1a1, data.getHm());
                    hba1c_1a1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("1b1")) {
                    ShareApp.setBloodColor(blood_1b1, data.getType(), data.getValue());
                    ShareApp.setTime(time_1b1, data.getHm());
                    hba1c_1b1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("2a1")) {
                    ShareApp.setBloodColor(blood_2a1, data.getType(), data.getValue());
                    ShareApp.setTime(time_2a1, data.getHm());
                    hba1c_2a1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("2b1")) {
                    ShareApp.setBloodColor(blood_2b1, data.getType(), data.getValue());
                    ShareApp.setTime(time_2b1, data.getHm());
                    hba1c_2b1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("3a1")) {
                    ShareApp.setBloodColor(blood_3a1, data.getType(), data.getValue());
                    ShareApp.setTime(time_3a1, data.getHm());
                    hba1c_3a1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("3b1")) {
                    ShareApp.setBloodColor(blood_3b1, data.getType(), data.getValue());
                    ShareApp.setTime(time_3b1, data.getHm());
                    hba1c_3b1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                if (data.getType().contains("4a1")) {
                    ShareApp.setBloodColor(blood_4a1, data.getType(), data.getValue());
                    ShareApp.setTime(time_4a1, data.getHm());
                    hba1c_4a1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
                // Extra readings are types that contain a2, b2 or 80, meaning second checks 1a2 to
                // 3b2 and snacks 801 to 804. The first in sorted order goes to add1, the second to
                // add2 and the third to add3, and each later one overwrites add4. With six extra
                // readings, add4 ends up with the sixth, the earliest.
                if ((data.getType().contains("a2") || data.getType().contains("b2") || data.getType().contains("80")) && !add1Set && !add2Set && !add3Set) {
                    ShareApp.setBloodColor(blood_add1, data.getType(), data.getValue());
                    ShareApp.setTime(time_add1, data.getHm());
                    // Labels the selector from the stored code, because later taps read the type
                    // back from this label through getFoodType.
                    setFoodTime(btn_add1, data.getType());
                    hba1c_add1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    add1Set = true;
                } else if ((data.getType().contains("a2") || data.getType().contains("b2") || data.getType().contains("80")) && add1Set && !add2Set && !add3Set) {
                    ShareApp.setBloodColor(blood_add2, data.getType(), data.getValue());
                    ShareApp.setTime(time_add2, data.getHm());
                    setFoodTime(btn_add2, data.getType());
                    hba1c_add2.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    add2Set = true;
                } else if ((data.getType().contains("a2") || data.getType().contains("b2") || data.getType().contains("80")) && add1Set && add2Set && !add3Set) {
                    ShareApp.setBloodColor(blood_add3, data.getType(), data.getValue());
                    ShareApp.setTime(time_add3, data.getHm());
                    setFoodTime(btn_add3, data.getType());
                    hba1c_add3.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    add3Set = true;
                } else if ((data.getType().contains("a2") || data.getType().contains("b2") || data.getType().contains("80")) && add1Set && add2Set && add3Set) {
                    ShareApp.setBloodColor(blood_add4, data.getType(), data.getValue());
                    ShareApp.setTime(time_add4, data.getHm());
                    setFoodTime(btn_add4, data.getType());
                    hba1c_add4.setText(ShareApp.bloodToHbA1c(data.getValue()));
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Compares the second argument's hm to the first's, which reverses natural order, so 1400
     * sorts before 0730. hm is compared as text, so this matches time order only while every hm is
     * zero-padded to the same width.
     */
    Comparator<DTOGlucose> orderHM = (arg0, obj) -> obj.getHm().compareTo(arg0.getHm());

    /**
     * Saves one reading for date under type. A non-null timeObjText is the time to store; with
     * null, the time is taken from timeObjButton. The chosen time is written back to the button
     * before the save, and any parse or storage exception is logged, so nothing is saved.
     */
    public void writeDB(String date, Button timeObjButton, String timeObjText, String type, String value) {
        try {
            String wishcareDate = date.replace("-", "").replace(".", "").trim();
            String wishcareType = type.trim();
            // value may still carry the unit: a 135 followed by the unit parses to 135. Any other
            // leftover text, such as the placeholder's triangle, makes parseInt throw, which ends
            // the call before anything is saved.
            int wishcareValue = Integer.parseInt(value.replace("㎎/㎗", "").trim());
            String wishcareTime = null;

            // time is null
            if (timeObjText == null) {
                // Reads the button as it is now. For a fixed slot this is the preference default
                // until a time has been picked or loaded.
                String timeText = timeObjButton.getText().toString();
                // The time placeholder, or any text that contains one of the eight default times,
                // counts as no chosen time, and the current HHMM is used instead. With the default
                // 07:00, a button reading 07:00 is stored with the current time. The strTime
                // fields must already be loaded by ininDisplay.
                if (timeText.contains("시간 \u25BC") || timeText.contains(strTime990) ||
                        timeText.contains(strTime1a1) || timeText.contains(strTime1b1) ||
                        timeText.contains(strTime2a1) || timeText.contains(strTime2b1) ||
                        timeText.contains(strTime3a1) || timeText.contains(strTime3b1) ||
                        timeText.contains(strTime4a1)) {
                    wishcareTime = ShareApp.getCurrentTime_HHMM();
                } else {
                    // A shown time such as "19:45" becomes "1945"; dots are stripped too.
                    wishcareTime = timeText.replace(":", "").replace(".", "").trim();
                }
            }
            // time is not null
            else {
                // A picked time passed in by the time listener, such as "21:10", is stored as
                // "2110" without the button being consulted.
                wishcareTime = timeObjText.replace(":", "").replace(".", "").trim();
            }
            // Writes the resolved time back so the button shows what was stored, including the
            // case where the current time replaced a default.
            ShareApp.setTime(timeObjButton, wishcareTime);

            // Each save builds a new DTOGlucose, with hm as four-digit HHMM text and the value as
            // an int.
            DTOGlucose tmpDTOGlucose = new DTOGlucose();
            tmpDTOGlucose.setHm(wishcareTime);
            tmpDTOGlucose.setType(wishcareType);
            tmpDTOGlucose.setValue(wishcareValue);

            // The normalized date and type are passed alongside the reading, which carries the
            // same type.
            ShareApp.updateGlucose(wishcareDate, wishcareType, tmpDTOGlucose);

        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.toString());
        }
    }

    /**
     * Loads the eight default slot times from preferences, falling back to the literal defaults
     * when a key is absent, then resets all twelve slots to their empty look.
     */
    public void ininDisplay() {
        strTime990 = ShareApp.pref.getString("PREF_TIME_990", "06:00");
        strTime1a1 = ShareApp.pref.getString("PREF_TIME_1A1", "07:00");
        strTime1b1 = ShareApp.pref.getString("PREF_TIME_1B1", "09:00");
        strTime2a1 = ShareApp.pref.getString("PREF_TIME_2A1", "12:00");
        strTime2b1 = ShareApp.pref.getString("PREF_TIME_2B1", "14:00");
        strTime3a1 = ShareApp.pref.getString("PREF_TIME_3A1", "18:00");
        strTime3b1 = ShareApp.pref.getString("PREF_TIME_3B1", "20:00");
        strTime4a1 = ShareApp.pref.getString("PREF_TIME_4A1", "22:00");

        // The order of these calls does not matter, because each one touches only its own slot's
        // widgets.
        init990();
        init1a1();
        init1b1();
        init2a1();
        init2b1();
        init3a1();
        init3b1();
        init4a1();
        initadd1();
        initadd2();
        initadd3();
        initadd4();
    }

    /**
     * Returns one fixed slot to its empty look: default time, placeholder value in light gray and
     * no HbA1c. The seven methods that follow do the same for the other fixed slots.
     */
    private void init990() {
        time_990.setText(strTime990);
        blood_990.setText(defaultBlood);
        blood_990.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_990.setText("");
    }
    private void init1a1() {
        time_1a1.setText(strTime1a1);
        blood_1a1.setText(defaultBlood);
        blood_1a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_1a1.setText("");
    }
    private void init1b1() {
        time_1b1.setText(strTime1b1);
        blood_1b1.setText(defaultBlood);
        blood_1b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_1b1.setText("");
    }
    private void init2a1() {
        time_2a1.setText(strTime2a1);
        blood_2a1.setText(defaultBlood);
        blood_2a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_2a1.setText("");
    }
    private void init2b1() {
        time_2b1.setText(strTime2b1);
        blood_2b1.setText(defaultBlood);
        blood_2b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_2b1.setText("");
    }
    private void init3a1() {
        time_3a1.setText(strTime3a1);
        blood_3a1.setText(defaultBlood);
        blood_3a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_3a1.setText("");
    }
    private void init3b1() {
        time_3b1.setText(strTime3b1);
        blood_3b1.setText(defaultBlood);
        blood_3b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_3b1.setText("");
    }
    private void init4a1() {
        time_4a1.setText(strTime4a1);
        blood_4a1.setText(defaultBlood);
        blood_4a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_4a1.setText("");
    }
    /**
     * Extra slots also reset the selector to its numbered placeholder and the time to the time
     * placeholder. onClick, popupDialog, setTimeDlg, setClose and writeDB all test for these
     * texts, so they define what counts as unset.
     */
    private void initadd1() {
        btn_add1.setText("추가1 \u25BC");
        time_add1.setText("시간 \u25BC");
        blood_add1.setText(defaultBlood);
        btn_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add1.setText("");
    }
    private void initadd2() {
        btn_add2.setText("추가2 \u25BC");
        time_add2.setText("시간 \u25BC");
        blood_add2.setText(defaultBlood);
        btn_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add2.setText("");
    }
    private void initadd3() {
        btn_add3.setText("추가3 \u25BC");
        time_add3.setText("시간 \u25BC");
        blood_add3.setText(defaultBlood);
        btn_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add3.setText("");
    }
    private void initadd4() {
        btn_add4.setText("추가4 \u25BC");
        time_add4.setText("시간 \u25BC");
        blood_add4.setText(defaultBlood);
        btn_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add4.setText("");
    }

    // click event
    @Override
    public void onClick(View view) {
        // Routes by view id: selectors open the type menu, time buttons the picker, blood buttons
        // the value dialog and close icons a confirmation. Any exception thrown while handling a
        // tap is logged.
        try {
            switch (view.getId()) {
                case R.id.btn_add1: popupDialog(view, btn_add1); break;
                case R.id.btn_add2: popupDialog(view, btn_add2); break;
                case R.id.btn_add3: popupDialog(view, btn_add3); break;
                case R.id.btn_add4: popupDialog(view, btn_add4); break;
                // The current blood text is passed along so that the time listener can tell
                // whether a value exists. While it is the placeholder, a picked time is only shown
                // and not saved.
                case R.id.time_990: setTimeDlg(time_990, "990", blood_990.getText().toString().trim()); break;
                case R.id.time_1a1: setTimeDlg(time_1a1, "1a1", blood_1a1.getText().toString().trim()); break;
                case R.id.time_1b1: setTimeDlg(time_1b1, "1b1", blood_1b1.getText().toString().trim()); break;
                case R.id.time_2a1: setTimeDlg(time_2a1, "2a1", blood_2a1.getText().toString().trim()); break;
                case R.id.time_2b1: setTimeDlg(time_2b1, "2b1", blood_2b1.getText().toString().trim()); break;
                case R.id.time_3a1: setTimeDlg(time_3a1, "3a1", blood_3a1.getText().toString().trim()); break;
                case R.id.time_3b1: setTimeDlg(time_3b1, "3b1", blood_3b1.getText().toString().trim()); break;
                case R.id.time_4a1: setTimeDlg(time_4a1, "4a1", blood_4a1.getText().toString().trim()); break;
                case R.id.time_add1: setTimeDlg(time_add1, "add1", blood_add1.getText().toString().trim()); break;
                case R.id.time_add2: setTimeDlg(time_add2, "add2", blood_add2.getText().toString().trim()); break;
                case R.id.time_add3: setTimeDlg(time_add3, "add3", blood_add3.getText().toString().trim()); break;
                case R.id.time_add4: setTimeDlg(time_add4, "add4", blood_add4.getText().toString().trim()); break;
                // The first argument picks the request code, and the second is only the dialog
                // title.
                case R.id.blood_990: setBlood("990", "공복"); break;
                case R.id.blood_1a1: setBlood("1a1", "아침 식전"); break;
                case R.id.blood_1b1: setBlood("1b1", "아침 식후"); break;
                case R.id.blood_2a1: setBlood("2a1", "점심 식전"); break;
                case R.id.blood_2b1: setBlood("2b1", "점심 식후"); break;
                case R.id.blood_3a1: setBlood("3a1", "저녁 식전"); break;
                case R.id.blood_3b1: setBlood("3b1", "저녁 식후"); break;
                case R.id.blood_4a1: setBlood("4a1", "취침전"); break;
                // An extra slot needs a type first. While its selector still shows the numbered
                // placeholder, which contains "추가", only a toast appears. Otherwise the label
                // serves both as the dialog title and, through getFoodType in onActivityResult, as
                // the type code of the saved value.
                case R.id.blood_add1: {
                    String title = btn_add1.getText().toString().trim();

                    if (!title.contains("추가")) {
                        setBlood("add1", title);
                    } else {
                        Toast.makeText(getActivity(), "추가1을 설정해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case R.id.blood_add2: {
                    String title = btn_add2.getText().toString().trim();

                    if (!title.contains("추가")) {
                        setBlood("add2", title);
                    } else {
                        Toast.makeText(getActivity(), "추가2을 설정해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case R.id.blood_add3: {
                    String title = btn_add3.getText().toString().trim();

                    if (!title.contains("추가")) {
                        setBlood("add3", title);
                    } else {
                        Toast.makeText(getActivity(), "추가3을 설정해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case R.id.blood_add4: {
                    String title = btn_add4.getText().toString().trim();

                    if (!title.contains("추가")) {
                        setBlood("add4", title);
                    } else {
                        Toast.makeText(getActivity(), "추가4을 설정해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Deletion waits for the positive button, while the negative button has a null
                // listener and just dismisses the dialog.
                case R.id.close_990:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("990"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.close_1a1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("1a1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_1b1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("1b1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_2a1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("2a1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_2b1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("2b1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_3a1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("3a1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_3b1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("3b1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_4a1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("4a1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                // For extra slots setClose reads the type from the selector label, so the label in
                // place when the dialog is confirmed decides which reading is deleted.
                case R.id.close_add1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("add1"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_add2:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("add2"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_add3:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("add3"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.close_add4:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialogInterface, i) -> setClose("add4"))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Records the slot being timed, works out the picker's starting hour and minute, and opens a
     * TimePickerDialog in 12-hour mode, since the last argument is false.
     */
    private void setTimeDlg(Button itemText, String itemId, String itemValue) {
        // These fields are the only link to mTimeSetListener, which all pickers share. Opening a
        // second picker before the first is set overwrites them.
        flagTimeButtonView = itemText;
        flagType = itemId;
        flagValue = itemValue;

        int timeHour, timeMinute;
        String strTime;
        // time is not set
        if (itemText.getText().toString().contains("시간 \u25BC")) {
            // Characters 8 to 11 of the yyyyMMddHHmmss stamp are HHMM, so a stamp ending in 143005
            // gives 14 and 30.
            strTime = ShareApp.getCurrentTime_YYYYMMDDHHMMSS().substring(8, 12);
            timeHour = Integer.parseInt(strTime.substring(0, 2));
            timeMinute = Integer.parseInt(strTime.substring(2, 4));
        }
        // time is setting
        else {
            // Expects the exact form "HH:MM". "07:30" gives 7 and 30, while a shorter or
            // differently formatted text throws, and onClick logs that exception.
            strTime = itemText.getText().toString();
            timeHour = Integer.parseInt(strTime.substring(0, 2));
            timeMinute = Integer.parseInt(strTime.substring(3, 5));
        }
        new TimePickerDialog(getActivity(), mTimeSetListener, timeHour, timeMinute, false).show();
    }

    /**
     * One listener shared by every time picker, which acts on whichever slot setTimeDlg stored in
     * the flag fields.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Two-digit fields from the 24-hour hourOfDay, so 9 and 5 give "09:05" even
                    // though the dialog shows 12-hour time.
                    String time = String.format("%02d:%02d", hourOfDay, minute);
                    flagTimeButtonView.setText(time);
                    // For an extra slot the slot id is swapped for the food code of its selector
                    // label, so "간식1" gives 801, and the time text is darkened. Fixed slots keep
                    // both their code and their color.
                    if (flagType.contains("add1")) {
                        flagType = getFoodType(btn_add1.getText().toString().trim());
                        flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    } else if (flagType.contains("add2")) {
                        flagType = getFoodType(btn_add2.getText().toString().trim());
                        flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    } else if (flagType.contains("add3")) {
                        flagType = getFoodType(btn_add3.getText().toString().trim());
                        flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    } else if (flagType.contains("add4")) {
                        flagType = getFoodType(btn_add4.getText().toString().trim());
                        flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    }

                    // 900은 적용하지 않음.
                    if (flagType.contains("900")) { return; }
                    // Stops before saving when the slot is an extra one with no type chosen (code
                    // 900, tested just above) or has no blood value yet. In both cases the picked
                    // time stays on screen only.
                    if (flagValue.contains(defaultBlood)) { return; }

                    // Passing the picked text as timeObjText makes writeDB store this exact time
                    // instead of re-reading the button.
                    writeDB(ShareApp.RegMenuDate, flagTimeButtonView, time, flagType, flagValue);
                }
            };
    /**
     * Shows the extra-type menu anchored at v. Choosing a title relabels btn, and if that slot
     * already holds a complete reading, the stored reading is moved from the old type code to the
     * new one.
     */
    private void popupDialog(View v, Button btn) {
        IconizedMenu popup = new IconizedMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.add_blood, popup.getMenu());

        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                String wishcareType = "";

                // The four branches are the same apart from which slot is btn and which three are
                // the others.
                if (btn.equals(btn_add1)) {
                    // 동일한 항목이 제외
                    if (item.getTitle().equals(btn_add2.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add3.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add4.getText().toString().trim())) {
                        // A title already shown by another extra slot is refused, so two extra
                        // slots never share one type code. Returning here leaves the label
                        // unchanged.
                        Toast.makeText(getActivity(), item.getTitle() + " 이미 선택되었습니다.", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Only a slot with a type, a value and a time has a stored reading to move.
                    // Otherwise only the label changes further down.
                    String currentText = btn_add1.getText().toString().trim();
                    if (!currentText.contains("추가") &&
                            !blood_add1.getText().toString().trim().contains(defaultBlood) &&
                            !time_add1.getText().toString().trim().contains("시간 \u25BC")) {

                        String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
                        // The old code has to be read from the label now, before the label is
                        // replaced by the new title at the end of this listener.
                        String wishcareOldFoodType = getFoodType(btn_add1.getText().toString().trim());

                        // old type delete
                        ShareApp.deleteGlucose(wishcareDate, wishcareOldFoodType);
                        // new type setting
                        wishcareType = item.getTitle().toString().trim();
                        wishcareType = getFoodType(wishcareType);
                        // Saves the shown value under the new code. setBloodDB passes a null time
                        // text, so writeDB takes the time from time_add1.
                        setBloodDB(blood_add1, time_add1, blood_add1.getText().toString().replace("㎎/㎗", "").trim(), wishcareType);
                    }
                }
                // Same steps as for btn_add1, with add2's widgets and the other three selectors
                // checked for duplicates.
                if (btn.equals(btn_add2)) {
                    // 동일한 항목이 제외
                    if (item.getTitle().equals(btn_add1.getText().toString().trim()) ||
                           item.getTitle().equals(btn_add3.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add4.getText().toString().trim())) {
                        Toast.makeText(getActivity(), item.getTitle() + " 이미 선택되었습니다.", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    String currentText = btn_add2.getText().toString().trim();
                    if (!currentText.contains("추가") &&
                            !blood_add2.getText().toString().trim().contains(defaultBlood) &&
                            !time_add2.getText().toString().trim().contains("시간 \u25BC")) {

                        String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
                        String wishcareOldFoodType = getFoodType(btn_add2.getText().toString().trim());

                        // old type delete
                        ShareApp.deleteGlucose(wishcareDate, wishcareOldFoodType);
                        // new type setting
                        wishcareType = item.getTitle().toString().trim();
                        wishcareType = getFoodType(wishcareType);
                        setBloodDB(blood_add2, time_add2, blood_add2.getText().toString().replace("㎎/㎗", "").trim(), wishcareType);
                    }
                }
                // Same steps as for btn_add1, with add3's widgets and the other three selectors
                // checked for duplicates.
                if (btn.equals(btn_add3)) {
                    // 동일한 항목이 제외
                    if (item.getTitle().equals(btn_add1.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add2.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add4.getText().toString().trim())) {
                        Toast.makeText(getActivity(), item.getTitle() + " 이미 선택되었습니다.", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    String currentText = btn_add3.getText().toString().trim();
                    if (!currentText.contains("추가") &&
                            !blood_add3.getText().toString().trim().contains(defaultBlood) &&
                            !time_add3.getText().toString().trim().contains("시간 \u25BC")) {

                        String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
                        String wishcareOldFoodType = getFoodType(btn_add3.getText().toString().trim());

                        // old type delete
                        ShareApp.deleteGlucose(wishcareDate, wishcareOldFoodType);
                        // new type setting
                        wishcareType = item.getTitle().toString().trim();
                        wishcareType = getFoodType(wishcareType);
                        setBloodDB(blood_add3, time_add3, blood_add3.getText().toString().replace("㎎/㎗", "").trim(), wishcareType);
                    }
                }
                // Same steps as for btn_add1, with add4's widgets and the other three selectors
                // checked for duplicates.
                if (btn.equals(btn_add4)) {
                    // 동일한 항목이 제외
                    if (item.getTitle().equals(btn_add1.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add2.getText().toString().trim()) ||
                            item.getTitle().equals(btn_add3.getText().toString().trim())) {
                        Toast.makeText(getActivity(), item.getTitle() + " 이미 선택되었습니다.", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    String currentText = btn_add4.getText().toString().trim();
                    if (!currentText.contains("추가") &&
                            !blood_add4.getText().toString().trim().contains(defaultBlood) &&
                            !time_add4.getText().toString().trim().contains("시간 \u25BC")) {

                        String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
                        String wishcareOldFoodType = getFoodType(btn_add4.getText().toString().trim());

                        // old type delete
                        ShareApp.deleteGlucose(wishcareDate, wishcareOldFoodType);
                        // new type setting
                        wishcareType = item.getTitle().toString().trim();
                        wishcareType = getFoodType(wishcareType);
                        setBloodDB(blood_add4, time_add4, blood_add4.getText().toString().replace("㎎/㎗", "").trim(), wishcareType);
                    }
                }

                // Runs for every accepted choice, whether or not a reading was moved.
                btn.setText(item.getTitle());
                btn.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                return false;
            }
        });
        popup.show();
    }

    // close
    public void setClose(String type) {
        // Clears one slot on screen and deletes its reading for the selected day. Fixed slots
        // delete under their own code. Extra slots first turn their selector label into a food
        // code, which must happen before initaddN resets that label to the placeholder.
        try {
            String wishcareType = type.toLowerCase().trim();

            switch (wishcareType) {
                case "990": { init990();  } break;
                case "1a1": { init1a1();  } break;
                case "1b1": { init1b1();  } break;
                case "2a1": { init2a1();  } break;
                case "2b1": { init2b1();  } break;
                case "3a1": { init3a1();  } break;
                case "3b1": { init3b1();  } break;
                case "4a1": { init4a1();  } break;
                case "add1": {
                    // An extra slot with no type yet maps to 900, so the delete below is called
                    // with that code.
                    wishcareType = btn_add1.getText().toString().trim();
                    wishcareType = getFoodType(wishcareType);  initadd1(); } break;
                case "add2": {
                    wishcareType = btn_add2.getText().toString().trim();
                    wishcareType = getFoodType(wishcareType);  initadd2(); } break;
                case "add3": {
                    wishcareType = btn_add3.getText().toString().trim();
                    wishcareType = getFoodType(wishcareType);  initadd3(); } break;
                case "add4": {
                    wishcareType = btn_add4.getText().toString().trim();
                    wishcareType = getFoodType(wishcareType);  initadd4(); } break;
            }
            // Reached for any type, including one outside the switch, which is deleted under its
            // lowercased text with no change on screen.
            String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
            ShareApp.deleteGlucose(wishcareDate, wishcareType);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

    }

    /**
     * Opens DialogSetBlood for one slot with a title and a starting value. The request code tells
     * onActivityResult which slot to fill: 7000 to 7007 are the fixed slots in display order, and
     * 7101 to 7104 are the extra ones. An unknown id_type launches nothing.
     */
    public void setBlood(String id_type, String id_title) {
        Intent intnet = new Intent(getActivity(), DialogSetBlood.class);
        // Starting value for an empty slot. A filled slot overwrites this extra with its own value
        // in the switch below.
        intnet.putExtra("ID_VALUE", "100");
        intnet.putExtra("ID_TITLE", id_title);

        try {
            switch (id_type.toLowerCase().trim()) {
                case "990":
                    // Text without the triangle holds a value, and stripping the unit leaves the
                    // number: 142 followed by the unit gives "142".
                    if (!blood_990.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_990.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7000);
                    break;
                case "1a1":
                    if (!blood_1a1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_1a1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7001);
                    break;
                case "1b1":
                    if (!blood_1b1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_1b1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7002);
                    break;
                case "2a1":
                    if (!blood_2a1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_2a1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7003);
                    break;
                case "2b1":
                    if (!blood_2b1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_2b1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7004);
                    break;
                case "3a1":
                    if (!blood_3a1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_3a1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7005);
                    break;
                case "3b1":
                    if (!blood_3b1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_3b1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7006);
                    break;
                case "4a1":
                    if (!blood_4a1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_4a1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7007);
                    break;
                case "add1":
                    if (!blood_add1.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_add1.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7101);
                    break;
                case "add2":
                    if (!blood_add2.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_add2.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7102);
                    break;
                case "add3":
                    if (!blood_add3.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_add3.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7103);
                    break;
                case "add4":
                    if (!blood_add4.getText().toString().trim().contains("\u25BC"))
                        intnet.putExtra("ID_VALUE", blood_add4.getText().toString().replace("㎎/㎗", "").trim());

                    startActivityForResult(intnet, 7104);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Saves a value returned from DialogSetBlood into the slot that its request code names,
     * refreshes that slot's HbA1c, then hands the value to the notification helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String adMessage = "";

        try {
            getActivity();

            // Only RESULT_OK stores anything; any other result leaves the slots as they were.
            if (resultCode == Activity.RESULT_OK) {
/////////////////////////////////////////////////////////////////////////////////
                if (requestCode == 7000) {
                    // ID_VALUE is parsed twice. A non-numeric value makes setBloodDB log and skip
                    // the save, and then the parse on the next line throws into the outer catch,
                    // which also skips the notification.
                    setBloodDB(blood_990, time_990, data.getStringExtra("ID_VALUE"), "990");
                    hba1c_990.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "990";
                }
                if (requestCode == 7001) {
                    setBloodDB(blood_1a1, time_1a1, data.getStringExtra("ID_VALUE"), "1a1");
                    hba1c_1a1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "1a1";
                }
                if (requestCode == 7002) {
                    setBloodDB(blood_1b1, time_1b1, data.getStringExtra("ID_VALUE"), "1b1");
                    hba1c_1b1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "1b1";
                }
                if (requestCode == 7003) {
                    setBloodDB(blood_2a1, time_2a1, data.getStringExtra("ID_VALUE"), "2a1");
                    hba1c_2a1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "2a1";
                }
                if (requestCode == 7004) {
                    setBloodDB(blood_2b1, time_2b1, data.getStringExtra("ID_VALUE"), "2b1");
                    hba1c_2b1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "2b1";
                }
                if (requestCode == 7005) {
                    setBloodDB(blood_3a1, time_3a1, data.getStringExtra("ID_VALUE"), "3a1");
                    hba1c_3a1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "3a1";
                }
                if (requestCode == 7006) {
                    setBloodDB(blood_3b1, time_3b1, data.getStringExtra("ID_VALUE"), "3b1");
                    hba1c_3b1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "3b1";
                }
                if (requestCode == 7007) {
                    setBloodDB(blood_4a1, time_4a1, data.getStringExtra("ID_VALUE"), "4a1");
                    hba1c_4a1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                    adMessage = "4a1";
                }
/////////////////////////////////////////////////////////////////////////////////
                if (requestCode == 7101) {
                    // Extra slots are saved under the code of the selector's current label, so "점심
                    // 식후 2차" gives 2b2. onClick opens this dialog only after a type has been
                    // chosen.
                    adMessage = "Add1";
                    setBloodDB(blood_add1, time_add1, data.getStringExtra("ID_VALUE"), getFoodType(btn_add1.getText().toString().trim()));
                    hba1c_add1.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                }
                if (requestCode == 7102) {
                    adMessage = "Add2";
                    setBloodDB(blood_add2, time_add2, data.getStringExtra("ID_VALUE"), getFoodType(btn_add2.getText().toString().trim()));
                    hba1c_add2.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                }
                if (requestCode == 7103) {
                    adMessage = "Add3";
                    setBloodDB(blood_add3, time_add3, data.getStringExtra("ID_VALUE"), getFoodType(btn_add3.getText().toString().trim()));
                    hba1c_add3.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                }
                if (requestCode == 7104) {
                    adMessage = "Add4";
                    setBloodDB(blood_add4, time_add4, data.getStringExtra("ID_VALUE"), getFoodType(btn_add4.getText().toString().trim()));
                    hba1c_add4.setText(ShareApp.bloodToHbA1c(Integer.parseInt(data.getStringExtra("ID_VALUE"))));
                }
            }

            // blood value
            int bloodValue = Integer.parseInt(data.getStringExtra("ID_VALUE"));

            // Reached whether or not the result was OK. The parse just above needs data with a
            // numeric ID_VALUE; without it the catch logs and no notification is sent. adMessage
            // holds the slot name only after a stored result and is empty otherwise.
            String wishcareDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
            ShareApp.noti.notiProcGlucose(getContext(), adMessage, bloodValue, wishcareDate);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Colors the blood button for the value and type, then saves through writeDB with a null time
     * text. The time therefore comes from the time button, or from the clock if that button still
     * shows a placeholder or a default time.
     */
    private void setBloodDB(Button bloodLocationButton, Button timeLocationButton, String blood, String type) {
        try {
            String wishcareType = "";

            // The parse runs before setBloodColor, so a non-numeric blood leaves both the button
            // and storage untouched, and the exception is logged.
            ShareApp.setBloodColor(bloodLocationButton, type, Integer.parseInt(blood.trim()));

            wishcareType = type;
            writeDB(ShareApp.RegMenuDate, timeLocationButton, null, wishcareType, blood);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Turns a stored type code into a selector label through ShareApp.getFoodTypeString. Later
     * reads of the type go through getFoodType on this label, so a label that matches no case
     * there reads back as 900.
     */
    private void setFoodTime(Button btnLocation, String foodtype) {
        // common menu setting
        btnLocation.setText(ShareApp.getFoodTypeString(foodtype));
        btnLocation.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
    }

    // maps a menu title to its glucose type code
    private String getFoodType(String foodtype) {
        // Exact match after trimming, so "간식3" gives 803 and "공복" gives 990. Any other text, the
        // numbered placeholders included, gives 900, which mTimeSetListener will not save.
        String wishcareType = "";
        switch (foodtype.trim()) {
            case "아침 식전 2차": wishcareType = "1a2"; break;
            case "아침 식후 2차": wishcareType = "1b2"; break;
            case "점심 식전 2차": wishcareType = "2a2"; break;
            case "점심 식후 2차": wishcareType = "2b2"; break;
            case "저녁 식전 2차": wishcareType = "3a2"; break;
            case "저녁 식후 2차": wishcareType = "3b2"; break;
            case "간식1": wishcareType = "801"; break;
            case "간식2": wishcareType = "802"; break;
            case "간식3": wishcareType = "803"; break;
            case "간식4": wishcareType = "804"; break;
            case "공복": wishcareType = "990"; break;
            default: wishcareType = "900"; break;  // 900 미지정
        }
        return wishcareType;
    }
}
