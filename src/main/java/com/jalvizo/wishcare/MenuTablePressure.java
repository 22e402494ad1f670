/*
 * Shows one month of pressure readings as a day-by-day table, with monthly average, maximum and
 * minimum rows, and exports that table as a CSV file. The text of txDate ("yyyy-MM") holds the
 * selected month. The arrow buttons change it and ask ShareApp to query the server.
 * readDBSetDisplay then filters ShareApp.fullJson for that month, builds one RowTableInfoPressure
 * per day and fills the shared avg/max/min fields. The readings are grouped by their order value 1
 * to 3. MyRecyclerAdapter draws a header, the day rows and a footer that reads those statistic
 * fields directly, and SaveAndExport copies the same rows and fields into CSV text, then saves or
 * shares it.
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
import android.view.MenuInflater;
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

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

/**
 * Handles the two month arrows itself through onClick; the toolbar home button and the export menu
 * item are handled in onOptionsItemSelected.
 */
public class MenuTablePressure extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application object cast once in onCreate; every month helper, the loaded data (fullJson),
     * the server call, the value colouring and file saving go through it.
     */
    ShareApplication ShareApp;

    RecyclerView recyclerView;
    AVLoadingIndicatorView loading;
    /**
     * One entry per calendar day of the selected month, in day order. It is cleared and refilled
     * by readDBSetDisplay, and the adapter built there holds this same list reference.
     */
    ArrayList<RowTableInfoPressure> rowTableInfoPressureArrayList;

    ImageView btnBefore, btnNext;
    TextView txDate, txDay;

    Toolbar toolbar;

    DialogPlus dialogPlus;

    /**
     * Flattened readings whose date falls inside the selected month. Besides feeding the table,
     * its size is the "is there anything to export" check in the export dialog.
     */
    ArrayList<TmpPressure> resultsPressure;

    /**
     * dateMonthStart is advanced one day per table row during a rebuild, so afterwards it holds
     * the first day of the following month; it is fetched again from ShareApp at the start of each
     * rebuild.
     */
    Date dateMonthStart, dateMonthEnd;
    /**
     * Number of day rows to build, taken from ShareApp for the month in txDate.
     */
    int countDayOfMonth;

    /**
     * Monthly averages per measure and per order (suffix 1, 2 or 3). A value of 0 means no
     * positive reading was counted, and both the footer and the CSV show it as blank.
     */
    int avghigh1 = 0, avghigh2 = 0, avghigh3 = 0, avglow1 = 0, avglow2 = 0, avglow3 = 0, avgpulse1 = 0, avgpulse2 = 0, avgpulse3 = 0;
    /**
     * Maxima start at 0 so the first positive reading replaces them; 0 is displayed as blank.
     */
    int maxhigh1 = 0, maxhigh2 = 0, maxhigh3 = 0, maxlow1 = 0, maxlow2 = 0, maxlow3 = 0, maxpulse1 = 0, maxpulse2 = 0, maxpulse3 = 0;
    /**
     * Minima start at 1000 so the first reading below it replaces them. The footer and the CSV
     * treat an unchanged 1000 as "no data" and leave the cell blank.
     */
    int minhigh1 = 1000, minhigh2 = 1000, minhigh3 = 1000, minlow1 = 1000, minlow2 = 1000, minlow3 = 1000, minpulse1 = 1000, minpulse2 = 1000, minpulse3 = 1000;

    /**
     * Subscription to ShareApp.subjectRx_getDateOfTerm made in onCreate; kept so onDestroy can end
     * it.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the subject from calling isCheckSubscribe on this activity after it is
        // destroyed; nulling it guards against a second dispose.
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept in a field because ShareApp is used by nearly every method and by the inner
        // classes.
        ShareApp = (ShareApplication) getApplication();
        // Called before super.onCreate and setContentView, so it runs before the layout is
        // inflated.
        ShareApp.setAppTheme(this);

        // Window colours are set before the content view; the status bar flags let the app paint
        // the bar with the colour below.
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(MenuTablePressure.this, R.color.caldroid_black));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(MenuTablePressure.this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_table_pressure);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The built-in title is blanked because the screen title is written into the toolbar_title
        // TextView further down.
        getSupportActionBar().setTitle("");

        //  going back to the previous activity
        getSupportActionBar().setHomeButtonEnabled(true);
        // With the up arrow shown, a press arrives in onOptionsItemSelected as android.R.id.home,
        // which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.recyclerview);
        // A vertical list; the divider decoration is added right after, so each row gets a line
        // under it.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // vertical RecyclerView
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // adding custom divider line
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        btnBefore = (ImageView) findViewById(R.id.before);
        btnNext = (ImageView) findViewById(R.id.next);

        txDate = (TextView) findViewById(R.id.date);
        txDay = (TextView) findViewById(R.id.day);

        // Both arrows share this activity's onClick, which tells them apart by view id.
        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Only the month label is used on this screen.
        txDay.setVisibility(View.GONE);

        // The label starts at the current month. Example: a device date in March 2024 gives
        // "2024-03", and every later step parses this text back.
        Calendar Cal = Calendar.getInstance();
        SimpleDateFormat sdftxDate = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        txDate.setText(sdftxDate.format(Cal.getTime()).toString());

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        // Hidden until a rebuild or an export shows it.
        loading.setVisibility(View.GONE);

        // Both lists are created once and only cleared afterwards, so the adapter and the filter
        // loop keep working on the same objects.
        rowTableInfoPressureArrayList = new ArrayList<>();
        resultsPressure = new ArrayList<>();

        //액션바 메뉴타이틀 표시
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // Screen title shown in the custom toolbar TextView.
        toolbar_title.setText("혈압");

        //     서버 조회 완료 Rx 메시지를 받을 함수를 등록
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm
                .subscribe(this::isCheckSubscribe);
    }

    /**
     * Reads the month currently shown and moves it back or forward; an exception here is
     * swallowed, so a bad label just leaves the screen unchanged.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // R.id.before maps to flag 1 (previous month) and R.id.next to flag 2 (next month) in
            // setMonthBeforNext.
            if (id == R.id.before) {
                String baseDateMonth = txDate.getText().toString().trim();

                setMonthBeforNext(baseDateMonth, 1);
            } else if (id == R.id.next) {
                String baseDateMonth = txDate.getText().toString().trim();
                setMonthBeforNext(baseDateMonth, 2);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shifts the "yyyy-MM" label by one month, writes it back to txDate, shows the spinner and
     * asks ShareApp to fetch data from the first day of the new month. Any other flag value leaves
     * the month as it was but still refetches. The table itself is rebuilt later, when the
     * subscription delivers 1 to isCheckSubscribe.
     */
    public void setMonthBeforNext(String baseDateMonth, int flag) {
        Calendar Cal = Calendar.getInstance();
        SimpleDateFormat sdftxDate = new SimpleDateFormat("yyyy-MM");
        try {
            //1이면 before, 2이면 next
            String startTime = baseDateMonth.replace(".", "").replace("-", "").trim();

            // The dots and dashes are stripped first, so "2024-03" and "2024.03" both become
            // "202403"; the first four digits are the year and the next two the month.
            Cal.set(Cal.YEAR, Integer.valueOf(startTime.substring(0, 4)));
            // Calendar.MONTH is zero-based, so setting it to the one-based month number "3" points
            // at April.
            Cal.set(Cal.MONTH, Integer.valueOf(startTime.substring(4, 6)));
            // Day 0 rolls back to the last day of the previous month. Example: "2024-03" sets
            // April, day 0, which is 31 March 2024, so the calendar is now inside the labelled
            // month.
            Cal.set(Cal.DATE, 0);

            // Example from 31 March 2024: flag 1 gives 29 February 2024, shown as "2024-02"; flag
            // 2 gives 30 April 2024, shown as "2024-04". Calendar clamps the day, so the month
            // never skips.
            switch (flag) {
                case 1:
                    Cal.add(Calendar.MONTH, -1);
                    break;
                case 2:
                    Cal.add(Calendar.MONTH, 1);
                    break;
            }

            // The new label is the only place the selected month is kept, and readDBSetDisplay and
            // the export read it from here.
            txDate.setText(sdftxDate.format(Cal.getTime()));

            // The spinner stays visible until isCheckSubscribe receives 1 and the rebuild
            // finishes.
            loading.setVisibility(View.VISIBLE);
            // Example: label "2024-04" gives "20240401", the first day of the month, in yyyyMMdd
            // form.
            String startDateString = txDate.getText().toString().replace("-", "").trim() + "01";
            // Starts the server query; the reply comes back through subjectRx_getDateOfTerm, not
            // as a return value.
            ShareApp.callServerGetDateOfTerm(startDateString);

        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the table each time the activity becomes visible, using whatever month txDate
     * shows, by faking the same value the server subscription sends.
     */
    @Override
    public void onStart() {
        super.onStart();
        isCheckSubscribe(1);
    }

    /**
     * Receives values from the subject (and from onStart). Only 1 triggers a rebuild and hides the
     * spinner; other values are ignored. Errors are logged, not rethrown.
     */
    private void isCheckSubscribe(Integer value) {
        try {
            // value is an Integer compared with an int literal, so it is unboxed before the
            // comparison.
            if (value == 1) {
                readDBSetDisplay();
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    //선택된 달의 데이터를 표에 표시
    private void readDBSetDisplay() {
        // Rebuilds every day row and all monthly statistics for the month in txDate from
        // ShareApp.fullJson, then attaches a new adapter. The statistic fields written here are
        // read later by the footer binding and copied by the export task.
        try {
            // The inner finally hides the spinner again once the table step ends, whether or not
            // it threw.
            loading.setVisibility(View.VISIBLE);

            // All rows and statistics are reset first, so a month with no readings ends up with an
            // empty table, zero averages and maxima, and minima still at the 1000 sentinel.
            rowTableInfoPressureArrayList.clear();
            avghigh1 = 0;
            avghigh2 = 0;
            avghigh3 = 0;
            avglow1 = 0;
            avglow2 = 0;
            avglow3 = 0;
            avgpulse1 = 0;
            avgpulse2 = 0;
            avgpulse3 = 0;
            maxhigh1 = 0;
            maxhigh2 = 0;
            maxhigh3 = 0;
            maxlow1 = 0;
            maxlow2 = 0;
            maxlow3 = 0;
            maxpulse1 = 0;
            maxpulse2 = 0;
            maxpulse3 = 0;
            // Minima go back to the 1000 sentinel so the first reading of the new month can lower
            // them.
            minhigh1 = 1000;
            minhigh2 = 1000;
            minhigh3 = 1000;
            minlow1 = 1000;
            minlow2 = 1000;
            minlow3 = 1000;
            minpulse1 = 1000;
            minpulse2 = 1000;
            minpulse3 = 1000;

            // All three month values come from the same label text, so they describe the same
            // month.
            dateMonthStart = ShareApp.getMonthStart(txDate.getText().toString().trim());
            dateMonthEnd = ShareApp.getMonthEnd(txDate.getText().toString().trim());
            // Example: "2024-02" is expected to give 29, meaning 29 day rows plus header and
            // footer in the adapter.
            countDayOfMonth = ShareApp.getMonthLastDay(txDate.getText().toString().trim());

            //원하는 기간에 해당하는 자료만 resultsPressure에 추가하기
            Long lgDateBaseBeforeMonth = ShareApp.getStartDate(dateMonthStart).getTime();
            // Both bounds go through getStartDate and are compared as epoch milliseconds against
            // each day's parsed date, below.
            Long lgDateBaseAfterMonth = ShareApp.getStartDate(dateMonthEnd).getTime();

            try {
                // Cleared here so readings from the month shown before do not stay in the export
                // check or in the day matching.
                resultsPressure.clear();
                TmpPressure tmpPressure;
                // Each DTODate carries its day as a yyyyMMdd string, parsed with this format
                // before the range test.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

                // A parse error on any day entry ends the whole filter loop, logs it, and keeps
                // only the readings collected so far.
                for (DTODate row : ShareApp.fullJson.date) {
                    String strDate = row.getYyyymmdd();
                    Long lgDate = sdf.parse(strDate).getTime();

                    // Both ends are inclusive, so readings on the first and on the last day of the
                    // month are both kept.
                    if ((lgDateBaseBeforeMonth <= lgDate) && (lgDate <= lgDateBaseAfterMonth)) {
                        // Each pressure entry of a day in range becomes one TmpPressure tagged
                        // with that day's yyyyMMdd, so later steps can match it to a table row.
                        for (DTOPressure row1 : row.pressure) {
                            tmpPressure = new TmpPressure();
                            tmpPressure.hm = row1.getHm();
                            tmpPressure.order = row1.getOrder();
                            tmpPressure.high = row1.getHigh();
                            tmpPressure.low = row1.getLow();
                            tmpPressure.pulse = row1.getPulse();
                            tmpPressure.yyyymmdd = row.getYyyymmdd();
                            resultsPressure.add(tmpPressure);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            try {
                // Formats each row's date in the same yyyyMMdd form as TmpPressure.yyyymmdd so the
                // two can be matched.
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();

                // Counts and sums are local because only the averages derived from them are kept;
                // a count stays 0 when no positive value was seen, which the average step uses to
                // skip the division.
                int cnt_high1 = 0, cnt_high2 = 0, cnt_high3 = 0, cnt_low1 = 0, cnt_low2 = 0, cnt_low3 = 0, cnt_pulse1 = 0, cnt_pulse2 = 0, cnt_pulse3 = 0;
                int sum_high1 = 0, sum_high2 = 0, sum_high3 = 0, sum_low1 = 0, sum_low2 = 0, sum_low3 = 0, sum_pulse1 = 0, sum_pulse2 = 0, sum_pulse3 = 0;
                RowTableInfoPressure row;
                // One iteration per day of the month. The row for day d ends up at index d-1,
                // which the adapter and the CSV rely on when they turn positions back into day
                // numbers.
                for (int i = 0; i < countDayOfMonth; i++) {
                    row = new RowTableInfoPressure();

                    // dateMonthStart here is the day of the current row, because it is moved
                    // forward at the end of each iteration.
                    String strDate = df.format(dateMonthStart);

                    // Every reading of the month is scanned for every day, so the work grows with
                    // days times readings; a reading only affects the day whose string matches its
                    // own.
                    for (TmpPressure resultpressure : resultsPressure) {
                        //resultpressure.yyyymmdd의 값이 strDate값에 포함하는지 확인
                        if (strDate.contains(resultpressure.getYyyymmdd())) {
                            // Only orders 1, 2 and 3 fill a column; other order values are
                            // skipped. If a day has two order-1 readings with high 120 then 130,
                            // the cell shows 130 (the last one), while both add to the sum (250)
                            // and count (2) for the average.
                            if (resultpressure.getOrder() == 1) {
                                // Zero or negative values are treated as "not measured": they fill
                                // no cell and take no part in any statistic.
                                if (resultpressure.getHigh() > 0) {
                                    row.high1 = resultpressure.getHigh();
                                    sum_high1 += resultpressure.getHigh();
                                    cnt_high1++;
                                    if (maxhigh1 < resultpressure.getHigh())
                                        maxhigh1 = resultpressure.getHigh();
                                    if (minhigh1 > resultpressure.getHigh())
                                        minhigh1 = resultpressure.getHigh();
                                }
                                if (resultpressure.getLow() > 0) {
                                    row.low1 = resultpressure.getLow();
                                    sum_low1 += resultpressure.getLow();
                                    cnt_low1++;
                                    if (maxlow1 < resultpressure.getLow())
                                        maxlow1 = resultpressure.getLow();
                                    if (minlow1 > resultpressure.getLow())
                                        minlow1 = resultpressure.getLow();
                                }
                                if (resultpressure.getPulse() > 0) {
                                    row.pulse1 = resultpressure.getPulse();
                                    sum_pulse1 += resultpressure.getPulse();
                                    cnt_pulse1++;
                                    if (maxpulse1 < resultpressure.getPulse())
                                        maxpulse1 = resultpressure.getPulse();
                                    if (minpulse1 > resultpressure.getPulse())
                                        minpulse1 = resultpressure.getPulse();
                                }
                            }
                            // Same rules as order 1, kept in the second set of columns and
                            // statistics.
                            if (resultpressure.getOrder() == 2) {
                                if (resultpressure.getHigh() > 0) {
                                    row.high2 = resultpressure.getHigh();
                                    sum_high2 += resultpressure.getHigh();
                                    cnt_high2++;
                                    if (maxhigh2 < resultpressure.getHigh())
                                        maxhigh2 = resultpressure.getHigh();
                                    if (minhigh2 > resultpressure.getHigh())
                                        minhigh2 = resultpressure.getHigh();
                                }
                                if (resultpressure.getLow() > 0) {
                                    row.low2 = resultpressure.getLow();
                                    sum_low2 += resultpressure.getLow();
                                    cnt_low2++;
                                    if (maxlow2 < resultpressure.getLow())
                                        maxlow2 = resultpressure.getLow();
                                    if (minlow2 > resultpressure.getLow())
                                        minlow2 = resultpressure.getLow();
                                }
                                if (resultpressure.getPulse() > 0) {
                                    row.pulse2 = resultpressure.getPulse();
                                    sum_pulse2 += resultpressure.getPulse();
                                    cnt_pulse2++;
                                    if (maxpulse2 < resultpressure.getPulse())
                                        maxpulse2 = resultpressure.getPulse();
                                    if (minpulse2 > resultpressure.getPulse())
                                        minpulse2 = resultpressure.getPulse();
                                }
                            }

                            // Same rules again for the third set of columns and statistics.
                            if (resultpressure.getOrder() == 3) {
                                if (resultpressure.getHigh() > 0) {
                                    row.high3 = resultpressure.getHigh();
                                    sum_high3 += resultpressure.getHigh();
                                    cnt_high3++;
                                    if (maxhigh3 < resultpressure.getHigh())
                                        maxhigh3 = resultpressure.getHigh();
                                    if (minhigh3 > resultpressure.getHigh())
                                        minhigh3 = resultpressure.getHigh();
                                }
                                if (resultpressure.getLow() > 0) {
                                    row.low3 = resultpressure.getLow();
                                    sum_low3 += resultpressure.getLow();
                                    cnt_low3++;
                                    if (maxlow3 < resultpressure.getLow())
                                        maxlow3 = resultpressure.getLow();
                                    if (minlow3 > resultpressure.getLow())
                                        minlow3 = resultpressure.getLow();
                                }
                                if (resultpressure.getPulse() > 0) {
                                    row.pulse3 = resultpressure.getPulse();
                                    sum_pulse3 += resultpressure.getPulse();
                                    cnt_pulse3++;
                                    if (maxpulse3 < resultpressure.getPulse())
                                        maxpulse3 = resultpressure.getPulse();
                                    if (minpulse3 > resultpressure.getPulse())
                                        minpulse3 = resultpressure.getPulse();
                                }
                            }
                        }

                    }
                    // Moves the date to the next day for the next row; Calendar carries over month
                    // ends, so after the last row the field holds the first day of the next month.
                    calendar.setTime(dateMonthStart);
                    calendar.add(Calendar.DATE, 1); // move to the next day
                    dateMonthStart = calendar.getTime();

                    // Each row is added even with no readings, so the list always has
                    // countDayOfMonth entries when the loop completes.
                    rowTableInfoPressureArrayList.add(row);
                }

                // Integer division truncates. Example: high readings 120, 125 and 126 give sum 371
                // over count 3, so the average is 123. A count of 0 leaves the average at 0, which
                // is shown as blank.
                if (cnt_high1 > 0)
                    avghigh1 = (int) (sum_high1 / cnt_high1);
                if (cnt_high2 > 0)
                    avghigh2 = (int) (sum_high2 / cnt_high2);
                if (cnt_high3 > 0)
                    avghigh3 = (int) (sum_high3 / cnt_high3);
                // The cast applies to the int sum before dividing, so the result is the same
                // truncated integer division as the lines above.
                if (cnt_low1 > 0)
                    avglow1 = (int) sum_low1 / cnt_low1;
                if (cnt_low2 > 0)
                    avglow2 = (int) sum_low2 / cnt_low2;
                if (cnt_low3 > 0)
                    avglow3 = (int) sum_low3 / cnt_low3;
                if (cnt_pulse1 > 0)
                    avgpulse1 = (int) sum_pulse1 / cnt_pulse1;
                if (cnt_pulse2 > 0)
                    avgpulse2 = (int) sum_pulse2 / cnt_pulse2;
                if (cnt_pulse3 > 0)
                    avgpulse3 = (int) sum_pulse3 / cnt_pulse3;

                // A new adapter is built on each rebuild, holding the refreshed row list; its
                // footer reads this activity's statistic fields at bind time.
                MyRecyclerAdapter mAdapter = new MyRecyclerAdapter(this, rowTableInfoPressureArrayList);
                recyclerView.setAdapter(mAdapter);

                // Calls notifyDataSetChanged on the adapter that setAdapter has just attached.
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Runs whether the table step completed or failed, so the spinner shown at the
                // start of this method is hidden either way.
                loading.setVisibility(View.GONE);
            }

        } catch (
                Exception e) {
            Logger.e(e.toString());
        }
    }

    //메뉴 만들기   팝업메뉴의 레이아웃을 설정하는 함수
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the superclass result and only adds the export item to the menu.
        boolean result = super.onCreateOptionsMenu(menu);

        //MenuInflater를 이용하여 parameter로 넘긴 menu에 menu_table_info를 장착
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies R.id.menu_table_info_export, which onOptionsItemSelected
        // handles.
        inflater.inflate(R.menu.menu_table_info, menu);
        return result;
    }

    //메뉴 아이템을 선택했을 때   메뉴에 클릭이벤트를 다는 함수
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //파라미터로 넘어온 item은 사용자가 누른 MenuItem임  이것의 id값을 얻어와서 어떤 메뉴를 선택했는지 알아낸다
        int itemId = item.getItemId();
        // The permission check is started and the dialog is opened right after it; the dialog code
        // checks the storage state again before writing.
        if (itemId == R.id.menu_table_info_export) {
            ShareApp.checkPermissionFileReadWrite(this);
            dialogExport();
        } else if (itemId == android.R.id.home) {
            this.finish();
        }
        // Both handled cases still fall through to the superclass, which returns its own result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog naming the target file and offering save or e-mail. Both buttons run the same
     * checks and start the same SaveAndExport task, and differ only in the isEmail value they set
     * first.
     */
    public void dialogExport() {
        // Example: month "2024-03" gives "pressure_202403.csv". onPostExecute builds the same name
        // again from the month taken from txDate when the export task is created.
        String title = "pressure" + "_" + txDate.getText().toString().trim().replace("-", "") + ".csv";

        // The new dialog is stored in the field so SaveAndExport.onPostExecute can dismiss it once
        // the file is written.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialogplus_table_info))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();

        TextView title_dialog = (TextView) dialogPlus.getHolderView().findViewById(R.id.title);
        title_dialog.setText("파일로 내보내기");

        ImageView close = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close);
        // Closing only dismisses the dialog; no file is written.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        TextView message = (TextView) dialogPlus.getHolderView().findViewById(R.id.message);
        // Shows the file name built above so the user sees where the file goes before choosing.
        message.setText("* 저장위치 : /wishcare/" + title);

        TextView save = (TextView) dialogPlus.getHolderView().findViewById(R.id.save);
        save.setTextColor(ShareApp.THEME_colorPrimary);
        // Saves without sharing: isEmail is set to false right before the task is created.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // resultsPressure holds the readings of the month currently shown, so a month
                    // with no readings is refused here and no empty file is written.
                    if (resultsPressure.size() > 0) {
                        // Storage must be available; otherwise a message asks the user to retry
                        // and nothing is started.
                        if (ShareApp.bSDCARD_mount()) {
                            Toast.makeText(MenuTablePressure.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                            // Must be set before the task runs, because onPostExecute reads this
                            // field to decide between a toast and a share intent.
                            isEmail = false;
                            SaveAndExportIntro();
                        } else {
                            Toast.makeText(MenuTablePressure.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MenuTablePressure.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MenuTablePressure.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView email = (TextView) dialogPlus.getHolderView().findViewById(R.id.email);
        email.setTextColor(ShareApp.THEME_colorPrimary);
        // Same checks as the save button, but with isEmail true, so after saving the file is
        // offered to a sharing app.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (resultsPressure.size() > 0) {
                        if (ShareApp.bSDCARD_mount()) {
                            Toast.makeText(MenuTablePressure.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                            // Set right before SaveAndExportIntro so onPostExecute of this task
                            // sees true.
                            isEmail = true;
                            SaveAndExportIntro();
                        } else {
                            Toast.makeText(MenuTablePressure.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MenuTablePressure.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MenuTablePressure.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shown last, after every view in the holder has its text and listener.
        dialogPlus.show();
    }

    /**
     * Shared flag between the dialog buttons and SaveAndExport.onPostExecute; it is read when the
     * task finishes, not copied when it starts.
     */
    boolean isEmail = false;

    /**
     * Each call creates a new task, because an AsyncTask instance can only be executed once. The
     * task's field initializers take their snapshot of the table here, on the calling thread.
     */
    public void SaveAndExportIntro() {
        new SaveAndExport().execute();
    }

    /**
     * Draws a divider drawable under each list row.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            // The drawable is loaded once and reused for every row at each draw pass.
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }

        /**
         * onDrawOver paints after the rows, so the line sits on top of row content. Only children
         * attached at that moment (the visible rows) are drawn.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The line spans the padded width. Example: width 1080 with 16 px padding on both
            // sides gives a line from x=16 to x=1064.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the child, past its bottom margin, and is as tall as
                // the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Builds the CSV text in the background and writes the file on the UI thread. doInBackground
     * reads copies of rowTableInfoPressureArrayList, the statistic fields and the month taken when
     * the task is created, so a rebuild (for example by a month change) does not affect the file.
     */
    private class SaveAndExport extends AsyncTask<Void, Integer, Void> {
        /**
         * Field separator for every CSV row; values are plain integers, so no quoting is used.
         */
        String SEPERATE = ",";
        //the .csv file content
        StringBuilder saveData = new StringBuilder();
        /**
         * Working strings for one CSV line at a time; only the task's own thread writes them.
         */
        String date, title, row, strDate, strHigh1, strHigh2, strHigh3, strLow1, strLow2, strLow3, strPulse1, strPulse2, strPulse3;
        /**
         * Month captured when the task is created, so the file name and mail subject in
         * onPostExecute match the data even if the label changes meanwhile.
         */
        String month = txDate.getText().toString().trim();
        /**
         * The list itself is copied but its RowTableInfoPressure objects are shared;
         * readDBSetDisplay creates new row objects on each rebuild, so the rows held here are not
         * changed by it.
         */
        ArrayList<RowTableInfoPressure> rowTableInfoPressureArrayList = new ArrayList<>(MenuTablePressure.this.rowTableInfoPressureArrayList);
        /**
         * Statistic fields are copied into same-named fields, so the code below reads this
         * snapshot rather than the activity's live values.
         */
        int avghigh1 = MenuTablePressure.this.avghigh1, avghigh2 = MenuTablePressure.this.avghigh2, avghigh3 = MenuTablePressure.this.avghigh3, avglow1 = MenuTablePressure.this.avglow1, avglow2 = MenuTablePressure.this.avglow2, avglow3 = MenuTablePressure.this.avglow3, avgpulse1 = MenuTablePressure.this.avgpulse1, avgpulse2 = MenuTablePressure.this.avgpulse2, avgpulse3 = MenuTablePressure.this.avgpulse3;
        int maxhigh1 = MenuTablePressure.this.maxhigh1, maxhigh2 = MenuTablePressure.this.maxhigh2, maxhigh3 = MenuTablePressure.this.maxhigh3, maxlow1 = MenuTablePressure.this.maxlow1, maxlow2 = MenuTablePressure.this.maxlow2, maxlow3 = MenuTablePressure.this.maxlow3, maxpulse1 = MenuTablePressure.this.maxpulse1, maxpulse2 = MenuTablePressure.this.maxpulse2, maxpulse3 = MenuTablePressure.this.maxpulse3;
        int minhigh1 = MenuTablePressure.this.minhigh1, minhigh2 = MenuTablePressure.this.minhigh2, minhigh3 = MenuTablePressure.this.minhigh3, minlow1 = MenuTablePressure.this.minlow1, minlow2 = MenuTablePressure.this.minlow2, minlow3 = MenuTablePressure.this.minlow3, minpulse1 = MenuTablePressure.this.minpulse1, minpulse2 = MenuTablePressure.this.minpulse2, minpulse3 = MenuTablePressure.this.minpulse3;

        /**
         * Runs on the thread that creates the task and builds the two header lines from the label
         * at that moment.
         */
        public SaveAndExport() {
            //set the selected month (this is shown in the top of the exported .csv file)
            date = "###" + "  " + txDate.getText().toString().trim() + " " + "###" + '\n';
            //set the title of the .csv file
            title = "Date,PressureA1,PressureB1,Heartbeat1,PressureA2,PressureB2,Heartbeat2,PressureA3,PressureB3,Heartbeat3" + '\n';
        }

        /**
         * Runs on the UI thread before doInBackground, so the header lines always come first in
         * saveData.
         */
        @Override
        protected void onPreExecute() {
            saveData.append(date);
            saveData.append(title);

            // Hidden again in onPostExecute's finally block.
            loading.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        //build the daily rows and the AVG, MAX, MIN rows of the .csv file
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Index i is day i+1, matching the order in which readDBSetDisplay built the rows.
                for (int i = 0; i < rowTableInfoPressureArrayList.size(); i++) {
                    //add the data one by one to the .csv file
                    strDate = String.format("%02d", i + 1);

                    // A value of zero or less means no reading, written as an empty field so the
                    // column count stays fixed.
                    if (rowTableInfoPressureArrayList.get(i).high1 <= 0) {
                        strHigh1 = "";
                    } else {
                        strHigh1 = String.valueOf(rowTableInfoPressureArrayList.get(i).high1);
                    }

                    if (rowTableInfoPressureArrayList.get(i).high2 <= 0) {
                        strHigh2 = "";
                    } else {
                        strHigh2 = String.valueOf(rowTableInfoPressureArrayList.get(i).high2);
                    }


                    if (rowTableInfoPressureArrayList.get(i).high3 <= 0) {
                        strHigh3 = "";
                    } else {
                        strHigh3 = String.valueOf(rowTableInfoPressureArrayList.get(i).high3);
                    }


                    if (rowTableInfoPressureArrayList.get(i).low1 <= 0) {
                        strLow1 = "";
                    } else {
                        strLow1 = String.valueOf(rowTableInfoPressureArrayList.get(i).low1);
                    }


                    if (rowTableInfoPressureArrayList.get(i).low2 <= 0) {
                        strLow2 = "";
                    } else {
                        strLow2 = String.valueOf(rowTableInfoPressureArrayList.get(i).low2);
                    }

                    if (rowTableInfoPressureArrayList.get(i).low3 <= 0) {
                        strLow3 = "";
                    } else {
                        strLow3 = String.valueOf(rowTableInfoPressureArrayList.get(i).low3);
                    }

                    if (rowTableInfoPressureArrayList.get(i).pulse1 <= 0) {
                        strPulse1 = "";
                    } else {
                        strPulse1 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse1);
                    }

                    if (rowTableInfoPressureArrayList.get(i).pulse2 <= 0) {
                        strPulse2 = "";
                    } else {
                        strPulse2 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse2);
                    }

                    if (rowTableInfoPressureArrayList.get(i).pulse3 <= 0) {
                        strPulse3 = "";
                    } else {
                        strPulse3 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse3);
                    }

                    // Columns go high, low, pulse per order, in the same order as the header line.
                    // Example: day 5 with only order-1 values 120/80/70 gives "05,120,80,70"
                    // followed by six empty fields.
                    row = strDate + SEPERATE + strHigh1 + SEPERATE + strLow1 + SEPERATE + strPulse1 + SEPERATE + strHigh2 + SEPERATE + strLow2 + SEPERATE + strPulse2 + SEPERATE + strHigh3 + SEPERATE + strLow3 + SEPERATE + strPulse3 + '\n';

                    saveData.append(row);
                }

                String strAvghigh1, strAvghigh2, strAvghigh3, strAvglow1, strAvglow2, strAvglow3, strAvgpulse1, strAvgpulse2, strAvgpulse3, strAvgrow;

                String strMaxhigh1, strMaxhigh2, strMaxhigh3, strMaxlow1, strMaxlow2, strMaxlow3, strMaxpulse1, strMaxpulse2, strMaxpulse3, strMaxrow;

                String strMinhigh1, strMinhigh2, strMinhigh3, strMinlow1, strMinlow2, strMinlow3, strMinpulse1, strMinpulse2, strMinpulse3, strMinrow;

                // Averages of 0 (no readings) become empty fields, as in the table footer.
                if (avghigh1 <= 0) {
                    strAvghigh1 = "";
                } else {
                    strAvghigh1 = String.valueOf(avghigh1);
                }

                if (avghigh2 <= 0) {
                    strAvghigh2 = "";
                } else {
                    strAvghigh2 = String.valueOf(avghigh2);
                }

                if (avghigh3 <= 0) {
                    strAvghigh3 = "";
                } else {
                    strAvghigh3 = String.valueOf(avghigh3);
                }

                if (avglow1 <= 0) {
                    strAvglow1 = "";
                } else {
                    strAvglow1 = String.valueOf(avglow1);
                }
                if (avglow2 <= 0) {
                    strAvglow2 = "";
                } else {
                    strAvglow2 = String.valueOf(avglow2);
                }
                if (avglow3 <= 0) {
                    strAvglow3 = "";
                } else {
                    strAvglow3 = String.valueOf(avglow3);
                }
                if (avgpulse1 <= 0) {
                    strAvgpulse1 = "";
                } else {
                    strAvgpulse1 = String.valueOf(avgpulse1);
                }
                if (avgpulse2 <= 0) {
                    strAvgpulse2 = "";
                } else {
                    strAvgpulse2 = String.valueOf(avgpulse2);
                }
                if (avgpulse3 <= 0) {
                    strAvgpulse3 = "";
                } else {
                    strAvgpulse3 = String.valueOf(avgpulse3);
                }

                // Summary lines use the same column layout as the day rows, with a label in the
                // Date column.
                strAvgrow = "AVG" + SEPERATE + strAvghigh1 + SEPERATE + strAvglow1 + SEPERATE + strAvgpulse1 + SEPERATE + strAvghigh2 + SEPERATE + strAvglow2 + SEPERATE + strAvgpulse2 + SEPERATE + strAvghigh3 + SEPERATE + strAvglow3 + SEPERATE + strAvgpulse3 + '\n';

                saveData.append(strAvgrow);


                // A maximum still at 0 means nothing was counted and is written as an empty field.
                if (maxhigh1 <= 0) {
                    strMaxhigh1 = "";
                } else {
                    strMaxhigh1 = String.valueOf(maxhigh1);
                }

                if (maxhigh2 <= 0) {
                    strMaxhigh2 = "";
                } else {
                    strMaxhigh2 = String.valueOf(maxhigh2);
                }

                if (maxhigh3 <= 0) {
                    strMaxhigh3 = "";
                } else {
                    strMaxhigh3 = String.valueOf(maxhigh3);
                }

                if (maxlow1 <= 0) {
                    strMaxlow1 = "";
                } else {
                    strMaxlow1 = String.valueOf(maxlow1);
                }
                if (maxlow2 <= 0) {
                    strMaxlow2 = "";
                } else {
                    strMaxlow2 = String.valueOf(maxlow2);
                }
                if (maxlow3 <= 0) {
                    strMaxlow3 = "";
                } else {
                    strMaxlow3 = String.valueOf(maxlow3);
                }
                if (maxpulse1 <= 0) {
                    strMaxpulse1 = "";
                } else {
                    strMaxpulse1 = String.valueOf(maxpulse1);
                }
                if (maxpulse2 <= 0) {
                    strMaxpulse2 = "";
                } else {
                    strMaxpulse2 = String.valueOf(maxpulse2);
                }
                if (maxpulse3 <= 0) {
                    strMaxpulse3 = "";
                } else {
                    strMaxpulse3 = String.valueOf(maxpulse3);
                }

                strMaxrow = "MAX" + SEPERATE + strMaxhigh1 + SEPERATE + strMaxlow1 + SEPERATE + strMaxpulse1 + SEPERATE + strMaxhigh2 + SEPERATE + strMaxlow2 + SEPERATE + strMaxpulse2 + SEPERATE + strMaxhigh3 + SEPERATE + strMaxlow3 + SEPERATE + strMaxpulse3 + '\n';

                saveData.append(strMaxrow);


                // 1000 is the initial value used when there was no data
                if (minhigh1 <= 0 || minhigh1 == 1000) {
                    strMinhigh1 = "";
                } else {
                    strMinhigh1 = String.valueOf(minhigh1);
                }

                if (minhigh2 <= 0 || minhigh2 == 1000) {
                    strMinhigh2 = "";
                } else {
                    strMinhigh2 = String.valueOf(minhigh2);
                }

                if (minhigh3 <= 0 || minhigh3 == 1000) {
                    strMinhigh3 = "";
                } else {
                    strMinhigh3 = String.valueOf(minhigh3);
                }

                if (minlow1 <= 0 || minlow1 == 1000) {
                    strMinlow1 = "";
                } else {
                    strMinlow1 = String.valueOf(minlow1);
                }
                if (minlow2 <= 0 || minlow2 == 1000) {
                    strMinlow2 = "";
                } else {
                    strMinlow2 = String.valueOf(minlow2);
                }
                if (minlow3 <= 0 || minlow3 == 1000) {
                    strMinlow3 = "";
                } else {
                    strMinlow3 = String.valueOf(minlow3);
                }
                if (minpulse1 <= 0 || minpulse1 == 1000) {
                    strMinpulse1 = "";
                } else {
                    strMinpulse1 = String.valueOf(minpulse1);
                }
                if (minpulse2 <= 0 || minpulse2 == 1000) {
                    strMinpulse2 = "";
                } else {
                    strMinpulse2 = String.valueOf(minpulse2);
                }
                if (minpulse3 <= 0 || minpulse3 == 1000) {
                    strMinpulse3 = "";
                } else {
                    strMinpulse3 = String.valueOf(minpulse3);
                }

                // A minimum still at the 1000 sentinel, or zero or less, was written as an empty
                // field above.
                strMinrow = "MIN" + SEPERATE + strMinhigh1 + SEPERATE + strMinlow1 + SEPERATE + strMinpulse1 + SEPERATE + strMinhigh2 + SEPERATE + strMinlow2 + SEPERATE + strMinpulse2 + SEPERATE + strMinhigh3 + SEPERATE + strMinlow3 + SEPERATE + strMinpulse3 + '\n';

                saveData.append(strMinrow);

            } catch (Exception e) {
                Logger.e(e.toString());
            }
            // Any error while building the rows is logged and the text built so far is still
            // handed to onPostExecute.
            return null;
        }

        /**
         * Runs on the UI thread. It writes saveData through ShareApp, then either confirms with a
         * toast or, when isEmail is set, opens a share chooser with the file attached. The dialog
         * and the spinner are closed in all cases.
         */
        @Override
        protected void onPostExecute(Void result) {
            //save the file, then send it by mail if requested
            try {
                // Example: month "2024-03" gives "pressure_202403.csv".
                String title = "pressure" + "_" + month.replace("-", "") + ".csv";

                // The file goes under ShareApp.FolderName_Root, UTF-8 encoded; a false return
                // shows the error toast instead of sharing.
                boolean isSaved = ShareApp.File_Save_SDCARD(ShareApp.FolderName_Root + title, saveData.toString(), "UTF-8");
                if (isSaved) {
                    // Reads the activity field at this point, so it reflects the button that
                    // started this task.
                    if (isEmail) {
                        ArrayList<Uri> uris = new ArrayList<>();

                        // The attachment path is built from the same file name that was just
                        // saved.
                        String mailFilePath = "sdcard/wishcare/" + title;
                        File mailFile = new File(mailFilePath);
                        // The authority string has to match a FileProvider declared for the app,
                        // or getUriForFile throws and the error is only logged.
                        Uri mailAttachFile = FileProvider.getUriForFile(MenuTablePressure.this, "com.jalvizo.wishcare.fileprovider", mailFile);
                        // 데이터를 배열에 담고
                        uris.add(mailAttachFile);

                        Intent mailShareIntent = new Intent();
                        // A multiple-send action with a single URI in the list; the subject
                        // carries the exported month.
                        mailShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        mailShareIntent.setType("text/plain");

                        mailShareIntent.putExtra(Intent.EXTRA_SUBJECT, "위시케어 혈압 표보기(" + month + ")");
                        mailShareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // The attachment list is passed as parcelable extras under EXTRA_STREAM.
                        mailShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                        // Starts the sending app chosen by the system; this activity stays
                        // underneath.
                        startActivity(mailShareIntent);
                    } else {
                        Toast.makeText(MenuTablePressure.this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MenuTablePressure.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Uses the field, which refers to the dialog most recently opened by dialogExport.
                dialogPlus.dismiss();

                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One table row: a value per measure for each order 1 to 3, where 0 means no reading for that
     * day.
     */
    public class RowTableInfoPressure {
        int high1 = 0, high2 = 0, high3 = 0, low1 = 0, low2 = 0, low3 = 0, pulse1 = 0, pulse2 = 0, pulse3 = 0;
    }


    //월별 혈압 정보를 표로 표시함 (헤더, 일별 행, 평균/최대/최소 푸터)
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The context passed in is kept; binding itself uses the activity's resources and ShareApp
         * directly.
         */
        Context context;
        /**
         * Day rows only; the header and footer take no entries here, which is why positions are
         * shifted by one.
         */
        ArrayList<RowTableInfoPressure> generics;
        /**
         * Position 0 is the header, positions 1 to n are days and position n+1 is the footer.
         * Example: 30 days gives 32 positions, with the footer at 31.
         */
        private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
        // IF the view under inflation and population is header or Item
        private static final int TYPE_ITEM = 1;
        // IF the view under inflation and population is footer
        private static final int TYPE_FOOTER = 2;

        public MyRecyclerAdapter(Context context, ArrayList<RowTableInfoPressure> generics) {
            this.context = context;
            this.generics = generics;
        }

        /**
         * Inflates one of three layouts by view type; getItemViewType only returns these three, so
         * the final null is reached only for another value.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_header_default, viewGroup, false);

                return new HeaderViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_footer_table_info_pressure, viewGroup, false);

                return new FooterViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_table_info_pressure, viewGroup, false);

                return new GenericViewHolder(v);
            }
            return null;
        }

        /**
         * Callers pass position minus one, since position 0 is the header.
         */
        private RowTableInfoPressure getItem(int position) {
            return generics.get(position);
        }

        /**
         * Fills a holder by its class. The header needs no data. The footer shows the activity's
         * statistic fields, and a day row shows its RowTableInfoPressure with weekend shading. Any
         * exception is swallowed, leaving that holder partly filled.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                if (viewHolder instanceof HeaderViewHolder) {
                    HeaderViewHolder VHheader = (HeaderViewHolder) viewHolder;
                } else if (viewHolder instanceof FooterViewHolder) {
                    // The footer reads the outer activity's current avg/max/min fields, not the
                    // adapter's list, so it reflects the latest readDBSetDisplay.
                    FooterViewHolder VHFooter = (FooterViewHolder) viewHolder;
                    // initialize all the text and color
                    VHFooter.avghigh1.setText("");
                    VHFooter.avghigh2.setText("");
                    VHFooter.avghigh3.setText("");
                    VHFooter.avglow1.setText("");
                    VHFooter.avglow2.setText("");
                    VHFooter.avglow3.setText("");
                    VHFooter.avgpulse1.setText("");
                    VHFooter.avgpulse2.setText("");
                    VHFooter.avgpulse3.setText("");

                    VHFooter.maxhigh1.setText("");
                    VHFooter.maxhigh2.setText("");
                    VHFooter.maxhigh3.setText("");
                    VHFooter.maxlow1.setText("");
                    VHFooter.maxlow2.setText("");
                    VHFooter.maxlow3.setText("");
                    VHFooter.maxpulse1.setText("");
                    VHFooter.maxpulse2.setText("");
                    VHFooter.maxpulse3.setText("");

                    VHFooter.minhigh1.setText("");
                    VHFooter.minhigh2.setText("");
                    VHFooter.minhigh3.setText("");
                    VHFooter.minlow1.setText("");
                    VHFooter.minlow2.setText("");
                    VHFooter.minlow3.setText("");
                    VHFooter.minpulse1.setText("");
                    VHFooter.minpulse2.setText("");
                    VHFooter.minpulse3.setText("");
                    // Every cell is reset to empty text and the default colour first, so a value
                    // that drops to "no data" does not keep its old text or colour.
                    VHFooter.avghigh1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avghigh2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avghigh3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avglow1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avglow2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avglow3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avgpulse1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avgpulse2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.avgpulse3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxhigh1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxhigh2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxhigh3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxlow1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxlow2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxlow3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxpulse1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxpulse2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.maxpulse3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));


                    VHFooter.minhigh1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minhigh2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minhigh3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minlow1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minlow2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minlow3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minpulse1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minpulse2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    VHFooter.minpulse3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

                    // Only positive statistics are passed to ShareApp's colouring setters; zero
                    // keeps the blank cell.
                    if (avghigh1 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.avghigh1, avghigh1);
                    }
                    if (avghigh2 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.avghigh2, avghigh2);
                    }
                    if (avghigh3 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.avghigh3, avghigh3);
                    }
                    if (avglow1 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.avglow1, avglow1);
                    }
                    if (avglow2 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.avglow2, avglow2);
                    }
                    if (avglow3 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.avglow3, avglow3);
                    }
                    if (avgpulse1 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.avgpulse1, avgpulse1);
                    }
                    if (avgpulse2 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.avgpulse2, avgpulse2);
                    }
                    if (avgpulse3 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.avgpulse3, avgpulse3);
                    }

                    if (maxhigh1 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.maxhigh1, maxhigh1);
                    }
                    if (maxhigh2 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.maxhigh2, maxhigh2);
                    }
                    if (maxhigh3 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.maxhigh3, maxhigh3);
                    }
                    if (maxlow1 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.maxlow1, maxlow1);
                    }
                    if (maxlow2 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.maxlow2, maxlow2);
                    }
                    if (maxlow3 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.maxlow3, maxlow3);
                    }
                    if (maxpulse1 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.maxpulse1, maxpulse1);
                    }
                    if (maxpulse2 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.maxpulse2, maxpulse2);
                    }
                    if (maxpulse3 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.maxpulse3, maxpulse3);
                    }

                    // Minima also skip the 1000 sentinel, which means no reading lowered it this
                    // month.
                    if (minhigh1 > 0 && minhigh1 != 1000) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.minhigh1, minhigh1);
                    }
                    if (minhigh2 > 0 && minhigh2 != 1000) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.minhigh2, minhigh2);
                    }
                    if (minhigh3 > 0 && minhigh3 != 1000) {
                        ShareApp.setPressureHighColorWithoutUnit(VHFooter.minhigh3, minhigh3);
                    }
                    if (minlow1 > 0 && minlow1 != 1000) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.minlow1, minlow1);
                    }
                    if (minlow2 > 0 && minlow2 != 1000) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.minlow2, minlow2);
                    }
                    if (minlow3 > 0 && minlow3 != 1000) {
                        ShareApp.setPressureLowColorWithoutUnit(VHFooter.minlow3, minlow3);
                    }
                    if (minpulse1 > 0 && minpulse1 != 1000) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.minpulse1, minpulse1);
                    }
                    if (minpulse2 > 0 && minpulse2 != 1000) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.minpulse2, minpulse2);
                    }
                    if (minpulse3 > 0 && minpulse3 != 1000) {
                        ShareApp.setPulseColorWithoutUnit(VHFooter.minpulse3, minpulse3);
                    }

                } else if (viewHolder instanceof GenericViewHolder) {
                    // Position 1 is day 1, stored at index 0.
                    final RowTableInfoPressure generic = getItem(i - 1);
                    GenericViewHolder VHitem = (GenericViewHolder) viewHolder;

                    // Holders are reused, so every value view is hidden first; INVISIBLE keeps its
                    // space, so the columns stay aligned.
                    VHitem.high1.setVisibility(View.INVISIBLE);
                    VHitem.high2.setVisibility(View.INVISIBLE);
                    VHitem.high3.setVisibility(View.INVISIBLE);
                    VHitem.low1.setVisibility(View.INVISIBLE);
                    VHitem.low2.setVisibility(View.INVISIBLE);
                    VHitem.low3.setVisibility(View.INVISIBLE);
                    VHitem.pulse1.setVisibility(View.INVISIBLE);
                    VHitem.pulse2.setVisibility(View.INVISIBLE);
                    VHitem.pulse3.setVisibility(View.INVISIBLE);

                    // The position doubles as the day number because the header takes position 0.
                    // Example: position 7 shows "07".
                    String strDate = String.format("%02d", i);

                    VHitem.date.setText(strDate);

                    // Only positive values are passed to ShareApp for display.
                    if (generic.high1 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHitem.high1, generic.high1);
                    }
                    if (generic.high2 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHitem.high2, generic.high2);
                    }
                    if (generic.high3 > 0) {
                        ShareApp.setPressureHighColorWithoutUnit(VHitem.high3, generic.high3);
                    }
                    if (generic.low1 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHitem.low1, generic.low1);
                    }
                    if (generic.low2 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHitem.low2, generic.low2);
                    }
                    if (generic.low3 > 0) {
                        ShareApp.setPressureLowColorWithoutUnit(VHitem.low3, generic.low3);
                    }
                    if (generic.pulse1 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHitem.pulse1, generic.pulse1);
                    }
                    if (generic.pulse2 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHitem.pulse2, generic.pulse2);
                    }
                    if (generic.pulse3 > 0) {
                        ShareApp.setPulseColorWithoutUnit(VHitem.pulse3, generic.pulse3);
                    }

                    // Example: label "2024-03" and position 3 give "2024-03-03", a Sunday, so the
                    // cell gets the Sunday colour unless the check below clears it.
                    getDateDayColor(txDate.getText().toString().trim() + "-" + String.format("%02d", i), VHitem.cell);

                    //값이 모두 0이면 배경색을 투명으로 바꿈
                    if ((generic.high1 + generic.high2 + generic.high3 + generic.low1 + generic.low2 + generic.low3 + generic.pulse1 + generic.pulse2 + generic.pulse3) <= 0) {
                        VHitem.cell.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            } catch (Exception e) {
            }
        }

        /**
         * Colours a row by weekday of the given "yyyy-MM-dd" date: Sunday and Saturday get their
         * own colours and other days are transparent. A parse error is swallowed and leaves the
         * current background.
         */
        public void getDateDayColor(String selectedDate, LinearLayout cell) {
            try {
                Date currenTime;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The day part comes from the adapter position, so it must stay in the yyyy-MM-dd
                // shape this pattern parses.
                currenTime = formatter.parse(selectedDate);

                Calendar cal1 = Calendar.getInstance();

                cal1.setTime(currenTime);

                // Weekdays reset to transparent, because a recycled cell may still carry a weekend
                // colour from an earlier row.
                switch (cal1.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        cell.setBackgroundColor(getResources().getColor(R.color.color_days_sun));
                        break;
                    case Calendar.SATURDAY:
                        cell.setBackgroundColor(getResources().getColor(R.color.color_days_sat));
                        break;
                    default:
                        cell.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
            }
        }

        /**
         * The header check comes first, so with an empty list (2 positions) position 0 is the
         * header and position 1 the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;
            else if (isPositionFooter(position))
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        /**
         * Example: 31 days put the footer at position 32.
         */
        private boolean isPositionFooter(int position) {
            // generics.size() + 1 means No of Items in Arraylist generics and 1 is added because of Header
            // This refers to the Footer, the last position
            return position == generics.size() + 1;
        }

        /**
         * The two extra positions are the header and the footer around the day rows.
         */
        @Override
        public int getItemCount() {
            // Add extra views to show the header and footer views
            return generics.size() + 2;
        }

        /**
         * The header is always the first position.
         */
        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Day-row views: a date label, nine value cells in three order groups, and the cell layout
         * that takes the weekday background.
         */
        class GenericViewHolder extends RecyclerView.ViewHolder {
            public TextView date, high1, high2, high3, low1, low2, low3, pulse1, pulse2, pulse3;
            public LinearLayout cell;

            public GenericViewHolder(View itemView) {
                super(itemView);
                cell = (LinearLayout) itemView.findViewById(R.id.cell);
                date = (TextView) itemView.findViewById(R.id.date);
                high1 = (TextView) itemView.findViewById(R.id.high1);
                high2 = (TextView) itemView.findViewById(R.id.high2);
                high3 = (TextView) itemView.findViewById(R.id.high3);

                low1 = (TextView) itemView.findViewById(R.id.low1);
                low2 = (TextView) itemView.findViewById(R.id.low2);
                low3 = (TextView) itemView.findViewById(R.id.low3);

                pulse1 = (TextView) itemView.findViewById(R.id.pulse1);
                pulse2 = (TextView) itemView.findViewById(R.id.pulse2);
                pulse3 = (TextView) itemView.findViewById(R.id.pulse3);
            }
        }

        /**
         * Footer views: one cell per statistic, measure and order, filled from the activity's
         * fields in onBindViewHolder.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView avghigh1, avghigh2, avghigh3, avglow1, avglow2, avglow3, avgpulse1, avgpulse2, avgpulse3, maxhigh1, maxhigh2, maxhigh3, maxlow1, maxlow2, maxlow3, maxpulse1, maxpulse2, maxpulse3, minhigh1, minhigh2, minhigh3, minlow1, minlow2, minlow3, minpulse1, minpulse2, minpulse3;

            public FooterViewHolder(View itemView) {
                super(itemView);
                avghigh1 = (TextView) itemView.findViewById(R.id.avghigh1);
                avghigh2 = (TextView) itemView.findViewById(R.id.avghigh2);
                avghigh3 = (TextView) itemView.findViewById(R.id.avghigh3);
                avglow1 = (TextView) itemView.findViewById(R.id.avglow1);
                avglow2 = (TextView) itemView.findViewById(R.id.avglow2);
                avglow3 = (TextView) itemView.findViewById(R.id.avglow3);
                avgpulse1 = (TextView) itemView.findViewById(R.id.avgpulse1);
                avgpulse2 = (TextView) itemView.findViewById(R.id.avgpulse2);
                avgpulse3 = (TextView) itemView.findViewById(R.id.avgpulse3);

                maxhigh1 = (TextView) itemView.findViewById(R.id.maxhigh1);
                maxhigh2 = (TextView) itemView.findViewById(R.id.maxhigh2);
                maxhigh3 = (TextView) itemView.findViewById(R.id.maxhigh3);
                maxlow1 = (TextView) itemView.findViewById(R.id.maxlow1);
                maxlow2 = (TextView) itemView.findViewById(R.id.maxlow2);
                maxlow3 = (TextView) itemView.findViewById(R.id.maxlow3);
                maxpulse1 = (TextView) itemView.findViewById(R.id.maxpulse1);
                maxpulse2 = (TextView) itemView.findViewById(R.id.maxpulse2);
                maxpulse3 = (TextView) itemView.findViewById(R.id.maxpulse3);

                minhigh1 = (TextView) itemView.findViewById(R.id.minhigh1);
                minhigh2 = (TextView) itemView.findViewById(R.id.minhigh2);
                minhigh3 = (TextView) itemView.findViewById(R.id.minhigh3);
                minlow1 = (TextView) itemView.findViewById(R.id.minlow1);
                minlow2 = (TextView) itemView.findViewById(R.id.minlow2);
                minlow3 = (TextView) itemView.findViewById(R.id.minlow3);
                minpulse1 = (TextView) itemView.findViewById(R.id.minpulse1);
                minpulse2 = (TextView) itemView.findViewById(R.id.minpulse2);
                minpulse3 = (TextView) itemView.findViewById(R.id.minpulse3);
            }
        }

        /**
         * The header layout needs no views bound to data.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * One reading flattened with its day string so the table builder can match it to a row. Fields
     * default to empty strings and zeros, and readDBSetDisplay overwrites them from DTOPressure.
     */
    class TmpPressure {

        public String hm = "";
        /**
         * Wrapper Integers: the table code compares them with int literals and adds them to int
         * sums, which unboxes them.
         */
        public Integer order = 0, high = 0, low = 0, pulse = 0;
        public String yyyymmdd = "";

        public String getHm() {
            return hm;
        }

        public Integer getOrder() {
            return order;
        }

        public Integer getHigh() {
            return high;
        }

        public Integer getLow() {
            return low;
        }

        public Integer getPulse() {
            return pulse;
        }

        public String getYyyymmdd() {
            return yyyymmdd;
        }
    }
}
