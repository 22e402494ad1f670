/*
 * Shows one month of glucose readings as a day-by-day table, with monthly average, highest and
 * lowest rows, and exports that table as a CSV file to storage or to a share intent.
 * readDBSetDisplay filters the readings held in ShareApp.fullJson down to the month named by the
 * txDate label. It then builds one RowTableInfo per day and fills the avg, high and low fields,
 * which MyRecyclerAdapter and SaveAndExport both read afterwards. The "yyyy-MM" text of txDate is
 * the shared state that selects the month: the arrow buttons rewrite it and ask ShareApp for that
 * month. The table is rebuilt on every onStart and whenever ShareApp.subjectRx_getDateOfTerm emits
 * 1.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

/**
 * 혈당 테이블 표시 Activity
 */
public class MenuTableDiabetes extends AppCompatActivity implements View.OnClickListener {
    /**
     * The readings, month helpers, colour helper and file saver used below all come from this
     * object, cast from getApplication() in onCreate.
     */
    ShareApplication ShareApp;
    Toolbar toolbar;               // 제목표시줄
    RecyclerView recyclerView;     // 혈당목록 화면에 표시될 View
    /**
     * One entry per day of the displayed month, index 0 being day 1; the adapter keeps a reference
     * to this same list rather than a copy, so clearing or refilling it changes what the table
     * binds.
     */
    ArrayList<RowTableInfo> rowTableInfoArrayList;          // 년.월 혈당목록 정보 (화면표시용)
    /**
     * Every reading of the displayed month, flattened out of ShareApp.fullJson; the export buttons
     * treat an empty list as nothing to save.
     */
    ArrayList<TmpGlucose> resultsGlucose;                   // 년.월 혈당목록 정보 (추출용)
    /**
     * Created anew by each dialogExport call; SaveAndExport dismisses it when it finishes, so an
     * export relies on dialogExport having run first.
     */
    DialogPlus dialogPlus;
    ImageView btnBefore,                                    // 이전 월 이동 버튼
              btnNext;                                      // 다음 월 이동 버튼
    TextView txDate,                                        // 날짜 표시 TextView
             txDay;                                         // 요일 표시 TextView
    /**
     * Shown while a month is loading or an export is running; readDBSetDisplay and SaveAndExport
     * hide it again in finally blocks.
     */
    AVLoadingIndicatorView loading;
    /**
     * Set by the dialog buttons just before SaveAndExport starts, and read in its onPostExecute to
     * choose between sharing the file and showing a saved message.
     */
    boolean isEmail = false;                                // 이메일로 보내기 선택
    private InterstitialAd mInterstitialAd;
    /**
     * Month bounds from ShareApp for the label. readDBSetDisplay moves dateMonthStart forward one
     * day per table row, so after a rebuild it ends countDayOfMonth days past where it started.
     */
    Date dateMonthStart,dateMonthEnd;
    /**
     * Number of table rows built, one per day of the month.
     */
    int countDayOfMonth;
    /**
     * Month statistics per type key, filled by readDBSetDisplay and read by the footer and by the
     * export's AVG, MAX and MIN lines. High starts at 0 and low at 1000; a low still at 1000 means
     * no reading of that type was found, and both readers show it blank. Since a low only drops
     * when a reading is below it, a reading of 1000 or more never changes it.
     */
    int avg990 = 0,
            avg1a1 = 0,
            avg1b1 = 0,
            avg2a1 = 0,
            avg2b1 = 0,
            avg3a1 = 0,
            avg3b1 = 0,
            avg4a1 = 0,
            high990 = 0,
            high1a1 = 0,
            high1b1 = 0,
            high2a1 = 0,
            high2b1 = 0,
            high3a1 = 0,
            high3b1 = 0,
            high4a1 = 0,
            low990 = 1000,
            low1a1 = 1000,
            low1b1 = 1000,
            low2a1 = 1000,
            low2b1 = 1000,
            low3a1 = 1000,
            low3b1 = 1000,
            low4a1 = 1000;

    //---------------------------------------------
    public class RowTableInfo {
        /**
         * Per-day value for each type key. A day with several readings of one key ends up with
         * their integer mean, and 0 means no reading, which the table and the CSV both show blank.
         */
        int bood990 = 0,
        bood1a1 = 0,
        bood1b1 = 0,
        bood2a1 = 0,
        bood2b1 = 0,
        bood3a1 = 0,
        bood3b1 = 0,
        bood4a1 = 0;
    }
    /**
     * One reading copied out of the JSON data together with its day string, so the month's
     * readings can be scanned as one flat list.
     */
    class TmpGlucose {
        public String hm;
        public Integer value;
        public String type;
        public String yyyymmdd;

        /**
         * Fields start empty or zero; readDBSetDisplay overwrites all four right after
         * construction.
         */
        TmpGlucose() {
            this.hm = "";
            this.value = 0;
            this.type = "";
            this.yyyymmdd = "";
        }
        public String getHm() {return hm;}
        public Integer getValue() {return value;}
        public String getType() {return type;}
        public String getYyyymmdd() {return yyyymmdd;}
    }
    //---------------------------------------------
    private Disposable dateOfTermDisposable;

    /**
     * Ends the subscription made in onCreate so the subject no longer calls isCheckSubscribe on a
     * destroyed activity; nulling it makes a repeated call harmless.
     */
    @Override
    protected void onDestroy() {
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Sets up the window, toolbar, list and month arrows, and starts on the current month. It
     * subscribes to ShareApp.subjectRx_getDateOfTerm so each emission goes to isCheckSubscribe.
     * The table itself is filled by onStart, which runs after this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // ShareApp.setAppTheme runs before super.onCreate and setContentView, so whatever it
        // applies to the activity is in place before the layout is inflated.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(MenuTableDiabetes.this);             // 테마설정

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_table_diabets);

        // 상단 tool바 설정
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");                           // 제목표시줄의 title 제거
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list shows a header, one row per day and a footer; the divider decoration draws a
        // line under each visible child.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        btnBefore = (ImageView) findViewById(R.id.before);
        btnNext = (ImageView) findViewById(R.id.next);
        txDate =  (TextView) findViewById(R.id.date);
        txDay = (TextView) findViewById(R.id.day);

        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Only the month label is used on this screen.
        txDay.setVisibility(View.GONE);     // 요일 표시 안함.

        // The label starts at the current month in "yyyy-MM" form. readDBSetDisplay, the arrows,
        // the weekday colouring of rows and the export file name all read this text back, and the
        // arrow and weekday code parse it in exactly this shape.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        String dateStr = date.format(cal.getTime());

        txDate.setText(dateStr);
        loading = (AVLoadingIndicatorView)findViewById(R.id.avloadingIndicatorView);
        loading.setVisibility(View.GONE);

        // 화면에 표시된 항목에 대한 혈당데이터
        rowTableInfoArrayList = new ArrayList<>();
        // 조회된 혈당데이터
        resultsGlucose = new ArrayList<>();

        // Title 설정
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText("혈당");

        //------------------------------------------------------------------------------
        // RxBus 혈당데이터를 완료한 후 보여주기 등록
        //------------------------------------------------------------------------------
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(num -> isCheckSubscribe(num));
    }
    /**
     * Routes the two arrow buttons to setMonthBeforNext, passing the current label text with
     * action 1 for the previous month and 2 for the next; any exception is swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.before:   // 이전 월의 데이터 표시
                    setMonthBeforNext(txDate.getText().toString().trim(), 1);
                    break;
                case R.id.next:     // 다음 월의 데이터 표시
                    setMonthBeforNext(txDate.getText().toString().trim(), 2);
                    break;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Moves the label one month back (action 1) or forward (action 2) and asks ShareApp to fetch
     * that month; any other action leaves the month as it is but still triggers the fetch. The
     * table is not rebuilt here; that happens when isCheckSubscribe later receives 1, or on the
     * next onStart.
     */
    public void setMonthBeforNext(String date, int action) {
        Calendar dateCal = Calendar.getInstance();
        SimpleDateFormat date2 = new SimpleDateFormat("yyyy-MM", Locale.KOREA);

        try {
            // Both "yyyy-MM" and "yyyy.MM" become six digits, so the substrings below read the
            // year from characters 0 to 3 and the month from characters 4 and 5.
            String dateText = date.replace(".","").replace("-","").trim();

            // 다음 달의 0일 = 표시 중인 달의 마지막 날
            dateCal.set(Calendar.YEAR,Integer.valueOf(dateText.substring(0,4)));
            // Calendar months count from 0, so the one-based month from the label selects the
            // following month: a label ending in -05 sets month index 5, which is the sixth month.
            dateCal.set(Calendar.MONTH,Integer.valueOf(dateText.substring(4,6)));
            // Setting the day explicitly keeps today's day of month out of the calculation; if the
            // 31st were left in place, a 30-day month would roll over into the next one. For a
            // label ending in -12, the lenient Calendar turns month index 12 into the first month
            // of the next year, and day 0 returns to the last day of the labelled year.
            dateCal.set(Calendar.DATE, 0);

            // Calendar.add keeps the day within the target month's length. From the 31st of the
            // fifth month, one month back lands on the 30th of the fourth and one month forward on
            // the 30th of the sixth; only the year and month are shown.
            switch (action) {
                case 1:     // 이전달
                    dateCal.add(Calendar.MONTH,-1);
                    break;
                case 2:     // 다음달
                    dateCal.add(Calendar.MONTH,1);
                    break;
            }

            // The label is rewritten before the fetch so that readDBSetDisplay, which takes the
            // month from this text, builds the new month once data arrives.
            txDate.setText(date2.format(dateCal.getTime()));

            // 서버에 해당 월의 데이터를 요청한다. (yyyyMM01)
            loading.setVisibility(View.VISIBLE);

            // The request key is the first day of the new month as yyyyMMdd, built from the label
            // by dropping the dash and appending "01".
            String a = txDate.getText().toString().replace("-","").trim() + "01";
            ShareApp.callServerGetDateOfTerm(a);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Rebuilds the table every time the activity becomes visible, from whatever ShareApp.fullJson
     * holds, so returning to the screen shows current data without waiting for the subject.
     */
    @Override
    public void onStart() {
        super.onStart();
        isCheckSubscribe(1);
    }
    /**
     * Handles values from the subject and from onStart. Only 1 rebuilds the table and other values
     * are ignored; a null value throws on unboxing, and the catch logs it.
     */
    private void isCheckSubscribe(Integer rcv) {
        try {
            if (rcv == 1) {
                readDBSetDisplay();
                // readDBSetDisplay already hides the indicator in its finally block. This line
                // also covers the case where it fails before that block, in its outer catch, after
                // making the indicator visible.
                loading.setVisibility(View.GONE);
            }
        }  catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    /**
     * Rebuilds the month table from ShareApp.fullJson in two passes. The first pass copies the
     * readings whose day falls within the month into resultsGlucose. The second walks the month
     * day by day to fill one RowTableInfo per day and the month avg, high and low fields, then
     * installs a new adapter on the list. A failure in the first pass is logged, and the second
     * pass still runs with whatever was copied.
     */
    private void readDBSetDisplay() {
        try {
            loading.setVisibility(View.VISIBLE);
            // Cleared in place; the second pass adds the rows back, one per day.
            rowTableInfoArrayList.clear();

            // All 24 statistics are reset before every rebuild because the month loop only raises
            // highs, lowers lows and writes averages for types that have readings. Without the
            // reset, a month with no readings of a type would show the previous month's figures.
            avg990 = 0;
            avg1a1 = 0;
            avg1b1 = 0;
            avg2a1 = 0;
            avg2b1 = 0;
            avg3a1 = 0;
            avg3b1 = 0;
            avg4a1 = 0;

            high990 = 0;
            high1a1 = 0;
            high1b1 = 0;
            high2a1 = 0;
            high2b1 = 0;
            high3a1 = 0;
            high3b1 = 0;
            high4a1 = 0;

            // Lows restart at the 1000 sentinel rather than 0, so the first reading of a type
            // below 1000 replaces it.
            low990 = 1000;
            low1a1 = 1000;
            low1b1 = 1000;
            low2a1 = 1000;
            low2b1 = 1000;
            low3a1 = 1000;
            low3b1 = 1000;
            low4a1 = 1000;

            // Start, end and day count all come from ShareApp helpers given the "yyyy-MM" label;
            // countDayOfMonth decides how many rows the table gets.
            dateMonthStart = ShareApp.getMonthStart(txDate.getText().toString().trim());
            dateMonthEnd = ShareApp.getMonthEnd(txDate.getText().toString().trim());
            countDayOfMonth = ShareApp.getMonthLastDay(txDate.getText().toString().trim());

            // Start, End 날짜를 밀리초로 전환한다.
            Long dbStart = ShareApp.getStartDate(dateMonthStart).getTime();
            // Both bounds pass through the same getStartDate conversion, and each day string is
            // parsed as yyyyMMdd to local midnight. The test below keeps a day when its
            // millisecond value lies between the two bounds, inclusive at both ends.
            Long dbEnd = ShareApp.getStartDate(dateMonthEnd).getTime();


            try {
                // Emptied first so readings from a previously displayed month do not mix into this
                // one.
                resultsGlucose.clear();

                String yyyyMMdd_Str = "yyyyMMdd";
                SimpleDateFormat yyyy_MM_dd_Format = new SimpleDateFormat(yyyyMMdd_Str, Locale.KOREA);

                // Every day entry in the app-wide JSON is checked, not only this month's; days
                // outside the range are skipped without looking at their readings.
                for (DTODate data: ShareApp.fullJson.date) {

                    // A day string that fails to parse throws ParseException, which ends the whole
                    // loop at the catch below, so later days in the list are not copied either.
                    Long dbDate = (yyyy_MM_dd_Format.parse(data.getYyyymmdd())).getTime();

                    if (dbStart <= dbDate && dbDate <= dbEnd) {
                        // Each reading keeps its day string so the second pass can group readings
                        // by day.
                        for (DTOGlucose item : data.glucose) {
                            TmpGlucose tmp = new TmpGlucose();
                            tmp.hm = item.getHm();
                            tmp.type = item.getType();
                            tmp.value = item.getValue();
                            tmp.yyyymmdd = data.getYyyymmdd();

                            resultsGlucose.add(tmp);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            try {

                // Running sum and count per type key over the whole month. The counts also measure
                // each day's readings, through the snapshots taken at the start of every day.
                int sum990 = 0,
                    nCnt990 = 0,
                    sum1a1 = 0,
                    nCnt1a1 = 0,
                    sum2a1 = 0,
                    nCnt2a1 = 0,
                    sum3a1 = 0,
                    nCnt3a1 = 0,
                    sum4a1 = 0,
                    nCnt4a1 = 0,
                    sum1b1 = 0,
                    nCnt1b1 = 0,
                    sum2b1 = 0,
                    nCnt2b1 = 0,
                    sum3b1 = 0,
                    nCnt3b1 = 0;

                RowTableInfo myTableInfo;       // ArrayList 저장용

                String yyyyMMdd_Str = "yyyyMMdd";
                SimpleDateFormat yyyy_MM_dd_Format = new SimpleDateFormat(yyyyMMdd_Str, Locale.KOREA);

                Calendar cal = Calendar.getInstance();

                // One iteration per day, starting at dateMonthStart and advancing one day at the
                // end, so row index i holds day i + 1.
                for (int i = 0; i < countDayOfMonth; i++) {
                    myTableInfo = new RowTableInfo();
                    // Counts as they stood before this day's scan. After the scan, the count minus
                    // the snapshot is the number of that type's readings on this day: if nCnt1a1
                    // is 4 here and 6 afterwards, the day's 1a total is divided by 2.
                    int day990 = nCnt990, day1a1 = nCnt1a1, day2a1 = nCnt2a1, day3a1 = nCnt3a1, day4a1 = nCnt4a1, day1b1 = nCnt1b1, day2b1 = nCnt2b1, day3b1 = nCnt3b1;

                    // The current day as yyyyMMdd, compared against each reading's day string
                    // below.
                    String dateFormDb = yyyy_MM_dd_Format.format(dateMonthStart);

                    // Every reading of the month is scanned again for each day, so the work grows
                    // with days times readings.
                    for (TmpGlucose glucose:resultsGlucose) {

                        // For two eight-digit strings, contains behaves as equality, so only
                        // readings from this day match.
                        if (dateFormDb.contains(glucose.getYyyymmdd())) {
                            // Type keys are matched by substring in separate if blocks, not
                            // else-if, so a type string that contains more than one key is counted
                            // under each of them.
                            if (glucose.getType().contains("990")) {
                                // The day's readings are summed here and divided by the day's
                                // count after the scan, so readings 100, 120, 140 give 120.
                                // Integer division truncates.
                                if (myTableInfo.bood990 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood990 = myTableInfo.bood990 + glucose.getValue();
                                } else {
                                    myTableInfo.bood990 = glucose.getValue();
                                }
                                // Month totals use every raw reading, not the per-day values. For
                                // the same three readings the month average is 360/3 = 120.
                                sum990 += glucose.getValue();
                                nCnt990++;

                                // High and low follow single raw readings across the month, not
                                // the daily means: for readings 90 and 130 on one day, the day
                                // shows 110, while high becomes 130 and low 90.
                                if (high990 < glucose.getValue()) high990 = glucose.getValue();
                                if (low990 > glucose.getValue()) low990 = glucose.getValue();
                            }
                            if (glucose.getType().contains("1a")) {
                                if (myTableInfo.bood1a1 > 0 ) { // 2개 이상은 평균값으로
                                    myTableInfo.bood1a1 = myTableInfo.bood1a1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood1a1 = glucose.getValue();
                                }
                                sum1a1 += glucose.getValue();
                                nCnt1a1++;

                                if (high1a1 < glucose.getValue()) high1a1 = glucose.getValue();
                                if (low1a1 > glucose.getValue()) low1a1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("2a")) {
                                if (myTableInfo.bood2a1 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood2a1 = myTableInfo.bood2a1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood2a1 = glucose.getValue();
                                }
                                sum2a1 += glucose.getValue();
                                nCnt2a1++;

                                if (high2a1 < glucose.getValue()) high2a1 = glucose.getValue();
                                if (low2a1 > glucose.getValue()) low2a1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("3a")) {
                                if (myTableInfo.bood3a1 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood3a1 = myTableInfo.bood3a1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood3a1 = glucose.getValue();
                                }
                                sum3a1 += glucose.getValue();
                                nCnt3a1++;

                                if (high3a1 < glucose.getValue()) high3a1 = glucose.getValue();
                                if (low3a1 > glucose.getValue()) low3a1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("4a")) {
                                if (myTableInfo.bood4a1 > 0 ) { // 2개 이상은 평균값으로
                                    myTableInfo.bood4a1 = myTableInfo.bood4a1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood4a1 = glucose.getValue();
                                }
                                sum4a1 += glucose.getValue();
                                nCnt4a1++;

                                if (high4a1 < glucose.getValue()) high4a1 = glucose.getValue();
                                if (low4a1 > glucose.getValue()) low4a1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("1b")) {
                                if (myTableInfo.bood1b1 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood1b1 = myTableInfo.bood1b1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood1b1 = glucose.getValue();
                                }
                                sum1b1 += glucose.getValue();
                                nCnt1b1++;

                                if (high1b1 < glucose.getValue()) high1b1 = glucose.getValue();
                                if (low1b1 > glucose.getValue()) low1b1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("2b")) {
                                if (myTableInfo.bood2b1 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood2b1 = myTableInfo.bood2b1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood2b1 = glucose.getValue();
                                }
                                sum2b1 += glucose.getValue();
                                nCnt2b1++;

                                if (high2b1 < glucose.getValue()) high2b1 = glucose.getValue();
                                if (low2b1 > glucose.getValue()) low2b1 = glucose.getValue();
                            }
                            if (glucose.getType().contains("3b")) {
                                if (myTableInfo.bood3b1 > 0) {  // 2개 이상은 평균값으로
                                    myTableInfo.bood3b1 = myTableInfo.bood3b1 + glucose.getValue();
                                }
                                else {
                                    myTableInfo.bood3b1 = glucose.getValue();
                                }
                                sum3b1 += glucose.getValue();
                                nCnt3b1++;

                                if (high3b1 < glucose.getValue()) high3b1 = glucose.getValue();
                                if (low3b1 > glucose.getValue()) low3b1 = glucose.getValue();
                            }
                        }
                    }
                    // Turns each day's total into its mean, with integer division truncating. The
                    // guard skips types that had no readings that day, which leaves 0 and avoids
                    // dividing by zero.
                    if (nCnt990 > day990) myTableInfo.bood990 /= nCnt990 - day990;
                    if (nCnt1a1 > day1a1) myTableInfo.bood1a1 /= nCnt1a1 - day1a1;
                    if (nCnt2a1 > day2a1) myTableInfo.bood2a1 /= nCnt2a1 - day2a1;
                    if (nCnt3a1 > day3a1) myTableInfo.bood3a1 /= nCnt3a1 - day3a1;
                    if (nCnt4a1 > day4a1) myTableInfo.bood4a1 /= nCnt4a1 - day4a1;
                    if (nCnt1b1 > day1b1) myTableInfo.bood1b1 /= nCnt1b1 - day1b1;
                    if (nCnt2b1 > day2b1) myTableInfo.bood2b1 /= nCnt2b1 - day2b1;
                    if (nCnt3b1 > day3b1) myTableInfo.bood3b1 /= nCnt3b1 - day3b1;
                    // dateMonthStart is reused as the day cursor, so the field no longer holds the
                    // month's first day after this loop.
                    cal.setTime(dateMonthStart);
                    cal.add(Calendar.DATE,1);
                    dateMonthStart = cal.getTime();
                    
                    // Rows are appended even when empty, so the list always has countDayOfMonth
                    // entries and the day number can be taken from the position.
                    rowTableInfoArrayList.add(myTableInfo);
                }
                // Month averages come from all raw readings of a type, guarded against zero
                // counts; a type with no readings keeps the 0 from the reset, which shows blank.
                if (nCnt990 > 0)
                    avg990 = sum990/nCnt990;
                if (nCnt1a1 > 0)
                    avg1a1 = sum1a1/nCnt1a1;
                if (nCnt2a1 > 0)
                    avg2a1 = sum2a1/nCnt2a1;
                if (nCnt3a1 > 0)
                    avg3a1 = sum3a1/nCnt3a1;
                if (nCnt4a1 > 0)
                    avg4a1 = sum4a1/nCnt4a1;
                if (nCnt1b1 > 0)
                    avg1b1 = sum1b1/nCnt1b1;
                if (nCnt2b1 > 0)
                    avg2b1 = sum2b1/nCnt2b1;
                if (nCnt3b1 > 0)
                    avg3b1 = sum3b1/nCnt3b1;

                // A new adapter is created over the rebuilt list on each call. Its footer reads
                // the activity's statistic fields when it binds, and those are final by this
                // point.
                recyclerView.setAdapter(new MyRecyclerAdapter(MenuTableDiabetes.this, rowTableInfoArrayList));
                recyclerView.getAdapter().notifyDataSetChanged();

            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Runs whether or not the second pass threw, so the indicator does not stay on
                // after a failure there.
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    /**
     * Lays out the list as a header at position 0, one row per day at positions 1 to n, and a
     * footer with the month statistics at n + 1, where n is the size of the day list. Day rows
     * read RowTableInfo values; the footer reads the activity's avg, high and low fields directly.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        Context context;

        ArrayList<RowTableInfo> generics;

        /**
         * Stores the given list itself, not a copy, so later changes to the activity's list show
         * up after a notify.
         */
        public MyRecyclerAdapter(Context context, ArrayList<RowTableInfo> list) {
            this.context = context;
            generics = list;
        }

        /**
         * Inflates one layout per view type. getItemViewType only returns these three values, so
         * it never leads to the final null return.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_header_default, parent,false);
                return new HeaderViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_footer_table_info, parent,false);
                return new FooterViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_table_info, parent,false);
                return new GenericViewHolder(v);
            }
            return null;
        }
        /**
         * Takes a list index, not an adapter position; day rows subtract 1 because the header
         * occupies position 0.
         */
        private RowTableInfo getItem(int position) {
            return generics.get(position);
        }
        /**
         * Binds by holder class: the header needs nothing, the footer gets the month statistics,
         * and each day row gets that day's values and background. Exceptions are swallowed,
         * leaving the holder as it stood at that point.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder VHheader = (HeaderViewHolder)holder;
                } else if (holder instanceof FooterViewHolder) {
                    FooterViewHolder VHfooter = (FooterViewHolder)holder;

                    // Holders are reused, so every footer text and colour is reset first; a type
                    // with no statistic must show blank grey rather than a value left over from an
                    // earlier bind.
                    VHfooter.blood_avg1a1.setText("");
                    VHfooter.blood_avg1b1.setText("");
                    VHfooter.blood_avg2a1.setText("");
                    VHfooter.blood_avg2b1.setText("");
                    VHfooter.blood_avg3a1.setText("");
                    VHfooter.blood_avg3b1.setText("");
                    VHfooter.blood_avg4a1.setText("");
                    VHfooter.blood_avg990.setText("");

                    VHfooter.blood_high1a1.setText("");
                    VHfooter.blood_high1b1.setText("");
                    VHfooter.blood_high2a1.setText("");
                    VHfooter.blood_high2b1.setText("");
                    VHfooter.blood_high3a1.setText("");
                    VHfooter.blood_high3b1.setText("");
                    VHfooter.blood_high4a1.setText("");
                    VHfooter.blood_high990.setText("");

                    VHfooter.blood_low1a1.setText("");
                    VHfooter.blood_low1b1.setText("");
                    VHfooter.blood_low2a1.setText("");
                    VHfooter.blood_low2b1.setText("");
                    VHfooter.blood_low3a1.setText("");
                    VHfooter.blood_low3b1.setText("");
                    VHfooter.blood_low4a1.setText("");
                    VHfooter.blood_low990.setText("");

                    VHfooter.blood_avg1a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg2a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg3a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg4a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg1b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg2b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg3b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_avg990.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

                    VHfooter.blood_high1a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high2a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high3a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high4a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high1b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high2b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high3b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_high990.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

                    VHfooter.blood_low1a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low2a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low3a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low4a1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low1b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low2b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low3b1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHfooter.blood_low990.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

                    // Statistics are drawn only when positive, so the 0 left by the reset stays
                    // blank; formatting and colouring of the value are left to
                    // ShareApp.setBloodColorWithoutUnit.
                    if (avg1a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg1a1,"1a",avg1a1);
                    if (avg2a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg2a1,"2a",avg2a1);
                    if (avg3a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg3a1,"3a",avg3a1);
                    if (avg4a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg4a1,"4a",avg4a1);
                    if (avg1b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg1b1,"1b",avg1b1);
                    if (avg2b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg2b1,"2b",avg2b1);
                    if (avg3b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg3b1,"3b",avg3b1);
                    if (avg990 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_avg990,"990",avg990);

                    if (high1a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high1a1,"1a",high1a1);
                    if (high2a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high2a1,"2a",high2a1);
                    if (high3a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high3a1,"3a",high3a1);
                    if (high4a1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high4a1,"4a",high4a1);
                    if (high1b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high1b1,"1b",high1b1);
                    if (high2b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high2b1,"2b",high2b1);
                    if (high3b1 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high3b1,"3b",high3b1);
                    if (high990 > 0) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_high990,"990",high990);

                    // A low of 1000 is the no-reading sentinel from readDBSetDisplay and is left
                    // blank, like a zero.
                    if (low1a1 > 0 && low1a1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low1a1,"1a",low1a1);
                    if (low2a1 > 0 && low2a1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low2a1,"2a",low2a1);
                    if (low3a1 > 0 && low3a1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low3a1,"3a",low3a1);
                    if (low4a1 > 0 && low4a1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low4a1,"4a",low4a1);
                    if (low1b1 > 0 && low1b1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low1b1,"1b",low1b1);
                    if (low2b1 > 0 && low2b1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low2b1,"2b",low2b1);
                    if (low3b1 > 0 && low3b1 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low3b1,"3b",low3b1);
                    if (low990 > 0 && low990 != 1000) ShareApp.setBloodColorWithoutUnit(VHfooter.blood_low990,"990",low990);


                } else if (holder instanceof GenericViewHolder) {
                    // Position 1 is the first day, so position p reads list index p - 1 and is
                    // labelled day p.
                    RowTableInfo currentItem = getItem(position-1);
                    GenericViewHolder VHitem = (GenericViewHolder)holder;

                    // All eight views are hidden first so a recycled row does not keep another
                    // day's values; INVISIBLE keeps their place, so the columns stay aligned. A
                    // type with a 0 value skips the call below and stays hidden.
                    VHitem.blood_1a1.setVisibility(View.INVISIBLE);
                    VHitem.blood_1b1.setVisibility(View.INVISIBLE);
                    VHitem.blood_2a1.setVisibility(View.INVISIBLE);
                    VHitem.blood_2b1.setVisibility(View.INVISIBLE);
                    VHitem.blood_3a1.setVisibility(View.INVISIBLE);
                    VHitem.blood_3b1.setVisibility(View.INVISIBLE);
                    VHitem.blood_4a1.setVisibility(View.INVISIBLE);
                    VHitem.blood_990.setVisibility(View.INVISIBLE);

                    // The day label comes from the position itself, padded to two digits, so
                    // position 7 shows "07".
                    String tmpTime = String.format(Locale.KOREA, "%02d",position);
                    VHitem.date.setText(tmpTime);

                    if (currentItem.bood1a1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_1a1,"1a1", currentItem.bood1a1);
                    if (currentItem.bood2a1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_2a1,"2a1", currentItem.bood2a1);
                    if (currentItem.bood3a1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_3a1,"3a1", currentItem.bood3a1);
                    if (currentItem.bood4a1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_4a1,"4a1", currentItem.bood4a1);
                    if (currentItem.bood1b1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_1b1,"1b1", currentItem.bood1b1);
                    if (currentItem.bood2b1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_2b1,"2b1", currentItem.bood2b1);
                    if (currentItem.bood3b1 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_3b1,"3b1", currentItem.bood3b1);
                    if (currentItem.bood990 > 0) ShareApp.setBloodColorWithoutUnit(VHitem.blood_990,"990", currentItem.bood990);

                    // Joins the label and the day into "yyyy-MM-dd" (position 7 appends "-07") to
                    // find that day's weekday.
                    String getDateString = txDate.getText().toString().trim() + "-" + String.format(Locale.KOREA, "%02d",position);
                    getDateDayColor(getDateString,VHitem.cell);

                    // Sums the day's values only to test whether any type has a reading; the total
                    // itself is not shown.
                    int nCnt = 0;
                    nCnt =  currentItem.bood1a1 +
                            currentItem.bood2a1 +
                            currentItem.bood3a1 +
                            currentItem.bood4a1 +
                            currentItem.bood1b1 +
                            currentItem.bood2b1 +
                            currentItem.bood3b1 +
                            currentItem.bood990;

                    // Days with no readings lose the weekend colour that was just set, so the
                    // Saturday and Sunday tint appears only on days that have data.
                    if (nCnt <= 0)
                        VHitem.cell.setBackgroundColor(Color.TRANSPARENT);

                }
            }
            catch (Exception e) {
            }
        }

        /**
         * Colours a row's background by weekday: Sunday and Saturday get their own colours, and
         * other days are cleared to transparent. A string that fails to parse is ignored, and the
         * background is left unchanged.
         */
        public void getDateDayColor(String Date, LinearLayout backgroundLayout) {

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                Date tmpDate = formatter.parse(Date);

                Calendar c = Calendar.getInstance();
                c.setTime(tmpDate);
                // DAY_OF_WEEK comes from the default Calendar instance, so the weekday is worked
                // out in the device's time zone.
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.color_days_sun));
                        break;
                    case Calendar.SATURDAY:
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.color_days_sat));
                        break;
                    default:
                        backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
            }  catch (Exception e) {
            }
        }
        /**
         * Position 0 is the header, size + 1 is the footer, and everything between is a day row;
         * with 31 days the footer sits at 32.
         */
        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;
            if (isPositionFooter(position))
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            return position == generics.size()+1;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Two more than the day count, for the header and the footer; an empty month still shows
         * both.
         */
        @Override
        public int getItemCount() {
            return generics.size() + 2;
        }

        /**
         * Holds the static header layout; nothing in it is bound.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
        /**
         * Caches the 24 statistic views of the footer layout, three rows of eight type keys.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            public TextView blood_avg990,
                    blood_avg1a1,
                    blood_avg1b1,
                    blood_avg2a1,
                    blood_avg2b1,
                    blood_avg3a1,
                    blood_avg3b1,
                    blood_avg4a1;

            public TextView blood_high990,
                    blood_high1a1,
                    blood_high1b1,
                    blood_high2a1,
                    blood_high2b1,
                    blood_high3a1,
                    blood_high3b1,
                    blood_high4a1;

            public TextView blood_low990,
                    blood_low1a1,
                    blood_low1b1,
                    blood_low2a1,
                    blood_low2b1,
                    blood_low3a1,
                    blood_low3b1,
                    blood_low4a1;

            /**
             * Lookups run once per holder; findViewById returns null for an id that is absent from
             * the layout, and the bind's catch would then swallow the resulting exception.
             */
            public FooterViewHolder(View itemView) {
                super(itemView);
                
                blood_avg990 = (TextView) itemView.findViewById(R.id.blood_avg990);
                blood_avg1a1 = (TextView) itemView.findViewById(R.id.blood_avg1a1);
                blood_avg1b1 = (TextView) itemView.findViewById(R.id.blood_avg1b1);
                blood_avg2a1 = (TextView) itemView.findViewById(R.id.blood_avg2a1);
                blood_avg2b1 = (TextView) itemView.findViewById(R.id.blood_avg2b1);
                blood_avg3a1 = (TextView) itemView.findViewById(R.id.blood_avg3a1);
                blood_avg3b1 = (TextView) itemView.findViewById(R.id.blood_avg3b1);
                blood_avg4a1 = (TextView) itemView.findViewById(R.id.blood_avg4a1);

                blood_high990 = (TextView) itemView.findViewById(R.id.blood_high990);
                blood_high1a1 = (TextView) itemView.findViewById(R.id.blood_high1a1);
                blood_high1b1 = (TextView) itemView.findViewById(R.id.blood_high1b1);
                blood_high2a1 = (TextView) itemView.findViewById(R.id.blood_high2a1);
                blood_high2b1 = (TextView) itemView.findViewById(R.id.blood_high2b1);
                blood_high3a1 = (TextView) itemView.findViewById(R.id.blood_high3a1);
                blood_high3b1 = (TextView) itemView.findViewById(R.id.blood_high3b1);
                blood_high4a1 = (TextView) itemView.findViewById(R.id.blood_high4a1);

                blood_low990 = (TextView) itemView.findViewById(R.id.blood_low990);
                blood_low1a1 = (TextView) itemView.findViewById(R.id.blood_low1a1);
                blood_low1b1 = (TextView) itemView.findViewById(R.id.blood_low1b1);
                blood_low2a1 = (TextView) itemView.findViewById(R.id.blood_low2a1);
                blood_low2b1 = (TextView) itemView.findViewById(R.id.blood_low2b1);
                blood_low3a1 = (TextView) itemView.findViewById(R.id.blood_low3a1);
                blood_low3b1 = (TextView) itemView.findViewById(R.id.blood_low3b1);
                blood_low4a1 = (TextView) itemView.findViewById(R.id.blood_low4a1);
            }
        }
        /**
         * Caches one day row: its background cell, its day number and one value view per type key.
         */
        class GenericViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout cell;
            public TextView date;
            public TextView blood_990,
                        blood_1a1,
                        blood_1b1,
                        blood_2a1,
                        blood_2b1,
                        blood_3a1,
                        blood_3b1,
                        blood_4a1;

            public GenericViewHolder(View itemView) {
                super(itemView);

                cell = (LinearLayout)itemView.findViewById(R.id.cell);

                date = (TextView) itemView.findViewById(R.id.date);
                blood_990 = (TextView) itemView.findViewById(R.id.blood_990);
                blood_1a1 = (TextView) itemView.findViewById(R.id.blood_1a1);
                blood_1b1 = (TextView) itemView.findViewById(R.id.blood_1b1);
                blood_2a1 = (TextView) itemView.findViewById(R.id.blood_2a1);
                blood_2b1 = (TextView) itemView.findViewById(R.id.blood_2b1);
                blood_3a1 = (TextView) itemView.findViewById(R.id.blood_3a1);
                blood_3b1 = (TextView) itemView.findViewById(R.id.blood_3b1);
                blood_4a1 = (TextView) itemView.findViewById(R.id.blood_4a1);
            }
        }
    }
    //-------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the export item from the menu resource to any items the base class supplies.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_table_info, menu);
        return result;
    }
    /**
     * Handles the toolbar: the up arrow closes the activity, and the export item opens the export
     * dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_table_info_export: // Export 파일 다운로드
                // The permission check and the dialog run in the same step; the save itself
                // happens only after a dialog button is pressed.
                ShareApp.checkPermissionFileReadWrite(MenuTableDiabetes.this);
                dialogExport();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds and shows the export dialog for the displayed month. Both buttons apply the same
     * checks: at least one reading in resultsGlucose, and storage reported mounted by
     * ShareApp.bSDCARD_mount. They differ only in the isEmail flag they set before starting
     * SaveAndExport.
     */
    public void dialogExport() {
        // The file name uses the label without its dash, so "yyyy-MM" gives glucose_yyyyMM.csv;
        // onPostExecute builds the same name from its captured month.
        String exportFileName = "glucose_" + txDate.getText().toString().trim().replace("-","") + ".csv";

        dialogPlus = DialogPlus.newDialog(MenuTableDiabetes.this)
                .setContentHolder(new ViewHolder(R.layout.dialogplus_table_info))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();
        // Views are looked up from the holder view of the dialog just created, before it is shown.
        TextView title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title);
        title.setText("파일로 내보내기");

        ImageView Close = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        TextView Message = (TextView) dialogPlus.getHolderView().findViewById(R.id.message);
        Message.setText("* 저장위치 : /wishcare/" + exportFileName);

        TextView saves = (TextView) dialogPlus.getHolderView().findViewById(R.id.save);
        saves.setTextColor(ShareApp.THEME_colorPrimary);
        saves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The check looks at raw readings rather than rows; the table always has one
                    // row per day, so the row count alone cannot show that a month is empty.
                    if ( resultsGlucose.size() <= 0 ) {
                        Toast.makeText(MenuTableDiabetes.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else if (ShareApp.bSDCARD_mount() == false) {
                        Toast.makeText(MenuTableDiabetes.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MenuTableDiabetes.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                        // Set before the task starts, because onPostExecute reads this flag to
                        // choose between saving and sharing.
                        isEmail = false;
                        SaveAndExportIntro();
                    }
                } catch (Exception e) {
                    Toast.makeText(MenuTableDiabetes.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView email = (TextView) dialogPlus.getHolderView().findViewById(R.id.email);
        email.setTextColor(ShareApp.THEME_colorPrimary);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ( resultsGlucose.size() <= 0 ) {
                        Toast.makeText(MenuTableDiabetes.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else if (ShareApp.bSDCARD_mount() == false) {
                        Toast.makeText(MenuTableDiabetes.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MenuTableDiabetes.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                        // Same path as the save button, with the flag set so the finished file is
                        // handed to a share intent.
                        isEmail = true;
                        SaveAndExportIntro();
                    }
                } catch (Exception e) {
                    Toast.makeText(MenuTableDiabetes.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogPlus.show();
    }
    /**
     * Starts a new SaveAndExport each time, since an AsyncTask instance can be executed only once.
     */
    public void SaveAndExportIntro() {
        SaveAndExport exportCSV = new SaveAndExport();
        exportCSV.execute();
    }

    /**
     * Writes the CSV in three stages. onPreExecute adds the month heading and column titles on the
     * UI thread. doInBackground appends one line per day plus the AVG, MAX and MIN lines.
     * onPostExecute saves the text, then either shares the file or reports the save. The day lines
     * come from the copied rows, while the statistic lines read the activity's fields at the
     * moment the background step runs.
     */
    private class SaveAndExport extends AsyncTask<Void, Integer, Void> {
        // The month and the rows are taken when the task is created, so a month change or a
        // table rebuild during the export does not reach the file.
        String month = txDate.getText().toString().trim();
        ArrayList<RowTableInfo> rowTableInfoArrayList = new ArrayList<>(MenuTableDiabetes.this.rowTableInfoArrayList);

        /**
         * Column separator; values are plain integers or empty, so none of them contain a comma.
         */
        String SEPERATE = ",";

        String date = "";

        StringBuilder saveData = new StringBuilder();
        /**
         * Nine columns: the day, then one per type key in the order the rows below write them,
         * namely 990, 1a1, 1b1, 2a1, 2b1, 3a1, 3b1 and 4a1.
         */
        String title = "Date"+ SEPERATE +
                "Empty"+ SEPERATE +
                "Breakfast1"+ SEPERATE +
                "Breakfast2"+ SEPERATE +
                "Lunch1"+ SEPERATE +
                "Lunch2"+ SEPERATE +
                "Dinner1"+ SEPERATE +
                "Dinner2"+ SEPERATE +
                "Bedtime\n";

        String strDate = "";

        String str990 = "";
        String str1a1 = "";
        String str1b1 = "";
        String str2a1 = "";
        String str2b1 = "";
        String str3a1 = "";
        String str3b1 = "";
        String str4a1 = "";

        String row = "";

        /**
         * Runs on the UI thread inside execute(), before the background step, so it can read the
         * label and show the indicator; at this point the label still matches the captured month.
         */
        @Override
        protected void onPreExecute() {

            // The heading line is the month wrapped in ### markers, placed ahead of the column
            // titles.
            date = "###" + "  " + txDate.getText().toString().trim() + " " + "###\n";
            saveData.append(date);
            saveData.append(title);
            loading.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        /**
         * Fills saveData off the UI thread. Exceptions are logged, and onPostExecute still saves
         * whatever was appended before one occurred.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Each day becomes one line, with a value of 0 or less written as an empty field;
                // day 3 with only a 990 reading of 95 gives "03,95,,,,,,,".
                for (int i = 0; i < rowTableInfoArrayList.size(); i++) {

                    // 일
                    strDate = String.format("%02d",i+1);
                    // 공복
                    str990 = rowTableInfoArrayList.get(i).bood990 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood990);
                    // 아침 식 전
                    str1a1 = rowTableInfoArrayList.get(i).bood1a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood1a1);
                    // 점심 식 전
                    str2a1 = rowTableInfoArrayList.get(i).bood2a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood2a1);
                    // 저녁 식 전
                    str3a1 = rowTableInfoArrayList.get(i).bood3a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood3a1);
                    // 취침
                    str4a1 = rowTableInfoArrayList.get(i).bood4a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood4a1);

                    // 아침 식 후
                    str1b1 = rowTableInfoArrayList.get(i).bood1b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood1b1);
                    // 점심 식 후
                    str2b1 = rowTableInfoArrayList.get(i).bood2b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood2b1);
                    // 저녁 식 후
                    str3b1 = rowTableInfoArrayList.get(i).bood3b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood3b1);

                    // Field order must match the title line, so 1b1 follows 1a1 here even though
                    // the strings above are built in a different order.
                    row = strDate + SEPERATE +
                            str990 + SEPERATE +
                            str1a1 + SEPERATE +
                            str1b1 + SEPERATE +
                            str2a1 + SEPERATE +
                            str2b1 + SEPERATE +
                            str3a1 + SEPERATE +
                            str3b1 + SEPERATE +
                            str4a1 + "\n";

                    saveData.append(row);
                }
                // 평균 AVG
                str990 = avg990 <= 0 ? "" : String.valueOf(avg990);
                // Summary lines use the same column order, with "AVG", "MAX" or "MIN" in the date
                // column; a zero statistic is written as an empty field.
                str1a1 = avg1a1 <= 0 ? "" : String.valueOf(avg1a1);
                str2a1 =  avg2a1 <= 0 ? "" : String.valueOf(avg2a1);
                str3a1 =  avg3a1 <= 0 ? "" : String.valueOf(avg3a1);
                str4a1 = avg4a1 <= 0 ? "" : String.valueOf(avg4a1);
                str1b1 = avg1b1 <= 0 ? "" : String.valueOf(avg1b1);
                str2b1 = avg2b1 <= 0 ? "" : String.valueOf(avg2b1);
                str3b1 = avg3b1 <= 0 ? "" : String.valueOf(avg3b1);

                row = "AVG" + SEPERATE +
                    str990 + SEPERATE +
                    str1a1 + SEPERATE +
                    str1b1 + SEPERATE +
                    str2a1 + SEPERATE +
                    str2b1 + SEPERATE +
                    str3a1 + SEPERATE +
                    str3b1 + SEPERATE +
                    str4a1 + "\n";
                saveData.append(row);

                // 최고 MAX
                str990 = high990 <= 0 ? "" : String.valueOf(high990);
                str1a1 = high1a1 <= 0 ? "" : String.valueOf(high1a1);
                str2a1 =  high2a1 <= 0 ? "" : String.valueOf(high2a1);
                str3a1 =  high3a1 <= 0 ? "" : String.valueOf(high3a1);
                str4a1 = high4a1 <= 0 ? "" : String.valueOf(high4a1);
                str1b1 = high1b1 <= 0 ? "" : String.valueOf(high1b1);
                str2b1 = high2b1 <= 0 ? "" : String.valueOf(high2b1);
                str3b1 = high3b1 <= 0 ? "" : String.valueOf(high3b1);

                row = "MAX" + SEPERATE +
                        str990 + SEPERATE +
                        str1a1 + SEPERATE +
                        str1b1 + SEPERATE +
                        str2a1 + SEPERATE +
                        str2b1 + SEPERATE +
                        str3a1 + SEPERATE +
                        str3b1 + SEPERATE +
                        str4a1 + "\n";
                saveData.append(row);

                // 최저 MIN
                str990 = low990 <= 0 || low990 == 1000 ? "" : String.valueOf(low990);
                // As in the footer, a low still at 1000 means no reading and is written empty.
                str1a1 = low1a1 <= 0 || low1a1 == 1000 ? "" : String.valueOf(low1a1);
                str2a1 = low2a1 <= 0 || low2a1 == 1000 ? "" : String.valueOf(low2a1);
                str3a1 = low3a1 <= 0 || low3a1 == 1000 ? "" : String.valueOf(low3a1);
                str4a1 = low4a1 <= 0 || low4a1 == 1000 ? "" : String.valueOf(low4a1);
                str1b1 = low1b1 <= 0 || low1b1 == 1000 ? "" : String.valueOf(low1b1);
                str2b1 = low2b1 <= 0 || low2b1 == 1000 ? "" : String.valueOf(low2b1);
                str3b1 = low3b1 <= 0 || low3b1 == 1000 ? "" : String.valueOf(low3b1);

                row = "MIN" + SEPERATE +
                        str990 + SEPERATE +
                        str1a1 + SEPERATE +
                        str1b1 + SEPERATE +
                        str2a1 + SEPERATE +
                        str2b1 + SEPERATE +
                        str3a1 + SEPERATE +
                        str3b1 + SEPERATE +
                        str4a1 + "\n";
                saveData.append(row);

            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return null;
        }

        /**
         * Runs on the UI thread after the background step. It saves the text and then shares or
         * confirms, and it dismisses the dialog and hides the indicator whatever happens.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                // Named from the month captured at construction, so the name matches the heading
                // even if the label has changed since.
                String exportFileName = "glucose_" + month.replace("-","") + ".csv";

                // ShareApp.File_Save_SDCARD writes the whole CSV text as UTF-8 under
                // FolderName_Root; a false result shows the error toast, and nothing is shared.
                if (ShareApp.File_Save_SDCARD(ShareApp.FolderName_Root + exportFileName, saveData.toString(),"UTF-8")) {
                    if (isEmail) {
                        ArrayList<Uri> files = new ArrayList <Uri>();

                        File attach = new File("sdcard/wishcare/" + exportFileName);
                        // FileProvider.getUriForFile only accepts files under a path configured
                        // for the given authority, and the authority must match a provider
                        // declared in the app manifest, or the call throws.
                        Uri path = FileProvider.getUriForFile(MenuTableDiabetes.this,
                                "com.jalvizo.wishcare.fileprovider",
                                attach);

                        files.add(path);

                        // ACTION_SEND_MULTIPLE carrying a single stream; the subject names the
                        // month and the body is empty.
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("text/plain");

                        intent.putExtra(Intent.EXTRA_SUBJECT, "위시케어 혈당 표보기(" + month + ")");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

                        startActivity(intent);
                    } else {
                        Toast.makeText(MenuTableDiabetes.this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MenuTableDiabetes.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Both calls run even if saving or sharing threw, so the dialog closes and the
                // indicator stops on every outcome.
                dialogPlus.dismiss();
                loading.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Draws a divider line under every visible row of the list, spanning the width inside the
     * list's padding.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            // The drawable is loaded once here and reused for every row in each draw pass.
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }

        /**
         * Drawn after the rows, so the line sits on top of them; no item offsets are added, so
         * rows get no extra space for it.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

}
