/*
 * Shows one day's records (glucose, medication, blood pressure, body measures, meals and exercise)
 * from ShareApp.fullJson. It lets the user move to another day or open RegMenu on one of six tabs.
 * The date is kept only as yyyy-MM-dd text in txDate. Changing it shows the spinner and calls
 * ShareApp.callServerGetDateOfTerm; a value of 1 on ShareApp.subjectRx_getDateOfTerm, or onStart,
 * makes isCheckSubscribe re-read that date. updateReadDBDisplay finds the day's lists, sorts each
 * by hm in descending order and passes them to six setDisplay methods. Each of those methods first
 * resets its own views to placeholders and then fills the slots that match.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

/**
 * The activity is its own View.OnClickListener, so a single onClick handles the previous and next
 * arrows, the date text and the six tab labels, telling them apart by view id.
 */
public class Detail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the application object cast in onCreate. Preferences, the loaded JSON, the formatting
     * and coloring helpers and the Rx subject are all reached through it, so no display method can
     * run before onCreate has assigned it.
     */
    ShareApplication ShareApp;

    ImageView btnBefore, btnNext;
    TextView  txDate, txDay;
    /**
     * Each label shows either "수정" or "등록" depending on whether its section has data. onClick
     * reads that text back to choose the ID_TITLE extra, so the label text doubles as state.
     */
    TextView  detail_reg_tab1_isinfo, detail_reg_tab2_isinfo, detail_reg_tab3_isinfo, detail_reg_tab4_isinfo,
            detail_reg_tab5_isinfo, detail_reg_tab6_isinfo;
    /**
     * One container per section. It is made visible when its section has data to show and hidden
     * by the reset helpers and the empty branches.
     */
    LinearLayout detail_reg_tab1_layout, detail_reg_tab2_layout, detail_reg_tab3_layout, detail_reg_tab4_layout,
            detail_reg_tab5_layout, detail_reg_tab6_layout;
    /**
     * Glucose slot views carry the same codes (990, 1a1, 1b1, 2a1, 2b1, 3a1, 3b1, 4a1) that
     * setDisplayGlucose looks for inside each record's type. The add1 to add4 views take extra
     * readings, and btn_add1 to btn_add4 show the label for each extra reading's type.
     */
    TextView  btn_add1, btn_add2, btn_add3, btn_add4,
              time_990, time_1a1, time_1b1, time_2a1, time_2b1, time_3a1, time_3b1, time_4a1,
              time_add1, time_add2, time_add3, time_add4,
              blood_990, blood_1a1, blood_1b1, blood_2a1, blood_2b1, blood_3a1, blood_3b1, blood_4a1,
              blood_add1, blood_add2, blood_add3, blood_add4,
              hba1c_990, hba1c_1a1, hba1c_1b1, hba1c_2a1, hba1c_2b1, hba1c_3a1, hba1c_3b1, hba1c_4a1,
            hba1c_add1, hba1c_add2, hba1c_add3, hba1c_add4;
    /**
     * Rows for the four extra glucose readings; they stay hidden unless setDisplayGlucose places a
     * reading in them.
     */
    LinearLayout blood_layout_add1, blood_layout_add2, blood_layout_add3, blood_layout_add4;
    /**
     * Medication slots 1 to 4 and add1/add2 correspond to record order values 1 to 6 in
     * setDisplayMedication; insulin_type views receive the record's trimmed info text.
     */
    TextView medication_time1, medication_time2, medication_time3, medication_time4,
            medication_time_add1, medication_time_add2,
            medication_value1, medication_value2, medication_value3, medication_value4,
            medication_value_add1, medication_value_add2,
            insulin_type1, insulin_type2, insulin_type3, insulin_type4, insulin_type_add1, insulin_type_add2;
    LinearLayout medication_layout1, medication_layout2, medication_layout3, medication_layout4,
            medication_layout_add1, medication_layout_add2;
    /**
     * Shows the info text of the order-99 medication record, and only when that text is not blank.
     */
    EditText medication_memo;
    /**
     * Three blood-pressure rows, filled from records with order 1, 2 and 3; each row has a time, a
     * high value, a low value and a pulse.
     */
    TextView pressure_time1, pressure_time2, pressure_time3,
            pressure_high1, pressure_high2, pressure_high3,
            pressure_low1, pressure_low2, pressure_low3,
            pressure_pulse1, pressure_pulse2, pressure_pulse3;
    /**
     * Meal slots 100, 200 and 300 plus add1 to add4. The add slots are keyed in setDisplayFood to
     * the type codes 1a0, 1b0, 2b0 and 3b0.
     */
    TextView food_time_100, food_time_200, food_time_300,
            food_time_add1, food_time_add2, food_time_add3, food_time_add4;
    EditText food_memo_100, food_memo_200, food_memo_300,
            food_memo_add1, food_memo_add2, food_memo_add3, food_memo_add4;
    RatingBar food_ratingbar_100, food_ratingbar_200, food_ratingbar_300,
            food_ratingbar_add1, food_ratingbar_add2, food_ratingbar_add3, food_ratingbar_add4;
    RelativeLayout food_layout1, food_layout2, food_layout3,
            food_layout_add1, food_layout_add2, food_layout_add3, food_layout_add4;
    /**
     * Five exercise rows filled from records with order 1 to 5. exercise_stepcounter shows the
     * order-0 record as a step count.
     */
    EditText txMemoExercise1, txMemoExercise2, txMemoExercise3, txMemoExercise4, txMemoExercise5;
    TextView time_exercise1, time_exercise2, time_exercise3, time_exercise4, time_exercise5;
    RelativeLayout exercise_layout1, exercise_layout2, exercise_layout3, exercise_layout4, exercise_layout5;
    TextView exercise_stepcounter;
    /**
     * Body measure fields. inch is derived from belly in setDisplayAddInfo, not read from a
     * record.
     */
    TextView percent, weight, belly, keton, inch;
    LinearLayout percent_layout, weight_layout, belly_layout, keton_layout;
    EditText txMemo;
    /**
     * Spinner shown when a server fetch for a new date starts and hidden in isCheckSubscribe after
     * the redraw.
     */
    AVLoadingIndicatorView loading;

    /**
     * Slot times read from preferences on each reset and shown as the placeholder times of the
     * fixed slots until a record overwrites them.
     */
    String strGlucoseTime990, strGlucoseTime1a1, strGlucoseTime1b1, strGlucoseTime2a1, strGlucoseTime2b1,
            strGlucoseTime3a1, strGlucoseTime3b1, strGlucoseTime4a1;
    String strMedicationTime1, strMedicationTime2, strMedicationTime3, strMedicationTime4;
    String strFoodTime100, strFoodTime200, strFoodTime300;

    /**
     * Placeholder texts written by initPressure1 to initPressure3. They stay visible for any value
     * that is 0 or less, because setDisplayPressure only writes positive values.
     */
    String        defaultPressureHigh  = "수축기 ㎜Hg";
    String        defaultPressureLow   = "이완기 ㎜Hg";
    String        defaultPressurePulse = "심박수 회/분";

    /**
     * Each comparator calls compareTo with the operands swapped, so lists sort in descending hm
     * string order. For equal-length strings such as "1830" and "0730", "1830" comes first. When
     * several records fall into one slot, the later write wins, so the record with the smallest hm
     * is the one that stays visible.
     */
    Comparator<DTOGlucose> orderGlucose = (o1, o2) -> o2.getHm().compareTo(o1.getHm());
    Comparator<DTOMedication> orderMedication = (o1, o2) -> o2.getHm().compareTo(o1.getHm());
    Comparator<DTOPressure> orderPressure = (o1, o2) -> o2.getHm().compareTo(o1.getHm());
    Comparator<DTOAddInfo> orderAddInfo = (o1, o2) -> o2.getHm().compareTo(o1.getHm());
    Comparator<DTOFood> orderFood = (o1, o2) -> o2.getHm().compareTo(o1.getHm());
    Comparator<DTOExercise> orderExercise = (o1, o2) -> o2.getHm().compareTo(o1.getHm());

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow (android.R.id.home) ends the screen with RESULT_OK and the starting
        // intent, just as the back key does in onKeyDown, so the caller gets the same result
        // either way.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Subscription to the application-level date subject, created in onCreate and kept here so
     * onDestroy can end it.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the application subject from calling isCheckSubscribe on the views of a
        // destroyed activity. Setting the field to null makes a second pass through onDestroy do
        // nothing.
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be the first statement, because the theme call, the date setup and every display
        // method go through ShareApp.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are the
        // conditions under which the platform applies setStatusBarColor, so these two lines must
        // come before that call.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; each lookup would otherwise return
        // null.
        setContentView(R.layout.detail);

        Toolbar gtb = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(gtb);
        // The up arrow enabled here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setTitle("정보 보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnBefore = (ImageView) findViewById(R.id.before);
        btnNext = (ImageView) findViewById(R.id.next);
        txDate = (TextView) findViewById(R.id.date);
        txDay = (TextView) findViewById(R.id.day);

        // The two arrows step the date one day in either direction, and tapping the date text
        // opens a date picker, all through onClick.
        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        txDate.setOnClickListener(this);

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        // The spinner starts hidden and is shown only while a fetch for a newly chosen date is in
        // progress.
        loading.setVisibility(View.GONE);

        detail_reg_tab1_isinfo = (TextView) findViewById(R.id.detail_reg_tab1_isinfo);
        detail_reg_tab2_isinfo = (TextView) findViewById(R.id.detail_reg_tab2_isinfo);
        detail_reg_tab3_isinfo = (TextView) findViewById(R.id.detail_reg_tab3_isinfo);
        detail_reg_tab4_isinfo = (TextView) findViewById(R.id.detail_reg_tab4_isinfo);
        detail_reg_tab5_isinfo = (TextView) findViewById(R.id.detail_reg_tab5_isinfo);
        detail_reg_tab6_isinfo = (TextView) findViewById(R.id.detail_reg_tab6_isinfo);
        // Each tab label opens RegMenu for its section; the label's current text decides whether
        // RegMenu receives "수정" or "등록".
        detail_reg_tab1_isinfo.setOnClickListener(this);
        detail_reg_tab2_isinfo.setOnClickListener(this);
        detail_reg_tab3_isinfo.setOnClickListener(this);
        detail_reg_tab4_isinfo.setOnClickListener(this);
        detail_reg_tab5_isinfo.setOnClickListener(this);
        detail_reg_tab6_isinfo.setOnClickListener(this);
        detail_reg_tab1_layout = (LinearLayout) findViewById(R.id.detail_reg_tab1_layout);
        detail_reg_tab2_layout = (LinearLayout) findViewById(R.id.detail_reg_tab2_layout);
        detail_reg_tab3_layout = (LinearLayout) findViewById(R.id.detail_reg_tab3_layout);
        detail_reg_tab4_layout = (LinearLayout) findViewById(R.id.detail_reg_tab4_layout);
        detail_reg_tab5_layout = (LinearLayout) findViewById(R.id.detail_reg_tab5_layout);
        detail_reg_tab6_layout = (LinearLayout) findViewById(R.id.detail_reg_tab6_layout);
        // 혈당
        btn_add1 = (TextView) findViewById(R.id.btn_add1);
        btn_add2 = (TextView) findViewById(R.id.btn_add2);
        btn_add3 = (TextView) findViewById(R.id.btn_add3);
        btn_add4 = (TextView) findViewById(R.id.btn_add4);
        time_990 = (TextView) findViewById(R.id.time_990);
        time_1a1 = (TextView) findViewById(R.id.time_1a1);
        time_1b1 = (TextView) findViewById(R.id.time_1b1);
        time_2a1 = (TextView) findViewById(R.id.time_2a1);
        time_2b1 = (TextView) findViewById(R.id.time_2b1);
        time_3a1 = (TextView) findViewById(R.id.time_3a1);
        time_3b1 = (TextView) findViewById(R.id.time_3b1);
        time_4a1 = (TextView) findViewById(R.id.time_4a1);
        time_add1 = (TextView) findViewById(R.id.time_add1);
        time_add2 = (TextView) findViewById(R.id.time_add2);
        time_add3 = (TextView) findViewById(R.id.time_add3);
        time_add4 = (TextView) findViewById(R.id.time_add4);
        blood_990 = (TextView) findViewById(R.id.blood_990);
        blood_1a1 = (TextView) findViewById(R.id.blood_1a1);
        blood_1b1 = (TextView) findViewById(R.id.blood_1b1);
        blood_2a1 = (TextView) findViewById(R.id.blood_2a1);
        blood_2b1 = (TextView) findViewById(R.id.blood_2b1);
        blood_3a1 = (TextView) findViewById(R.id.blood_3a1);
        blood_3b1 = (TextView) findViewById(R.id.blood_3b1);
        blood_4a1 = (TextView) findViewById(R.id.blood_4a1);
        blood_add1 = (TextView) findViewById(R.id.blood_add1);
        blood_add2 = (TextView) findViewById(R.id.blood_add2);
        blood_add3 = (TextView) findViewById(R.id.blood_add3);
        blood_add4 = (TextView) findViewById(R.id.blood_add4);
        // hba1c
        hba1c_990 = (TextView) findViewById(R.id.hba1c_990);
        hba1c_1a1 = (TextView) findViewById(R.id.hba1c_1a1);
        hba1c_1b1 = (TextView) findViewById(R.id.hba1c_1b1);
        hba1c_2a1 = (TextView) findViewById(R.id.hba1c_2a1);
        hba1c_2b1 = (TextView) findViewById(R.id.hba1c_2b1);
        hba1c_3a1 = (TextView) findViewById(R.id.hba1c_3a1);
        hba1c_3b1 = (TextView) findViewById(R.id.hba1c_3b1);
        hba1c_4a1 = (TextView) findViewById(R.id.hba1c_4a1);
        hba1c_add1 = (TextView) findViewById(R.id.hba1c_add1);
        hba1c_add2 = (TextView) findViewById(R.id.hba1c_add2);
        hba1c_add3 = (TextView) findViewById(R.id.hba1c_add3);
        hba1c_add4 = (TextView) findViewById(R.id.hba1c_add4);
        blood_layout_add1 = (LinearLayout) findViewById(R.id.blood_layout_add1);
        blood_layout_add2 = (LinearLayout) findViewById(R.id.blood_layout_add2);
        blood_layout_add3 = (LinearLayout) findViewById(R.id.blood_layout_add3);
        blood_layout_add4 = (LinearLayout) findViewById(R.id.blood_layout_add4);
        // 투약
        medication_time1 = (TextView) findViewById(R.id.medication_time1);
        medication_time2 = (TextView) findViewById(R.id.medication_time2);
        medication_time3 = (TextView) findViewById(R.id.medication_time3);
        medication_time4 = (TextView) findViewById(R.id.medication_time4);
        medication_time_add1 = (TextView) findViewById(R.id.medication_time_add1);
        medication_time_add2 = (TextView) findViewById(R.id.medication_time_add2);
        medication_value1 = (TextView) findViewById(R.id.medication_value1);
        medication_value2 = (TextView) findViewById(R.id.medication_value2);
        medication_value3 = (TextView) findViewById(R.id.medication_value3);
        medication_value4 = (TextView) findViewById(R.id.medication_value4);
        medication_value_add1 = (TextView) findViewById(R.id.medication_value_add1);
        medication_value_add2 = (TextView) findViewById(R.id.medication_value_add2);
        medication_layout1 = (LinearLayout) findViewById(R.id.medication_layout1);
        medication_layout2 = (LinearLayout) findViewById(R.id.medication_layout2);
        medication_layout3 = (LinearLayout) findViewById(R.id.medication_layout3);
        medication_layout4 = (LinearLayout) findViewById(R.id.medication_layout4);
        medication_layout_add1 = (LinearLayout) findViewById(R.id.medication_layout_add1);
        medication_layout_add2 = (LinearLayout) findViewById(R.id.medication_layout_add2);
        insulin_type1 = (TextView) findViewById(R.id.insulin_type1);
        insulin_type2 = (TextView) findViewById(R.id.insulin_type2);
        insulin_type3 = (TextView) findViewById(R.id.insulin_type3);
        insulin_type4 = (TextView) findViewById(R.id.insulin_type4);
        insulin_type_add1 = (TextView) findViewById(R.id.insulin_type_add1);
        insulin_type_add2 = (TextView) findViewById(R.id.insulin_type_add2);
        medication_memo = (EditText) findViewById(R.id.medication_memo);
        // 혈압
        pressure_time1 = (TextView) findViewById(R.id.pressure_time1);
        pressure_time2 = (TextView) findViewById(R.id.pressure_time2);
        pressure_time3 = (TextView) findViewById(R.id.pressure_time3);
        pressure_low1 = (TextView) findViewById(R.id.pressure_low1);
        pressure_low2 = (TextView) findViewById(R.id.pressure_low2);
        pressure_low3 = (TextView) findViewById(R.id.pressure_low3);
        pressure_high1 = (TextView) findViewById(R.id.pressure_high1);
        pressure_high2 = (TextView) findViewById(R.id.pressure_high2);
        pressure_high3 = (TextView) findViewById(R.id.pressure_high3);
        pressure_pulse1 = (TextView) findViewById(R.id.pressure_pulse1);
        pressure_pulse2 = (TextView) findViewById(R.id.pressure_pulse2);
        pressure_pulse3 = (TextView) findViewById(R.id.pressure_pulse3);
        // 식사
        food_time_100 = (TextView) findViewById(R.id.food_time_100);
        food_time_200 = (TextView) findViewById(R.id.food_time_200);
        food_time_300 = (TextView) findViewById(R.id.food_time_300);
        food_time_add1 = (TextView) findViewById(R.id.food_time_add1);
        food_time_add2 = (TextView) findViewById(R.id.food_time_add2);
        food_time_add3 = (TextView) findViewById(R.id.food_time_add3);
        food_time_add4 = (TextView) findViewById(R.id.food_time_add4);
        food_memo_100 = (EditText) findViewById(R.id.food_memo_100);
        food_memo_200 = (EditText) findViewById(R.id.food_memo_200);
        food_memo_300 = (EditText) findViewById(R.id.food_memo_300);
        food_memo_add1 = (EditText) findViewById(R.id.food_memo_add1);
        food_memo_add2 = (EditText) findViewById(R.id.food_memo_add2);
        food_memo_add3 = (EditText) findViewById(R.id.food_memo_add3);
        food_memo_add4 = (EditText) findViewById(R.id.food_memo_add4);
        food_ratingbar_100 = (RatingBar) findViewById(R.id.food_ratingbar_100);
        food_ratingbar_200 = (RatingBar) findViewById(R.id.food_ratingbar_200);
        food_ratingbar_300 = (RatingBar) findViewById(R.id.food_ratingbar_300);
        food_ratingbar_add1 = (RatingBar) findViewById(R.id.food_ratingbar_add1);
        food_ratingbar_add2 = (RatingBar) findViewById(R.id.food_ratingbar_add2);
        food_ratingbar_add3 = (RatingBar) findViewById(R.id.food_ratingbar_add3);
        food_ratingbar_add4 = (RatingBar) findViewById(R.id.food_ratingbar_add4);
        food_layout1 = (RelativeLayout) findViewById(R.id.food_layout1);
        food_layout2 = (RelativeLayout) findViewById(R.id.food_layout2);
        food_layout3 = (RelativeLayout) findViewById(R.id.food_layout3);
        food_layout_add1 = (RelativeLayout) findViewById(R.id.food_layout_add1);
        food_layout_add2 = (RelativeLayout) findViewById(R.id.food_layout_add2);
        food_layout_add3 = (RelativeLayout) findViewById(R.id.food_layout_add3);
        food_layout_add4 = (RelativeLayout) findViewById(R.id.food_layout_add4);
        // 활동
        txMemoExercise1 = (EditText) findViewById(R.id.memo_exercise1);
        txMemoExercise2 = (EditText) findViewById(R.id.memo_exercise2);
        txMemoExercise3 = (EditText) findViewById(R.id.memo_exercise3);
        txMemoExercise4 = (EditText) findViewById(R.id.memo_exercise4);
        txMemoExercise5 = (EditText) findViewById(R.id.memo_exercise5);
        time_exercise1 = (TextView) findViewById(R.id.time_exercise1);
        time_exercise2 = (TextView) findViewById(R.id.time_exercise2);
        time_exercise3 = (TextView) findViewById(R.id.time_exercise3);
        time_exercise4 = (TextView) findViewById(R.id.time_exercise4);
        time_exercise5 = (TextView) findViewById(R.id.time_exercise5);
        exercise_layout1 = (RelativeLayout) findViewById(R.id.exercise_layout1);
        exercise_layout2 = (RelativeLayout) findViewById(R.id.exercise_layout2);
        exercise_layout3 = (RelativeLayout) findViewById(R.id.exercise_layout3);
        exercise_layout4 = (RelativeLayout) findViewById(R.id.exercise_layout4);
        exercise_layout5 = (RelativeLayout) findViewById(R.id.exercise_layout5);
        exercise_stepcounter = (TextView) findViewById(R.id.detail_reg_tab6_stepcounter);
        // 메모
        txMemo = (EditText) findViewById(R.id.memo);
        percent = (TextView) findViewById(R.id.percent);
        weight = (TextView) findViewById(R.id.weight);
        belly = (TextView) findViewById(R.id.belly);
        inch = (TextView) findViewById(R.id.inch);
        keton = (TextView) findViewById(R.id.keton);
        percent_layout = (LinearLayout) findViewById(R.id.percent_layout);
        weight_layout = (LinearLayout) findViewById(R.id.weight_layout);
        belly_layout = (LinearLayout) findViewById(R.id.belly_layout);
        keton_layout = (LinearLayout) findViewById(R.id.keton_layout);

        // Copies the starting date into txDate. Every later read, in isCheckSubscribe, onClick and
        // setDateBeforNext, parses txDate, so this text is the screen's only date state. A missing
        // extra leaves txDate with its layout text. A value shorter than eight characters makes
        // substring throw, and the empty catch then skips the day-of-week line as well.
        try {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                if (extras.getString("ID_YYYYMMDD") != null) {
                    String strDate = extras.getString("ID_YYYYMMDD");
                    // Characters 0 to 3 become the year, 4 to 5 the month and 6 to 7 the day,
                    // joined with dashes; an eight-digit value therefore becomes a ten-character
                    // yyyy-MM-dd string.
                    String strYmd = strDate.substring(0, 4) + "-" + strDate.substring(4, 6) + "-" + strDate.substring(6, 8);

                    txDate.setText(strYmd);
                    // getDateDay gets the same yyyy-MM-dd text and pattern, and "요일" is appended
                    // to its result for the day label.
                    String strDay = ShareApp.getDateDay(strYmd, "yyyy-MM-dd") + "요일";
                    txDay.setText(strDay);
                }
            }
        } catch (Exception e) {}

        // Every value emitted by the subject is passed to isCheckSubscribe, which acts only on 1.
        // The subscription is made after txDate is filled, so even the first emission has a date
        // to read.
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(value -> isCheckSubscribe(value));

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs a full refresh each time the screen becomes visible again, for example on
            // return from RegMenu, so changes made there show without a new server fetch. The date
            // comes from txDate as it is at that moment.
            isCheckSubscribe(1);
        } catch (Exception e) {
        }
    }

    /**
     * Only a value of 1 triggers a re-read. Any other value leaves both the screen and the spinner
     * as they are, and a null value throws on unboxing and is logged.
     */
    private void isCheckSubscribe(Integer value) {
        try {
            if (value == 1) {
                // Removing the dashes turns yyyy-MM-dd into the eight digits that
                // updateReadDBDisplay matches against each record's yyyymmdd.
                String strDate = txDate.getText().toString().trim().replace("-", "").trim();

                updateReadDBDisplay(strDate);
                // The spinner is hidden only after the redraw, so it stays visible for as long as
                // a value other than 1 keeps arriving.
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {Logger.e(e.toString());}
    }

    /**
     * Listener for the dialog opened by tapping the date. It writes the chosen date into txDate
     * and starts a server fetch; the screen itself is redrawn later, when the subject emits.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Acts only while the picker view is on screen; otherwise the call changes nothing.
            if (view.isShown()) {
                int nYear = year;
                // DatePicker months are 0-based, so 1 is added before formatting; a month value of
                // 0 becomes "01".
                int nMonth = monthOfYear + 1;
                int nDay = dayOfMonth;

                // Zero padding keeps fixed widths, so the substring positions used in onClick
                // (0-4, 5-7, 8-10) and in setDateBeforNext (0-4, 4-6, 6-8 after stripping) stay
                // valid.
                String strYear = String.format("%04d", nYear);
                String strMonth = String.format("%02d", nMonth);
                String strDay = String.format("%02d", nDay);

                String strDate = strYear + "-" + strMonth + "-" + strDay;
                txDate.setText(strDate);
                String strDateDay =ShareApp.getDateDay(strDate, "yyyy-MM-dd") + "요일";
                txDay.setText(strDateDay);

                // The server call takes the date as eight digits, so the dashes are removed; the
                // spinner shown next is hidden again by isCheckSubscribe.
                strDate = strDate.replace("-", "").replace(".", "").trim();
                loading.setVisibility(View.VISIBLE);
                ShareApp.callServerGetDateOfTerm(strDate);
            }
        }
    };

    /**
     * Expects strDate as eight digits. If no DTODate matches, the six lists stay empty and every
     * section falls back to its "등록" state. A match hands over the day's own lists, not copies, so
     * the sorting below reorders the data held in ShareApp.fullJson.
     */
    public void updateReadDBDisplay(String strDate) {

        try {
            ArrayList<DTOGlucose> mDTOGlucose = new ArrayList<>();
            ArrayList<DTOMedication> mDTOMedication = new ArrayList<>();
            ArrayList<DTOPressure> mDTOPressure = new ArrayList<>();
            ArrayList<DTOAddInfo> mDTOAddInfo = new ArrayList<>();
            ArrayList<DTOFood> mDTOFood = new ArrayList<>();
            ArrayList<DTOExercise> mDTOExercise = new ArrayList<>();
            for (DTODate data : ShareApp.fullJson.date) {
                // Uses contains, not equality, and the break keeps only the first matching entry
                // in fullJson order.
                if (data.getYyyymmdd().contains(strDate)) {
                    mDTOGlucose = data.glucose;
                    mDTOMedication = data.medication;
                    mDTOPressure = data.pressure;
                    mDTOAddInfo = data.addinfo;
                    mDTOFood = data.food;
                    mDTOExercise = data.exercise;
                    break;
                }
            }

            // Sorting must happen before display, because slot filling depends on list order. For
            // example, the first extra glucose reading in sorted order, the one with the largest
            // hm, goes to add1. A null list makes Collections.sort throw, and the catch then skips
            // every display call that follows.
            Collections.sort(mDTOGlucose, orderGlucose);
            Collections.sort(mDTOMedication, orderMedication);
            Collections.sort(mDTOPressure, orderPressure);
            Collections.sort(mDTOAddInfo, orderAddInfo);
            Collections.sort(mDTOFood, orderFood);
            Collections.sort(mDTOExercise, orderExercise);

            // Each setDisplay method resets its own views before filling them, so the order of
            // these six calls does not change what appears.
            setDisplayGlucose(mDTOGlucose);
            setDisplayMedication(mDTOMedication);
            setDisplayPressure(mDTOPressure);
            setDisplayAddInfo(mDTOAddInfo);
            setDisplayFood(mDTOFood);
            setDisplayExercise(mDTOExercise);

        } catch (Exception e) {}

    }

    private void setDisplayGlucose(ArrayList<DTOGlucose> mDTOGlucose) {
        try {

            // The reset runs first, so a slot that has no record for the new day shows its
            // placeholder instead of the previous day's value.
            ininDisplayGlucose();

            // "수정" is set first; the isinfo check below can still switch the tab back to "등록"
            // after the loop.
            if (mDTOGlucose.size() > 0) {
                detail_reg_tab1_isinfo.setText("수정");
                detail_reg_tab1_layout.setVisibility(View.VISIBLE);
                // The flags fill add1, add2 and add3 in list order. Once all three are set, each
                // further extra reading lands in add4 and replaces the one written before it. With
                // five extras whose hm values are 2100, 1500, 1000, 0900 and 0800, add1 to add3
                // get the first three, and add4 ends up holding 0800.
                boolean addcheck1 = false;
                boolean addcheck2 = false;
                boolean addcheck3 = false;
                for (DTOGlucose data : mDTOGlucose) {
                    // Fixed slots are matched by a substring of the type. When two records match
                    // the same slot, the later one in the list overwrites the earlier one.
                    if (data.getType().contains("990")) {
                        ShareApp.setBloodColor(blood_990, data.getType(), data.getValue());
                        ShareApp.setTime(time_990, data.getHm());
                        // The estimate next to each reading comes from ShareApp.bloodToHbA1c,
                        // given the same value that setBloodColor receives.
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
                    // Additional readings fill the add1..add4 slots in order
                    if ((data.getType().contains("a2") ||
                            data.getType().contains("b2") ||
                            data.getType().contains("80")) && (! addcheck1) && (! addcheck2) && (! addcheck3)) {
                        addcheck1 = true;
                        ShareApp.setBloodColor(blood_add1, data.getType(), data.getValue());
                        ShareApp.setTime(time_add1, data.getHm());
                        // The extra slot's label is replaced by ShareApp.getFoodTypeString of the
                        // record type, and dark text marks it as filled. The init helpers restore
                        // the "추가" label and light color on the next reset.
                        btn_add1.setText(ShareApp.getFoodTypeString(data.getType()));
                        btn_add1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        blood_layout_add1.setVisibility(View.VISIBLE);
                        hba1c_add1.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    } else if ((data.getType().contains("a2") ||
                            data.getType().contains("b2") ||
                            data.getType().contains("80")) && addcheck1 && (! addcheck2) && (! addcheck3)) {
                        addcheck2 = true;
                        ShareApp.setBloodColor(blood_add2, data.getType(), data.getValue());
                        ShareApp.setTime(time_add2, data.getHm());
                        btn_add2.setText(ShareApp.getFoodTypeString(data.getType()));
                        btn_add2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        blood_layout_add2.setVisibility(View.VISIBLE);
                        hba1c_add2.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    } else if ((data.getType().contains("a2") ||
                            data.getType().contains("b2") ||
                            data.getType().contains("80")) && addcheck1 && addcheck2 && (! addcheck3)) {
                        addcheck3 = true;
                        ShareApp.setBloodColor(blood_add3, data.getType(), data.getValue());
                        ShareApp.setTime(time_add3, data.getHm());
                        btn_add3.setText(ShareApp.getFoodTypeString(data.getType()));
                        btn_add3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        blood_layout_add3.setVisibility(View.VISIBLE);
                        hba1c_add3.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    } else if ((data.getType().contains("a2") ||
                            data.getType().contains("b2") ||
                            data.getType().contains("80")) && addcheck1 && addcheck2 && addcheck3) {
                        ShareApp.setBloodColor(blood_add4, data.getType(), data.getValue());
                        ShareApp.setTime(time_add4, data.getHm());
                        btn_add4.setText(ShareApp.getFoodTypeString(data.getType()));
                        btn_add4.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        blood_layout_add4.setVisibility(View.VISIBLE);
                        hba1c_add4.setText(ShareApp.bloodToHbA1c(data.getValue()));
                    }

                }

                // Each init helper leaves only the unit "㎎/㎗" in the fixed blood slots, so any
                // text that remains after removing the unit means that slot was written. Only the
                // eight fixed slots are checked, so a day with extra readings alone ends up with
                // "등록" and a hidden tab.
                boolean isinfo = false;
                if (blood_990.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_1a1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_1b1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_2a1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_2b1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_3a1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_3b1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}
                if (blood_4a1.getText().toString().replace("㎎/㎗", "").trim().length() > 0) {isinfo = true;}

                if (! isinfo) {
                    detail_reg_tab1_isinfo.setText("등록");
                    detail_reg_tab1_layout.setVisibility(View.GONE);
                }

            } else {
                // An empty list gives the "등록" label; onClick later sends this same text as
                // ID_TITLE.
                detail_reg_tab1_isinfo.setText("등록");
                detail_reg_tab1_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Only the method name is logged, not the exception, so the cause of a failure here
            // does not appear in the log.
            Log.e(getLocalClassName(), "setDisplayGlucose");
        }
    }

    private void setDisplayMedication(ArrayList<DTOMedication> mDTOMedication) {
        try {

            // The reset hides every row and the memo field, so only slots with a record for this
            // day become visible.
            ininDisplayMedication();

            // The tab opens for any non-empty list, even when it holds nothing but an order-99
            // record with a blank memo.
            if (mDTOMedication.size() > 0) {
                detail_reg_tab2_isinfo.setText("수정");
                detail_reg_tab2_layout.setVisibility(View.VISIBLE);
                for (DTOMedication data : mDTOMedication) {
                    // Orders 1 to 4 fill the fixed rows and 5 and 6 fill the two extra rows; any
                    // other value apart from 99 is ignored. A duplicate order overwrites the row,
                    // so the later record in the sorted list is the one shown.
                    if (data.getOrder() == 1) {
                        setMedicationValueColor(medication_value1, data.getValue());
                        ShareApp.setTime(medication_time1, data.getHm());
                        medication_layout1.setVisibility(View.VISIBLE);
                        insulin_type1.setText(data.getInfo().trim());
                    }
                    if (data.getOrder() == 2) {
                        setMedicationValueColor(medication_value2, data.getValue());
                        ShareApp.setTime(medication_time2, data.getHm());
                        medication_layout2.setVisibility(View.VISIBLE);
                        insulin_type2.setText(data.getInfo().trim());
                    }
                    if (data.getOrder() == 3) {
                        setMedicationValueColor(medication_value3, data.getValue());
                        ShareApp.setTime(medication_time3, data.getHm());
                        medication_layout3.setVisibility(View.VISIBLE);
                        insulin_type3.setText(data.getInfo().trim());
                    }
                    if (data.getOrder() == 4) {
                        setMedicationValueColor(medication_value4, data.getValue());
                        ShareApp.setTime(medication_time4, data.getHm());
                        medication_layout4.setVisibility(View.VISIBLE);
                        insulin_type4.setText(data.getInfo().trim());
                    }
                    if (data.getOrder() == 5) {
                        setMedicationValueColor(medication_value_add1, data.getValue());
                        ShareApp.setTime(medication_time_add1, data.getHm());
                        medication_layout_add1.setVisibility(View.VISIBLE);
                        insulin_type_add1.setText(data.getInfo().trim());
                    }
                    if (data.getOrder() == 6) {
                        setMedicationValueColor(medication_value_add2, data.getValue());
                        ShareApp.setTime(medication_time_add2, data.getHm());
                        medication_layout_add2.setVisibility(View.VISIBLE);
                        insulin_type_add2.setText(data.getInfo().trim());
                    }
                    // The order-99 record holds a memo rather than a dose. It is shown only when
                    // its trimmed info is not empty; otherwise the field stays hidden from the
                    // reset.
                    if (data.getOrder() == 99) {
                        if (data.getInfo().trim().length() > 0) {
                            medication_memo.setText(data.getInfo().trim());
                            medication_memo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                detail_reg_tab2_isinfo.setText("등록");
                detail_reg_tab2_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {}
    }

    private void setDisplayPressure(ArrayList<DTOPressure> mDTOPressure) {

        try {

            // The reset puts the placeholder text back in every field, so any value skipped below
            // because it is not positive shows that placeholder.
            initPressure1();
            initPressure2();
            initPressure3();
            // These row containers are not kept in fields and are looked up again on every call.
            // They start hidden and are shown only for orders 1 to 3.
            LinearLayout pressure_layout1 = (LinearLayout) findViewById(R.id.pressure_layout1);
            LinearLayout pressure_layout2 = (LinearLayout) findViewById(R.id.pressure_layout2);
            LinearLayout pressure_layout3 = (LinearLayout) findViewById(R.id.pressure_layout3);
            pressure_layout1.setVisibility(View.GONE);
            pressure_layout2.setVisibility(View.GONE);
            pressure_layout3.setVisibility(View.GONE);

            if (mDTOPressure.size() > 0) {
                detail_reg_tab3_isinfo.setText("수정");
                detail_reg_tab3_layout.setVisibility(View.VISIBLE);
                for (DTOPressure data : mDTOPressure) {
                    if (data.getOrder() == 1) {
                        // A value of 0 or less is treated as not recorded and leaves the
                        // placeholder, so a record with only a pulse still shows its row with the
                        // two pressure placeholders.
                        if (data.getHigh() > 0) {
                            ShareApp.setPressureHighColor(pressure_high1, data.getHigh());
                        }
                        if (data.getLow() > 0) {
                            ShareApp.setPressureLowColor(pressure_low1, data.getLow());
                        }
                        if (data.getPulse() > 0) {
                            ShareApp.setPulseColor(pressure_pulse1, data.getPulse());
                        }
                        // Time and row visibility are set whatever the values are, so a record
                        // whose values are all 0 still shows a row with its time and placeholders.
                        ShareApp.setTime(pressure_time1, data.getHm());
                        pressure_layout1.setVisibility(View.VISIBLE);
                    }
                    if (data.getOrder() == 2) {
                        if (data.getHigh() > 0) {
                            ShareApp.setPressureHighColor(pressure_high2, data.getHigh());
                        }
                        if (data.getLow() > 0) {
                            ShareApp.setPressureLowColor(pressure_low2, data.getLow());
                        }
                        if (data.getPulse() > 0) {
                            ShareApp.setPulseColor(pressure_pulse2, data.getPulse());
                        }
                        ShareApp.setTime(pressure_time2, data.getHm());
                        pressure_layout2.setVisibility(View.VISIBLE);
                    }
                    if (data.getOrder() == 3) {
                        if (data.getHigh() > 0) {
                            ShareApp.setPressureHighColor(pressure_high3, data.getHigh());
                        }
                        if (data.getLow() > 0) {
                            ShareApp.setPressureLowColor(pressure_low3, data.getLow());
                        }
                        if (data.getPulse() > 0) {
                            ShareApp.setPulseColor(pressure_pulse3, data.getPulse());
                        }
                        ShareApp.setTime(pressure_time3, data.getHm());
                        pressure_layout3.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                detail_reg_tab3_isinfo.setText("등록");
                detail_reg_tab3_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    private void setDisplayAddInfo(ArrayList<DTOAddInfo> mDTOAddInfo) {
        try {
            // The reset writes only the unit as placeholder text in light gray; a filled field
            // receives the number, the unit and dark text.
            percent.setText("%");
            percent.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            weight.setText("㎏");
            weight.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            belly.setText("㎝");
            belly.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            keton.setText("mmol/L");
            keton.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            txMemo.setText("");
            percent_layout.setVisibility(View.GONE);
            weight_layout.setVisibility(View.GONE);
            belly_layout.setVisibility(View.GONE);
            keton_layout.setVisibility(View.GONE);
            txMemo.setVisibility(View.GONE);

            // Every record is applied in list order, and a non-blank field in a later record
            // overwrites the same field from an earlier one. A field that cannot be parsed as a
            // number throws; the method-wide catch then skips the rest, including the tab label
            // update.
            for (DTOAddInfo data : mDTOAddInfo) {

                if (data.getPercent().trim().length() > 0) {
                    // The percent field is parsed as a Double and formatted and colored by
                    // ShareApp.setHba1cColor, unlike the other fields, which are formatted here.
                    ShareApp.setHba1cColor(percent, Double.valueOf(data.getPercent().trim()));
                    percent_layout.setVisibility(View.VISIBLE);
                }
                if (data.getWeight().trim().length() > 0) {
                    // Locale.KOREA fixes the decimal point as "." so the ".0" removal works. For
                    // example, "72" formats to "72.0 ㎏" and becomes "72 ㎏", while "72.5" stays
                    // "72.5 ㎏".
                    String strWeight = String.format(Locale.KOREA, "%.1f", Float.valueOf(data.getWeight().trim())) + " ㎏";
                    weight.setText(strWeight.replace(".0", ""));
                    weight.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    weight_layout.setVisibility(View.VISIBLE);
                }
                if (data.getBelly().trim().length() > 0) {
                    String strBelly = String.format(Locale.KOREA, "%.1f", Float.valueOf(data.getBelly().trim())) + " ㎝";
                    belly.setText(strBelly.replace(".0",""));
                    belly.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    belly_layout.setVisibility(View.VISIBLE);

                    // Belly is first rounded to one decimal and then divided by 2.54. For example,
                    // 86.4 gives 34.0157…, which is shown as "34.0 inch". This text uses the
                    // default locale and keeps its ".0".
                    Double dInch = Double.parseDouble(String.format(Locale.KOREA, "%.1f", Float.valueOf(data.getBelly().trim()))) / 2.54;
                    String str = String.format("%.1f inch", dInch);
                    inch.setText(str);
                }
                if (data.getKeton().trim().length() > 0) {
                    String strKeton = String.format(Locale.KOREA, "%.1f",Float.valueOf(data.getKeton().trim())) + " mmol/L";
                    keton.setText(strKeton.replace(".0", ""));
                    keton.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    keton_layout.setVisibility(View.VISIBLE);
                }
                if (data.getMemo().trim().length() > 0) {
                    txMemo.setText(data.getMemo().trim());
                    txMemo.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    txMemo.setVisibility(View.VISIBLE);
                }
            }

            // The tab state depends only on whether records exist; a record whose fields are all
            // blank still opens the tab.
            if (mDTOAddInfo.size() > 0) {
                detail_reg_tab4_isinfo.setText("수정");
                detail_reg_tab4_layout.setVisibility(View.VISIBLE);
            } else {
                detail_reg_tab4_isinfo.setText("등록");
                detail_reg_tab4_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    private void setDisplayFood(ArrayList<DTOFood> mDTOFood) {
        try {
            // The reset sets every meal slot to its preference time, puts "메모" in the memos, sets
            // ratings to 0 stars and hides all rows.
            ininDisplayFood();
            if (mDTOFood.size() > 0) {
                detail_reg_tab5_isinfo.setText("수정");
                detail_reg_tab5_layout.setVisibility(View.VISIBLE);

                // One rating per slot, overwritten each time a record matches that slot. Only
                // their sum is used, to decide whether the tab stays open.
                int isRating1  = 0;
                int isRating2  = 0;
                int isRating3  = 0;
                int isRating4  = 0;
                int isRating5  = 0;
                int isRating6  = 0;
                int isRating7  = 0;

                for (DTOFood data : mDTOFood) {
                    // Slots are chosen by a substring of the type. A record whose type contains
                    // more than one code fills every slot it matches.
                    if (data.getType().contains("100")) {
                        setFoodMemo(food_memo_100, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_100, data.getRating());
                        isRating1 = data.getRating();
                        ShareApp.setTime(food_time_100, data.getHm());
                        food_layout1.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("200")) {
                        setFoodMemo(food_memo_200, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_200, data.getRating());
                        isRating2 = data.getRating();
                        ShareApp.setTime(food_time_200, data.getHm());
                        food_layout2.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("300")) {
                        setFoodMemo(food_memo_300, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_300, data.getRating());
                        isRating3 = data.getRating();
                        ShareApp.setTime(food_time_300, data.getHm());
                        food_layout3.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("1a0")) {
                        setFoodMemo(food_memo_add1, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_add1, data.getRating());
                        isRating4 = data.getRating();
                        ShareApp.setTime(food_time_add1, data.getHm());
                        food_layout_add1.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("1b0")) {
                        setFoodMemo(food_memo_add2, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_add2, data.getRating());
                        isRating5 = data.getRating();
                        ShareApp.setTime(food_time_add2, data.getHm());
                        food_layout_add2.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("2b0")) {
                        setFoodMemo(food_memo_add3, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_add3, data.getRating());
                        isRating6 = data.getRating();
                        ShareApp.setTime(food_time_add3, data.getHm());
                        food_layout_add3.setVisibility(View.VISIBLE);
                    }
                    if (data.getType().contains("3b0")) {
                        setFoodMemo(food_memo_add4, data.getMemo(), data.getFoodInfo());
                        ShareApp.setRatingColor(food_ratingbar_add4, data.getRating());
                        isRating7 = data.getRating();
                        ShareApp.setTime(food_time_add4, data.getHm());
                        food_layout_add4.setVisibility(View.VISIBLE);
                    }
                }

                // The tab is closed unless at least one shown meal has a positive rating. For
                // example, a day whose meals have memos but all ratings at 0 ends with "등록" and a
                // hidden tab.
                if ((isRating1 + isRating2 + isRating3 + isRating4 +
                     isRating5 + isRating6 + isRating7) <= 0) {
                    detail_reg_tab5_isinfo.setText("등록");
                    detail_reg_tab5_layout.setVisibility(View.GONE);
                }

            } else {
                detail_reg_tab5_isinfo.setText("등록");
                detail_reg_tab5_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

    }

    private void setDisplayExercise(ArrayList<DTOExercise> mDTOExercise) {
        try {
            // The reset gives every row the "시간 ▼" time placeholder, empty memos and hidden
            // layouts, and clears the step text.
            time_exercise1.setText("시간" + " ▼");
            time_exercise2.setText("시간" + " ▼");
            time_exercise3.setText("시간" + " ▼");
            time_exercise4.setText("시간" + " ▼");
            time_exercise5.setText("시간" + " ▼");
            time_exercise1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            time_exercise2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            time_exercise3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            time_exercise4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            time_exercise5.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            txMemoExercise1.setText("");
            txMemoExercise2.setText("");
            txMemoExercise3.setText("");
            txMemoExercise4.setText("");
            txMemoExercise5.setText("");
            exercise_layout1.setVisibility(View.GONE);
            exercise_layout2.setVisibility(View.GONE);
            exercise_layout3.setVisibility(View.GONE);
            exercise_layout4.setVisibility(View.GONE);
            exercise_layout5.setVisibility(View.GONE);
            exercise_stepcounter.setText("");

            // rowcount ends as the number of records whose order is not 0. For an order-0 record,
            // the decrement and the shared increment cancel out. For example, a list with orders
            // 0, 1 and 2 gives rowcount 2, and a list holding only order 0 gives 0.
            int rowcount = 0;

            for (DTOExercise data : mDTOExercise) {
                if (data.getOrder() == 0) {
                    // 걸음수
                    rowcount--;
                    String strStepCounter = "걸음수 " + data.getMemo();

                    // Calories are the trimmed memo parsed as an integer and divided by 30 with
                    // integer division. A memo of "3000" shows as "걸음수 3000 (100Kcal)", and "3029"
                    // also gives 100. A memo that is not a number throws, and the catch skips
                    // everything after it.
                    strStepCounter = strStepCounter + " (" + String.valueOf((Integer.valueOf(data.getMemo().trim()) / 30)) + "Kcal)";
                    exercise_stepcounter.setText(strStepCounter);
                }
                rowcount++;
            }

            // Rows are filled only when there is at least one record other than the step count;
            // records with orders outside 1 to 5 count toward rowcount but fill no row.
            if (rowcount > 0) {
                for (DTOExercise data : mDTOExercise) {

                    if (data.getOrder() == 1) {
                        txMemoExercise1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ShareApp.setTime(time_exercise1, data.getHm());
                        exercise_layout1.setVisibility(View.VISIBLE);
                        String strMemo = data.getMemo().trim();

                        // The row text is the trimmed memo followed, on a new line, by
                        // ShareApp.getDisplayExerciseInfo of the record's exercise list with
                        // argument 0. If the memo is blank, only the exercise text is shown.
                        if (data.getExercise().size() > 0) {
                            String strExercise = ShareApp.getDisplayExerciseInfo(data.getExercise(), 0);
                            if (strMemo.length() > 0) {
                                strMemo = strMemo + "\n" + strExercise;
                            } else {
                                strMemo = strExercise;
                            }
                        }

                        txMemoExercise1.setText(strMemo);
                    }
                    if (data.getOrder() == 2) {
                        txMemoExercise2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ShareApp.setTime(time_exercise2, data.getHm());
                        exercise_layout2.setVisibility(View.VISIBLE);
                        String strMemo = data.getMemo().trim();

                        if (data.getExercise().size() > 0) {
                            String strExercise = ShareApp.getDisplayExerciseInfo(data.getExercise(), 0);
                            if (strMemo.length() > 0) {
                                strMemo = strMemo + "\n" + strExercise;
                            } else {
                                strMemo = strExercise;
                            }
                        }

                        txMemoExercise2.setText(strMemo);
                    }
                    if (data.getOrder() == 3) {
                        txMemoExercise3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ShareApp.setTime(time_exercise3, data.getHm());
                        exercise_layout3.setVisibility(View.VISIBLE);
                        String strMemo = data.getMemo().trim();

                        if (data.getExercise().size() > 0) {
                            String strExercise = ShareApp.getDisplayExerciseInfo(data.getExercise(), 0);
                            if (strMemo.length() > 0) {
                                strMemo = strMemo + "\n" + strExercise;
                            } else {
                                strMemo = strExercise;
                            }
                        }

                        txMemoExercise3.setText(strMemo);
                    }
                    if (data.getOrder() == 4) {
                        txMemoExercise4.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ShareApp.setTime(time_exercise4, data.getHm());
                        exercise_layout4.setVisibility(View.VISIBLE);
                        String strMemo = data.getMemo().trim();

                        if (data.getExercise().size() > 0) {
                            String strExercise = ShareApp.getDisplayExerciseInfo(data.getExercise(), 0);
                            if (strMemo.length() > 0) {
                                strMemo = strMemo + "\n" + strExercise;
                            } else {
                                strMemo = strExercise;
                            }
                        }

                        txMemoExercise4.setText(strMemo);
                    }
                    if (data.getOrder() == 5) {
                        txMemoExercise5.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ShareApp.setTime(time_exercise5, data.getHm());
                        exercise_layout5.setVisibility(View.VISIBLE);
                        String strMemo = data.getMemo().trim();

                        if (data.getExercise().size() > 0) {
                            String strExercise = ShareApp.getDisplayExerciseInfo(data.getExercise(), 0);
                            if (strMemo.length() > 0) {
                                strMemo = strMemo + "\n" + strExercise;
                            } else {
                                strMemo = strExercise;
                            }
                        }

                        txMemoExercise5.setText(strMemo);
                    }
                }
            }
            // A day with only a step count record gets "등록" and a hidden tab, even though the step
            // text was written above.
            if (rowcount > 0) {
                detail_reg_tab6_isinfo.setText("수정");
                detail_reg_tab6_layout.setVisibility(View.VISIBLE);
            } else {
                detail_reg_tab6_isinfo.setText("등록");
                detail_reg_tab6_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    /**
     * gdChk 1 moves back one day and 2 moves forward one day. Any other value keeps the same date
     * but still rewrites the labels and starts a fetch. strDate may use dashes or dots, because
     * both are removed before the year, month and day are cut out.
     */
    public void setDateBeforNext(String strDate, int gdChk)
    {
        // The Calendar starts at the current moment, and only its year, month and day are set, so
        // the day arithmetic below runs on the chosen date.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            String year = strDate.replace(".", "").replace("-", "").trim().substring(0, 4);
            String month = strDate.replace(".", "").replace("-", "").trim().substring(4, 6);
            String day = strDate.replace(".", "").replace("-", "").trim().substring(6, 8);

            c.set(Calendar.YEAR, Integer.valueOf(year));
            // Calendar months are 0-based, so the parsed month is lowered by 1; "03" becomes index
            // 2.
            c.set(Calendar.MONTH, Integer.valueOf(month) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

            switch (gdChk){

                case 1 : // Before
                    // Calendar.add rolls over month and year boundaries. Stepping back from day 1
                    // of a month gives the last day of the previous month, and stepping forward
                    // from a year's last day gives the first day of the next year.
                    c.add(Calendar.DATE, - 1);
                    break;

                case 2 : // next
                    c.add(Calendar.DATE, 1);
                    break;

            }

            // Formatting with yyyy-MM-dd keeps txDate in the fixed-width form that every other
            // parser in this class expects.
            txDate.setText(df.format(c.getTime()));
            String strDay = ShareApp.getDateDay(df.format(c.getTime()), "yyyy-MM-dd") + "요일";
            txDay.setText(strDay);

            // The digits are read back from txDate so the fetch uses exactly the date that is
            // displayed. The spinner stays visible until isCheckSubscribe receives 1.
            String strYYYYMMDD = txDate.getText().toString().replace("-", "").replace(".", "").trim();
            loading.setVisibility(View.VISIBLE);
            ShareApp.callServerGetDateOfTerm(strYYYYMMDD);

        }
        catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        try {
            // The RegMenu intent is built on every click, carrying the current date as eight
            // digits, but only the six tab cases start it.
            Intent iDetail = new Intent(Detail.this, RegMenu.class);
            iDetail.putExtra("ID_YYYYMMDD", txDate.getText().toString().trim().replace("-", "").trim());

            switch (v.getId()) {
                case R.id.before:
                    String strDate;
                    strDate = txDate.getText().toString().trim();
                    setDateBeforNext(strDate, 1);

                    break;

                case R.id.date:
                    // Assumes txDate holds yyyy-MM-dd and reads positions 0-4, 5-7 and 8-10. If
                    // the text is shorter, substring throws and the empty catch means no dialog
                    // appears.
                    int nTxYear = Integer.valueOf(txDate.getText().toString().substring(0, 4));
                    int nTxMonth = Integer.valueOf(txDate.getText().toString().substring(5, 7));
                    int nTxDay = Integer.valueOf(txDate.getText().toString().substring(8, 10));
                    // The month is lowered by 1 because DatePickerDialog takes a 0-based month;
                    // mDateSetListener adds it back.
                    DatePickerDialog dialog = new DatePickerDialog(Detail.this, mDateSetListener, nTxYear, (nTxMonth - 1), nTxDay);
                    dialog.show();
                    break;

                case R.id.next:
                    strDate = txDate.getText().toString().trim();
                    setDateBeforNext(strDate, 2);
                    break;

                case R.id.detail_reg_tab1_isinfo:
                    // ID_TITLE repeats the label's current text, so RegMenu opens in edit mode
                    // when the section showed data and in register mode otherwise.
                    if (detail_reg_tab1_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    // The tab index is not this label's position on screen. Glucose maps to 0,
                    // medication to 1, meals (tab5) to 2, exercise (tab6) to 3, pressure (tab3) to
                    // 4 and extra info (tab4) to 5, so reordering either screen's tabs means
                    // updating these numbers.
                    iDetail.putExtra("ID_TAB_INDEX", 0);
                    startActivity(iDetail);
                    break;

                case R.id.detail_reg_tab2_isinfo:
                    if (detail_reg_tab2_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    iDetail.putExtra("ID_TAB_INDEX", 1);
                    startActivity(iDetail);

                    break;

                case R.id.detail_reg_tab3_isinfo:
                    if (detail_reg_tab3_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    iDetail.putExtra("ID_TAB_INDEX", 4);
                    startActivity(iDetail);

                    break;

                case R.id.detail_reg_tab4_isinfo:
                    if (detail_reg_tab4_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    iDetail.putExtra("ID_TAB_INDEX", 5);
                    startActivity(iDetail);

                    break;

                case R.id.detail_reg_tab5_isinfo:
                    if (detail_reg_tab5_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    iDetail.putExtra("ID_TAB_INDEX", 2);
                    startActivity(iDetail);

                    break;

                case R.id.detail_reg_tab6_isinfo:
                    if (detail_reg_tab6_isinfo.getText().toString().contains("수정")) {
                        iDetail.putExtra("ID_TITLE", "수정");
                    } else {
                        iDetail.putExtra("ID_TITLE", "등록");
                    }
                    iDetail.putExtra("ID_TAB_INDEX", 3);
                    startActivity(iDetail);

                    break;

            }
        } catch (Exception e){}
    }

    /**************************************
     *  혈당
     ***************************************/
    public void ininDisplayGlucose() {
        // Reads each slot's preferred time, with a built-in default when the preference is
        // missing. setDisplayGlucose calls this before placing readings, so a slot without a
        // reading shows this time.
        strGlucoseTime990 = ShareApp.pref.getString("PREF_TIME_990","06:00");
        strGlucoseTime1a1 = ShareApp.pref.getString("PREF_TIME_1A1","07:00");
        strGlucoseTime1b1 = ShareApp.pref.getString("PREF_TIME_1B1","09:00");
        strGlucoseTime2a1 = ShareApp.pref.getString("PREF_TIME_2A1","12:00");
        strGlucoseTime2b1 = ShareApp.pref.getString("PREF_TIME_2B1","14:00");
        strGlucoseTime3a1 = ShareApp.pref.getString("PREF_TIME_3A1","18:00");
        strGlucoseTime3b1 = ShareApp.pref.getString("PREF_TIME_3B1","20:00");
        strGlucoseTime4a1 = ShareApp.pref.getString("PREF_TIME_4A1","22:00");
        initGlucose990();
        initGlucose1a1();
        initGlucose1b1();
        initGlucose2a1();
        initGlucose2b1();
        initGlucose3a1();
        initGlucose3b1();
        initGlucose4a1();
        initGlucoseadd1();
        initGlucoseadd2();
        initGlucoseadd3();
        initGlucoseadd4();
        // Extra rows and the whole tab are hidden here. setDisplayGlucose shows them again only
        // when it places a reading or finds data.
        blood_layout_add1.setVisibility(View.GONE);
        blood_layout_add2.setVisibility(View.GONE);
        blood_layout_add3.setVisibility(View.GONE);
        blood_layout_add4.setVisibility(View.GONE);
        detail_reg_tab1_layout.setVisibility(View.GONE);
    }

    private void initGlucose990() {
        // Light gray marks placeholder text. setDisplayGlucose relies on the blood text being
        // exactly the unit "㎎/㎗" when it decides whether any fixed slot was filled.
        time_990.setText(strGlucoseTime990);
        time_990.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_990.setText("㎎/㎗");
        blood_990.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_990.setText("");
    }

    private void initGlucose1a1() {
        time_1a1.setText(strGlucoseTime1a1);
        time_1a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_1a1.setText("㎎/㎗");
        blood_1a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_1a1.setText("");
    }

    private void initGlucose1b1() {
        time_1b1.setText(strGlucoseTime1b1);
        time_1b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_1b1.setText("㎎/㎗");
        blood_1b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_1b1.setText("");
    }

    private void initGlucose2a1() {
        time_2a1.setText(strGlucoseTime2a1);
        time_2a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_2a1.setText("㎎/㎗");
        blood_2a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_2a1.setText("");
    }

    private void initGlucose2b1() {
        time_2b1.setText(strGlucoseTime2b1);
        time_2b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_2b1.setText("㎎/㎗");
        blood_2b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_2b1.setText("");
    }

    private void initGlucose3a1() {
        time_3a1.setText(strGlucoseTime3a1);
        time_3a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_3a1.setText("㎎/㎗");
        blood_3a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_3a1.setText("");
    }

    private void initGlucose3b1() {
        time_3b1.setText(strGlucoseTime3b1);
        time_3b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_3b1.setText("㎎/㎗");
        blood_3b1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_3b1.setText("");
    }

    private void initGlucose4a1() {
        time_4a1.setText(strGlucoseTime4a1);
        time_4a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_4a1.setText("㎎/㎗");
        blood_4a1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_4a1.setText("");
    }

    private void initGlucoseadd1() {
        // Extra slots have no preference time, so "-" stands in for the time and "추가1" for the
        // type label until a reading is placed.
        btn_add1.setText("추가1");
        time_add1.setText("-");
        blood_add1.setText("㎎/㎗");
        btn_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add1.setText("");
    }

    private void initGlucoseadd2() {
        btn_add2.setText("추가2");
        time_add2.setText("-");
        blood_add2.setText("㎎/㎗");
        btn_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add2.setText("");
    }

    private void initGlucoseadd3() {
        btn_add3.setText("추가3");
        time_add3.setText("-");
        blood_add3.setText("㎎/㎗");
        btn_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add3.setText("");
    }

    private void initGlucoseadd4() {
        btn_add4.setText("추가4");
        time_add4.setText("-");
        blood_add4.setText("㎎/㎗");
        btn_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        time_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        blood_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        hba1c_add4.setText("");
    }

    /*********************************
     *
     *  투약
     *
     *********************************/
    public void ininDisplayMedication() {
        // Preferred dose times with defaults. They are shown in the four fixed medication rows,
        // while the two extra rows show "-".
        strMedicationTime1 = ShareApp.pref.getString("PREF_TIME_MEDICATION1","07:00");
        strMedicationTime2 = ShareApp.pref.getString("PREF_TIME_MEDICATION2","12:00");
        strMedicationTime3 = ShareApp.pref.getString("PREF_TIME_MEDICATION3","18:00");
        strMedicationTime4 = ShareApp.pref.getString("PREF_TIME_MEDICATION4","22:00");
        initMedication1();
        initMedication2();
        initMedication3();
        initMedication4();
        initMedicationadd1();
        initMedicationadd2();
        medication_layout1.setVisibility(View.GONE);
        medication_layout2.setVisibility(View.GONE);
        medication_layout3.setVisibility(View.GONE);
        medication_layout4.setVisibility(View.GONE);
        medication_layout_add1.setVisibility(View.GONE);
        medication_layout_add2.setVisibility(View.GONE);
        detail_reg_tab2_layout.setVisibility(View.GONE);
        // The medication memo is cleared and hidden so it appears only when an order-99 record
        // with text exists for the day.
        medication_memo.setText("");
        medication_memo.setVisibility(View.GONE);
    }

    private void initMedication1() {
        medication_time1.setText(strMedicationTime1);
        medication_time1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        // "투약 종류" is the placeholder; setMedicationValueColor replaces it only for rows that have
        // a record.
        medication_value1.setText("투약 종류");
        medication_value1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type1.setText("");
    }

    private void initMedication2() {
        medication_time2.setText(strMedicationTime2);
        medication_time2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        medication_value2.setText("투약 종류");
        medication_value2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type2.setText("");
    }

    private void initMedication3() {
        medication_time3.setText(strMedicationTime3);
        medication_time3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        medication_value3.setText("투약 종류");
        medication_value3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type3.setText("");
    }

    private void initMedication4() {
        medication_time4.setText(strMedicationTime4);
        medication_time4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        medication_value4.setText("투약 종류");
        medication_value4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type4.setText("");
    }

    private void initMedicationadd1() {
        medication_time_add1.setText("-");
        medication_time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        medication_value_add1.setText("투약 종류");
        medication_value_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type_add1.setText("");
    }

    private void initMedicationadd2() {
        medication_time_add2.setText("-");
        medication_time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        medication_value_add2.setText("투약 종류");
        medication_value_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type_add2.setText("");
    }

    private void setMedicationValueColor(TextView val, int rValue) {
        // The text comes from getMedicationValueString. Values 1 to 4 each get their own color.
        // Any other value gets empty text and keeps the light color set by the init helper.
        val.setText(getMedicationValueString(rValue));
        if (rValue == 1) {
            val.setTextColor(getResources().getColor(R.color.color_diabetes_red));
        }
        if (rValue == 2) {
            val.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
        }
        if (rValue == 3) {
            val.setTextColor(getResources().getColor(R.color.color_diabetes_green));
        }
        if (rValue == 4) {
            val.setTextColor(getResources().getColor(R.color.color_diabetes_cyan));
        }
    }

    /*********************************
     *
     *  혈압
     *
     *********************************/
    private void initPressure1() {
        // Pressure rows have no preference time, so "-" is the placeholder, and the three default
        // strings fill the value fields.
        pressure_time1.setText("-");
        pressure_time1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_high1.setText(defaultPressureHigh);
        pressure_high1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low1.setText(defaultPressureLow);
        pressure_low1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse1.setText(defaultPressurePulse);
        pressure_pulse1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void initPressure2() {
        pressure_time2.setText("-");
        pressure_time2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_high2.setText(defaultPressureHigh);
        pressure_high2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low2.setText(defaultPressureLow);
        pressure_low2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse2.setText(defaultPressurePulse);
        pressure_pulse2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void initPressure3() {
        pressure_time3.setText("-");
        pressure_time3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_high3.setText(defaultPressureHigh);
        pressure_high3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low3.setText(defaultPressureLow);
        pressure_low3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse3.setText(defaultPressurePulse);
        pressure_pulse3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    /*********************************
     *
     *  식사
     *
     *********************************/
    public void ininDisplayFood() {
        // Preferred meal times with defaults, used as placeholders for the three fixed meal slots;
        // the add slots show "설정 ▼" instead.
        strFoodTime100 = ShareApp.pref.getString("PREF_TIME_100","07:30");
        strFoodTime200 = ShareApp.pref.getString("PREF_TIME_200","12:30");
        strFoodTime300 = ShareApp.pref.getString("PREF_TIME_300","18:30");
        initFood100();
        initFood200();
        initFood300();
        initMemoAdd1();
        initMemoAdd2();
        initMemoAdd3();
        initMemoAdd4();
        food_layout1.setVisibility(View.GONE);
        food_layout2.setVisibility(View.GONE);
        food_layout3.setVisibility(View.GONE);
        food_layout_add1.setVisibility(View.GONE);
        food_layout_add2.setVisibility(View.GONE);
        food_layout_add3.setVisibility(View.GONE);
        food_layout_add4.setVisibility(View.GONE);
        detail_reg_tab5_layout.setVisibility(View.GONE);
    }

    private void initFood100() {
        food_time_100.setText(strFoodTime100);
        food_time_100.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_100.setText("메모");
        food_memo_100.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        // Sets the rating bar to zero stars so a slot with no record for the day shows no rating.
        food_ratingbar_100.setStar(0.0f);
    }

    private void initFood200() {
        food_time_200.setText(strFoodTime200);
        food_time_200.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_200.setText("메모");
        food_memo_200.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_200.setStar(0.0f);
    }

    private void initFood300() {
        food_time_300.setText(strFoodTime300);
        food_time_300.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_300.setText("메모");
        food_memo_300.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_300.setStar(0.0f);
    }

    private void initMemoAdd1() {
        food_time_add1.setText("설정 ▼");
        // "메모" is only a placeholder. setFoodMemo replaces it, with an empty string when a matched
        // record has neither memo nor food info.
        food_memo_add1.setText("메모");
        food_time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_add1.setStar(0.0f);
    }

    private void initMemoAdd2() {
        food_time_add2.setText("설정 ▼");
        food_memo_add2.setText("메모");
        food_time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_add2.setStar(0.0f);
    }

    private void initMemoAdd3() {
        food_time_add3.setText("설정 ▼");
        food_memo_add3.setText("메모");
        food_time_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_add3.setStar(0.0f);
    }

    private void initMemoAdd4() {
        food_time_add4.setText("설정 ▼");
        food_memo_add4.setText("메모");
        food_time_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_memo_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        food_ratingbar_add4.setStar(0.0f);
    }

    /**
     * Builds the meal text. A non-blank memo comes first, followed by a newline and the food info
     * when that is also non-blank; with only food info, that info is shown alone. For example,
     * memo "rice" and info "egg" give "rice\negg". If both are blank, the field is emptied and set
     * to light text, replacing the "메모" placeholder.
     */
    private void setFoodMemo(EditText meal, String strMemo, ArrayList<DTOFoodInfo> foodInfo) {
        try {
            // The food info text comes from ShareApp.getDisplayDTOFoodInfo with argument 1. The
            // exercise rows use a separate helper with argument 0.
            String strFoodInfo = ShareApp.getDisplayDTOFoodInfo(foodInfo, 1);
            if (strMemo.trim().length() > 0) {
                String $strMemo = strMemo.trim();
                if (strFoodInfo.length() > 0) {
                    $strMemo = $strMemo + "\n" + strFoodInfo;
                }

                strFoodInfo = $strMemo;
            }

            if (strFoodInfo.trim().length() > 0 ) {
                meal.setText(strFoodInfo);
                meal.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else {
                meal.setText("");
                meal.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            }

        } catch (Exception e) {
            // Any failure while building the text is logged, and the field keeps whatever the
            // reset wrote.
            Logger.e(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back and menu both close the screen with RESULT_OK and the starting intent. Other
            // keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU :
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                return true;
        }
        // Keys other than back and menu get the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the medication codes 1 to 4 to their labels; any other code gives an empty string,
     * which setMedicationValueColor writes as blank text.
     */
    private String getMedicationValueString(int rValue) {
        switch (rValue) {
            case 1:
                return "당뇨약";
            case 2:
                return "인슐린주사";
            case 3:
                return "인슐린펌프";
            case 4:
                return "혈압강하제";
            default:
                return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items, so the toolbar shows only the title and the up
        // arrow handled in onOptionsItemSelected.
        return true;
    }

}
