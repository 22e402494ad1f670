/*
 * Shows blood pressure and pulse readings over a chosen day range as three line charts, one for
 * each reading order (1, 2, 3), each with systolic, diastolic and pulse lines and a table of
 * average, maximum and minimum. The start and end TextViews hold the range as yyyy-MM-dd text, and
 * every reload reads it back from them. The date pickers, the 7/14/30/90-day presets and onStart
 * all call setData with that range. setData filters the application's fullJson day list into
 * resultsPressure, builds one point per calendar day, hands the lists to setDataSet, and fills the
 * table from getyValueSumHighLow.
 */
package com.jalvizo.wishcare;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the click listener for the six date TextViews, so onClick dispatches on the
 * view id.
 */
public class MenuChartPressure extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Application object that holds the parsed record data (fullJson) and the date, chart and
     * colour helpers used throughout this screen.
     */
    ShareApplication ShareApp;
    Toolbar toolbar;

    /**
     * Chart 1, 2 and 3 show readings whose order is 1, 2 and 3. The same suffix links each chart
     * to its table cells and entry lists below.
     */
    LineChart mChartPressure1, mChartPressure2, mChartPressure3;
    /**
     * Average, maximum and minimum cells, in rows for systolic (High), diastolic (Low) and pulse,
     * per chart. They show " -" in grey when there is no positive value.
     */
    TextView txHighAvg1, txHighAvg2, txHighAvg3;
    TextView txLowAvg1, txLowAvg2, txLowAvg3;
    TextView txPulseAvg1, txPulseAvg2, txPulseAvg3;
    TextView txHighMax1, txHighMax2, txHighMax3;
    TextView txLowMax1, txLowMax2, txLowMax3;
    TextView txPulseMax1, txPulseMax2, txPulseMax3;
    TextView txHighMin1, txHighMin2, txHighMin3;
    TextView txLowMin1, txLowMin2, txLowMin3;
    TextView txPulseMin1, txPulseMin2, txPulseMin3;

    /**
     * Day-of-month labels for the x axis, one per day in the range. All three charts share this
     * list.
     */
    ArrayList<String> xValsValue;
    /**
     * Y entries per chart and per line. Entry index i is the day offset from the range start. Each
     * setData call clears these lists and refills them.
     */
    ArrayList<Entry> yValsHigh1, yValsLow1, yValsPulse1;
    ArrayList<Entry> yValsHigh2, yValsLow2, yValsPulse2;
    ArrayList<Entry> yValsHigh3, yValsLow3, yValsPulse3;
    /**
     * Today as yyyy-MM-dd, fixed when the activity is created. The presets and the initial range
     * use it as the end date.
     */
    String dateToday;
    /**
     * Day cursor for the x-axis loop in setData. It is reset to the range start and then moved
     * forward one day per point, so after the call it no longer holds the start.
     */
    Date mDateStart;
    /**
     * Day difference between range start and end, as returned by doDiffOfDate. The x-axis loop
     * runs from 0 to this value inclusive.
     */
    int dateDiffDays;

    /**
     * Flattened readings in the current range, rebuilt on each setData call. Each entry carries
     * the yyyyMMdd of the day it came from.
     */
    ArrayList<ChartPressure> resultsPressure;

    /**
     * Spinner shown by the preset buttons before a reload. Every path through setData's
     * chart-building block hides it again.
     */
    AVLoadingIndicatorView loading;

    /**
     * Range start and end (clickable, they open date pickers) and the 7/14/30/90-day preset
     * buttons.
     */
    TextView txDateStart, txDateEnd, txDate7, txDate14, txDate30, txDate90;

    /**
     * Applies the app theme and black system bars, inflates the layout and looks up all views. It
     * sets the default range of 7 days back through today and prepares empty lists. No data is
     * loaded here; the first load happens in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Theme and window bar colours are set first, before super.onCreate and setContentView.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_chart_pressure);

        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("혈압 차트보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txDateStart = findViewById(R.id.date_start);
        txDateEnd = findViewById(R.id.date_end);
        txDate7 = findViewById(R.id.date_7);
        txDate14 = findViewById(R.id.date_14);
        txDate30 = findViewById(R.id.date_30);
        txDate90 = findViewById(R.id.date_90);
        txDateStart.setOnClickListener(this);
        txDateEnd.setOnClickListener(this);
        txDate7.setOnClickListener(this);
        txDate14.setOnClickListener(this);
        txDate30.setOnClickListener(this);
        txDate90.setOnClickListener(this);

        // Today's date text is built with the yyyy-MM-dd pattern, the same form the date TextViews
        // hold and that getDatefromYYYYMMDD and doDiffOfDate receive.
        Calendar cals = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        dateToday = mFormat.format(cals.getTime());

        // The lists are created once and then cleared and reused by every setData call.
        xValsValue = new ArrayList<>();
        yValsHigh1 = new ArrayList<>();
        yValsHigh2 = new ArrayList<>();
        yValsHigh3 = new ArrayList<>();
        yValsLow1 = new ArrayList<>();
        yValsLow2 = new ArrayList<>();
        yValsLow3 = new ArrayList<>();
        yValsPulse1 = new ArrayList<>();
        yValsPulse2 = new ArrayList<>();
        yValsPulse3 = new ArrayList<>();
        mChartPressure1 = findViewById(R.id.chart_pressure1);
        mChartPressure2 = findViewById(R.id.chart_pressure2);
        mChartPressure3 = findViewById(R.id.chart_pressure3);
        txHighAvg1 = findViewById(R.id.high_avg_1);
        txHighAvg2 = findViewById(R.id.high_avg_2);
        txHighAvg3 = findViewById(R.id.high_avg_3);
        txLowAvg1 = findViewById(R.id.low_avg_1);
        txLowAvg2 = findViewById(R.id.low_avg_2);
        txLowAvg3 = findViewById(R.id.low_avg_3);
        txPulseAvg1 = findViewById(R.id.pulse_avg_1);
        txPulseAvg2 = findViewById(R.id.pulse_avg_2);
        txPulseAvg3 = findViewById(R.id.pulse_avg_3);
        txHighMax1 = findViewById(R.id.high_max_1);
        txHighMax2 = findViewById(R.id.high_max_2);
        txHighMax3 = findViewById(R.id.high_max_3);
        txLowMax1 = findViewById(R.id.low_max_1);
        txLowMax2 = findViewById(R.id.low_max_2);
        txLowMax3 = findViewById(R.id.low_max_3);
        txPulseMax1 = findViewById(R.id.pulse_max_1);
        txPulseMax2 = findViewById(R.id.pulse_max_2);
        txPulseMax3 = findViewById(R.id.pulse_max_3);
        txHighMin1 = findViewById(R.id.high_min_1);
        txHighMin2 = findViewById(R.id.high_min_2);
        txHighMin3 = findViewById(R.id.high_min_3);
        txLowMin1 = findViewById(R.id.low_min_1);
        txLowMin2 = findViewById(R.id.low_min_2);
        txLowMin3 = findViewById(R.id.low_min_3);
        txPulseMin1 = findViewById(R.id.pulse_min_1);
        txPulseMin2 = findViewById(R.id.pulse_min_2);
        txPulseMin3 = findViewById(R.id.pulse_min_3);

        /* 차트의 시작일을 설정한다. */
        txDateStart.setText(ShareApp.getBeforeDateString(7));
        // The TextViews are the only store of the selected range. onStart, the presets and the
        // pickers all read them back.
        txDateEnd.setText(dateToday);
        // The spinner starts hidden and is only made visible by the preset buttons.
        loading = findViewById(R.id.avloadingIndicatorView);
        loading.setVisibility(View.GONE);

        resultsPressure = new ArrayList<>();
    }

    /**
     * Reloads the charts each time the activity becomes visible, using whatever range the
     * TextViews currently show. A range picked before the activity was stopped is kept on return.
     */
    @Override
    public void onStart() {
        super.onStart();

        setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
    }

    /**
     * Resets all 27 stat cells to " -" in dark grey. setData calls it before writing new values,
     * so a cell whose new statistic is zero keeps the placeholder instead of an old number.
     */
    public void initDisplay() {
        txHighAvg1.setText(" -"); txLowAvg1.setText(" -"); txPulseAvg1.setText(" -");
        txHighMax1.setText(" -"); txLowMax1.setText(" -"); txPulseMax1.setText(" -");
        txHighMin1.setText(" -"); txLowMin1.setText(" -"); txPulseMin1.setText(" -");
        txHighAvg2.setText(" -"); txLowAvg2.setText(" -"); txPulseAvg2.setText(" -");
        txHighMax2.setText(" -"); txLowMax2.setText(" -"); txPulseMax2.setText(" -");
        txHighMin2.setText(" -"); txLowMin2.setText(" -"); txPulseMin2.setText(" -");
        txHighAvg3.setText(" -"); txLowAvg3.setText(" -"); txPulseAvg3.setText(" -");
        txHighMax3.setText(" -"); txLowMax3.setText(" -"); txPulseMax3.setText(" -");
        txHighMin3.setText(" -"); txLowMin3.setText(" -"); txPulseMin3.setText(" -");
        // The colour reset is needed as well as the text, because the colour setters in setData
        // change text colour per value.
        txHighAvg1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowAvg1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseAvg1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMax1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMax1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMax1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMin1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMin1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMin1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighAvg2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowAvg2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseAvg2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMax2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMax2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMax2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMin2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMin2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMin2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighAvg3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowAvg3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseAvg3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMax3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMax3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMax3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighMin3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowMin3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txPulseMin3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
    }


    /**
     * The start and end views open a DatePickerDialog preset to their current date. The preset
     * views set start to N days before today, set end to today, then reload. Any exception here is
     * caught and dropped without a message.
     */
    @Override
    public void onClick(View v) {
        try {
            // The preset cases set the start text before reading it back, so setData always gets
            // the range the user now sees.
            switch (v.getId()) {
                case R.id.date_start: {
                    Calendar c = Calendar.getInstance();
                    c.setTime(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()));
                    // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects,
                    // so it is passed through unchanged.
                    new DatePickerDialog(this, mDateSetListenerStart, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                }
                case R.id.date_end: {
                    Calendar c = Calendar.getInstance();
                    c.setTime(ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    new DatePickerDialog(this, mDateSetListenerEnd, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                }
                // Shows the spinner before the synchronous reload; setData hides it again in its
                // finally block.
                case R.id.date_14: {
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(14));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                }
                case R.id.date_30: {
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(30));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                }
                case R.id.date_7: {
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(7));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                }
                case R.id.date_90: {
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(90));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Handles a new start date. The date must not be after the current end, and the doDiffOfDate
     * span must not exceed 92. If either check fails, a toast appears and nothing changes.
     * Otherwise it updates the start text and reloads.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart =
    new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The date is applied only when the picker's view is on screen.
                if (view.isShown()) {

                    // DatePicker months are zero-based, so 1 is added. For example, monthOfYear 2
                    // with day 5 gives the parts "03" and "05".
                    String yyyymmdd = String.format("%04d", year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);

                    // Removing the dashes turns each fixed-width yyyy-MM-dd into an eight-digit
                    // yyyyMMdd number, so numeric order equals date order. A negative difference
                    // means the new start is after the end.
                    if (Integer.parseInt(txDateEnd.getText().toString().replace("-", "").trim())
                         -Integer.parseInt(yyyymmdd.replace("-", "").trim()) < 0) {
                        Toast.makeText(MenuChartPressure.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The span is checked with the new start and the existing end before anything
                    // is written, so a refused choice leaves the range unchanged.
                    if (ShareApp.doDiffOfDate(yyyymmdd, txDateEnd.getText().toString())>92) {
                        Toast.makeText(MenuChartPressure.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The start text is written before setData reads both TextViews back.
                    txDateStart.setText(yyyymmdd);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                }
            }
    };

    /**
     * Mirror of the start listener for the end date. The picked end must not be before the current
     * start, and the span must not exceed 92. Otherwise the end text is updated and the charts
     * reload.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
    new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if (view.isShown()) {

                    String yyyymmdd = String.format("%04d", year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);

                    // Same eight-digit comparison as for the start, with the operands swapped: a
                    // negative result means the new end falls before the start.
                    if (Integer.parseInt(yyyymmdd.replace("-", "").trim()) -
                        Integer.parseInt(txDateStart.getText().toString().replace("-", "").trim()) < 0) {
                        Toast.makeText(MenuChartPressure.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Span is measured from the current start text to the new end.
                    if (ShareApp.doDiffOfDate(txDateStart.getText().toString(),yyyymmdd)>92) {
                        Toast.makeText(MenuChartPressure.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    txDateEnd.setText(yyyymmdd);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                }
            }
    };

    /**
     * Toolbar up arrow (android.R.id.home) closes this screen. Every item, including home, is
     * still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives each chart its description label and then clears and restyles it through
     * setLinechartInfo. setData calls this first so that old data is gone before new datasets are
     * attached.
     */
    private void initLineChart() {

        mChartPressure1.setDescription("혈압.심박 1차 정보");
        mChartPressure2.setDescription("혈압.심박 2차 정보");
        mChartPressure3.setDescription("혈압.심박 3차 정보");
        setLinechartInfo(mChartPressure1);
        setLinechartInfo(mChartPressure2);
        setLinechartInfo(mChartPressure3);
    }


    /**
     * Removes any data from the chart and applies fixed styling. Pinch zoom is off, the legend
     * sits below the chart on the left, the x axis has no grid or axis line, and only the left y
     * axis is shown.
     */
    private void setLinechartInfo(LineChart lineChart) {

        if (lineChart != null) lineChart.clear();
        lineChart.setNoDataTextDescription("데이터가 존재하지 않습니다.");
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(Color.WHITE);

        // The legend lists the three datasets (systolic, diastolic, pulse) named in setDataSet.
        Legend mLegend1_1 = lineChart.getLegend(); // 범례 객체 얻어옴.
        mLegend1_1.setTextSize(12f);
        mLegend1_1.setTextColor(Color.DKGRAY);
        mLegend1_1.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        XAxis xAxis1_1 = lineChart.getXAxis();
        xAxis1_1.setTextSize(10f);
        xAxis1_1.setTextColor(Color.DKGRAY);
        xAxis1_1.setDrawGridLines(false);
        xAxis1_1.setDrawAxisLine(false);
        xAxis1_1.setSpaceBetweenLabels(1);

        YAxis yAxisLeft1_1 = lineChart.getAxisLeft();
        yAxisLeft1_1.setTextColor(ColorTemplate.getHoloBlue());
        // The left axis starts at 0, so days with no reading, stored as 0, plot on the baseline
        // instead of stretching the axis down.
        yAxisLeft1_1.setAxisMinValue(0f);
        yAxisLeft1_1.setDrawGridLines(true);
        yAxisLeft1_1.setGranularityEnabled(true);
        yAxisLeft1_1.enableGridDashedLine(5, 10, 0);

        // The right axis is hidden, so all three lines share the left scale.
        YAxis yAxisRight1_1 = lineChart.getAxisRight();
        yAxisRight1_1.setDrawGridLines(false);
        yAxisRight1_1.setEnabled(false);

    }


    /**
     * Rebuilds all three charts and the stat table for the inclusive range start..end. Step 1
     * collects the readings in range. Step 2 creates one x point per calendar day, placing each
     * reading by its order. Step 3 draws the charts. Step 4 writes the statistics. Errors in step
     * 1 and step 2 are logged separately. If no reading falls in range, the charts stay cleared
     * and the table shows placeholders.
     */
    private void setData(Date start, Date end) {

        try {
            // initLineChart must run first; it clears the old chart data even when the range turns
            // out to be empty.
            initLineChart();

            // Cursor for the day loop below, moved forward one day per x point.
            mDateStart = ShareApp.getStartDate(start);
            dateDiffDays = ShareApp.doDiffOfDate(start, end);
            // All lists are cleared because they are shared fields reused across calls. Without
            // this, points from the previous range would be appended to the new one.
            xValsValue.clear();
            yValsHigh1.clear();
            yValsHigh2.clear();
            yValsHigh3.clear();
            yValsLow1.clear();
            yValsLow2.clear();
            yValsLow3.clear();
            yValsPulse1.clear();
            yValsPulse2.clear();
            yValsPulse3.clear();

            // Both bounds go through getStartDate, and each record date parsed below from yyyyMMdd
            // falls at the start of its day. The range check then compares day with day and
            // includes both ends.
            Long startDate = ShareApp.getStartDate(start).getTime();
            Long endDate = ShareApp.getStartDate(end).getTime();

            //읽어와서 ArrayList에 담는다.
            try {
                // Readings are rebuilt from scratch. If a record date fails to parse, the catch
                // below stops the scan, but readings added before it stay in the list.
                resultsPressure.clear();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                // Each day entry in fullJson holds its date string and a list of pressure
                // readings. Only days whose date lies in the range are taken.
                for (DTODate fj : ShareApp.fullJson.date) {
                    Long result = df.parse(fj.getYyyymmdd()).getTime();
                    if (startDate <= result && result <= endDate ) {
                        for (DTOPressure fjp : fj.pressure) {
                            // Each reading is copied into a ChartPressure together with its day
                            // string, so later steps can match it to an x position without the
                            // parent day object.
                            ChartPressure chartPressure = new ChartPressure();
                            chartPressure.hm = fjp.getHm();
                            chartPressure.high = fjp.getHigh();
                            chartPressure.low = fjp.getLow();
                            chartPressure.order = fjp.getOrder();
                            chartPressure.pulse = fjp.getPulse();
                            chartPressure.yyyymmdd = fj.getYyyymmdd();
                            resultsPressure.add(chartPressure);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            // Runs only if step 1 found readings. It walks every calendar day in the range,
            // including days that have no reading, so the x positions stay evenly spaced by date.
            try {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Calendar cal = Calendar.getInstance();
                /* 데이터가 존재하면... 날짜차이만큼 읽어와서 세팅한다. */
                if (resultsPressure.size() > 0) {
                    // Inclusive bound: a dateDiffDays of 6 gives seven points, i = 0..6, one per
                    // day.
                    for (int i=0; i<=dateDiffDays; i++) {
                        // The day is formatted before the cursor moves, so point i is the start
                        // day plus i days.
                        String yyyymmdd = dfs.format(mDateStart);
                        // Calendar.add handles month and year rollover when moving to the next
                        // day.
                        cal.setTime(mDateStart);
                        cal.add(Calendar.DATE, 1);
                        mDateStart = cal.getTime();
                        //우선 값을 영으로 초기화한다.
                        int valHighFirst=0;
                        int valLowFirst=0;
                        int valPulseFirst=0;
                        int valHighSecond=0;
                        int valLowSecond=0;
                        int valPulseSecond=0;
                        int valHighThird=0;
                        int valLowThird=0;
                        int valPulseThird=0;
                        // Characters 6 to 8 of yyyyMMdd are the day of the month, so the x labels
                        // show only the day number.
                        xValsValue.add("" + yyyymmdd.substring(6, 8));
                        for (ChartPressure cp : resultsPressure) {
                            // Both strings come in yyyyMMdd form, so a reading matches only the
                            // day it was stored under.
                            if (yyyymmdd.contains(cp.getYyyymmdd())) {
                                // Order 1, 2 and 3 pick the chart. A reading with any other order
                                // is ignored.
                                if (cp.getOrder()==1) {
                                    // Only positive values are taken, so 0 stays the "no reading"
                                    // marker. If two readings share a day and order, the later one
                                    // in the list wins for each field it has above 0.
                                    if (cp.getHigh()>0) valHighFirst = cp.getHigh();
                                    if (cp.getLow()>0) valLowFirst = cp.getLow();
                                    if (cp.getPulse()>0) valPulseFirst = cp.getPulse();
                                }
                                if (cp.getOrder()==2) {
                                    if (cp.getHigh()>0) valHighSecond = cp.getHigh();
                                    if (cp.getLow()>0) valLowSecond = cp.getLow();
                                    if (cp.getPulse()>0) valPulseSecond = cp.getPulse();
                                }
                                if (cp.getOrder()==3) {
                                    if (cp.getHigh()>0) valHighThird = cp.getHigh();
                                    if (cp.getLow()>0) valLowThird = cp.getLow();
                                    if (cp.getPulse()>0) valPulseThird = cp.getPulse();
                                }
                            }
                        }
                        //install data into ArrayList
                        yValsHigh1.add(new Entry(valHighFirst, i));
                        yValsHigh2.add(new Entry(valHighSecond, i));
                        yValsHigh3.add(new Entry(valHighThird, i));
                        yValsLow1.add(new Entry(valLowFirst, i));
                        yValsLow2.add(new Entry(valLowSecond, i));
                        yValsLow3.add(new Entry(valLowThird, i));
                        yValsPulse1.add(new Entry(valPulseFirst, i));
                        yValsPulse2.add(new Entry(valPulseSecond, i));
                        yValsPulse3.add(new Entry(valPulseThird, i));
                    }
                    // Each list is replaced by the one returned from lineChartValueZero. The
                    // charts and the statistics below both use the returned lists.
                    yValsHigh1 = ShareApp.lineChartValueZero(yValsHigh1);
                    yValsHigh2 = ShareApp.lineChartValueZero(yValsHigh2);
                    yValsHigh3 = ShareApp.lineChartValueZero(yValsHigh3);
                    yValsLow1 = ShareApp.lineChartValueZero(yValsLow1);
                    yValsLow2 = ShareApp.lineChartValueZero(yValsLow2);
                    yValsLow3 = ShareApp.lineChartValueZero(yValsLow3);
                    yValsPulse1 = ShareApp.lineChartValueZero(yValsPulse1);
                    yValsPulse2 = ShareApp.lineChartValueZero(yValsPulse2);
                    yValsPulse3 = ShareApp.lineChartValueZero(yValsPulse3);
                    // All three charts share one x label list. Each gets its own systolic,
                    // diastolic and pulse entries.
                    setDataSet(mChartPressure1,xValsValue, yValsHigh1, yValsLow1, yValsPulse1);
                    setDataSet(mChartPressure2,xValsValue, yValsHigh2, yValsLow2, yValsPulse2);
                    setDataSet(mChartPressure3,xValsValue, yValsHigh3, yValsLow3, yValsPulse3);
                    // Each call returns [average, max, min] over the positive values of one line.
                    ArrayList<Integer> avgMaxMinHigh1  = getyValueSumHighLow(yValsHigh1);
                    ArrayList<Integer> avgMaxMinLow1  = getyValueSumHighLow(yValsLow1);
                    ArrayList<Integer> avgMaxMinPulse1  = getyValueSumHighLow(yValsPulse1);
                    ArrayList<Integer> avgMaxMinHigh2  = getyValueSumHighLow(yValsHigh2);
                    ArrayList<Integer> avgMaxMinLow2  = getyValueSumHighLow(yValsLow2);
                    ArrayList<Integer> avgMaxMinPulse2  = getyValueSumHighLow(yValsPulse2);
                    ArrayList<Integer> avgMaxMinHigh3  = getyValueSumHighLow(yValsHigh3);
                    ArrayList<Integer> avgMaxMinLow3  = getyValueSumHighLow(yValsLow3);
                    ArrayList<Integer> avgMaxMinPulse3  = getyValueSumHighLow(yValsPulse3);
                    // Placeholders are reset first, so only the statistics above 0 below replace "
                    // -".
                    initDisplay();

                    // Index 0 is the average, 1 the maximum, 2 the minimum. A value of 0 means
                    // that line had no positive reading, so the cell keeps " -". The
                    // set...ColorWithoutUnit helpers write the number and pick a colour for it.
                    if (avgMaxMinHigh1.get(0)>0) ShareApp.setPressureHighColorWithoutUnit(txHighAvg1, avgMaxMinHigh1.get(0));
                    if (avgMaxMinHigh2.get(0)>0) ShareApp.setPressureHighColorWithoutUnit(txHighAvg2, avgMaxMinHigh2.get(0));
                    if (avgMaxMinHigh3.get(0)>0) ShareApp.setPressureHighColorWithoutUnit(txHighAvg3, avgMaxMinHigh3.get(0));
                    if (avgMaxMinHigh1.get(1)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMax1, avgMaxMinHigh1.get(1));
                    if (avgMaxMinHigh2.get(1)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMax2, avgMaxMinHigh2.get(1));
                    if (avgMaxMinHigh3.get(1)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMax3, avgMaxMinHigh3.get(1));
                    if (avgMaxMinHigh1.get(2)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMin1, avgMaxMinHigh1.get(2));
                    if (avgMaxMinHigh2.get(2)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMin2, avgMaxMinHigh2.get(2));
                    if (avgMaxMinHigh3.get(2)>0) ShareApp.setPressureHighColorWithoutUnit(txHighMin3, avgMaxMinHigh3.get(2));
                    if (avgMaxMinLow1.get(0)>0) ShareApp.setPressureLowColorWithoutUnit(txLowAvg1, avgMaxMinLow1.get(0));
                    if (avgMaxMinLow2.get(0)>0) ShareApp.setPressureLowColorWithoutUnit(txLowAvg2, avgMaxMinLow2.get(0));
                    if (avgMaxMinLow3.get(0)>0) ShareApp.setPressureLowColorWithoutUnit(txLowAvg3, avgMaxMinLow3.get(0));
                    if (avgMaxMinLow1.get(1)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMax1, avgMaxMinLow1.get(1));
                    if (avgMaxMinLow2.get(1)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMax2, avgMaxMinLow2.get(1));
                    if (avgMaxMinLow3.get(1)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMax3, avgMaxMinLow3.get(1));
                    if (avgMaxMinLow1.get(2)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMin1, avgMaxMinLow1.get(2));
                    if (avgMaxMinLow2.get(2)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMin2, avgMaxMinLow2.get(2));
                    if (avgMaxMinLow3.get(2)>0) ShareApp.setPressureLowColorWithoutUnit(txLowMin3, avgMaxMinLow3.get(2));
                    if (avgMaxMinPulse1.get(0)>0) ShareApp.setPulseColorWithoutUnit(txPulseAvg1, avgMaxMinPulse1.get(0));
                    if (avgMaxMinPulse2.get(0)>0) ShareApp.setPulseColorWithoutUnit(txPulseAvg2, avgMaxMinPulse2.get(0));
                    if (avgMaxMinPulse3.get(0)>0) ShareApp.setPulseColorWithoutUnit(txPulseAvg3, avgMaxMinPulse3.get(0));
                    if (avgMaxMinPulse1.get(1)>0) ShareApp.setPulseColorWithoutUnit(txPulseMax1, avgMaxMinPulse1.get(1));
                    if (avgMaxMinPulse2.get(1)>0) ShareApp.setPulseColorWithoutUnit(txPulseMax2, avgMaxMinPulse2.get(1));
                    if (avgMaxMinPulse3.get(1)>0) ShareApp.setPulseColorWithoutUnit(txPulseMax3, avgMaxMinPulse3.get(1));
                    if (avgMaxMinPulse1.get(2)>0) ShareApp.setPulseColorWithoutUnit(txPulseMin1, avgMaxMinPulse1.get(2));
                    if (avgMaxMinPulse2.get(2)>0) ShareApp.setPulseColorWithoutUnit(txPulseMin2, avgMaxMinPulse2.get(2));
                    if (avgMaxMinPulse3.get(2)>0) ShareApp.setPulseColorWithoutUnit(txPulseMin3, avgMaxMinPulse3.get(2));


                } else {
                    // With no readings in range, the stat cells are reset and the spinner is hidden.
                    // The finally block below also runs on this return.
                    initDisplay();
                    loading.setVisibility(View.GONE);
                    return;
                }
            } catch (Exception e) {
                // Errors while building points or statistics are logged. The charts may then be
                // left partly filled.
                Logger.e(e.toString());
            } finally {
                // Hides the spinner after both the normal path and a logged error.
                loading.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Catches anything thrown outside the two inner blocks, such as in chart setup or date
            // conversion, and logs it with the method name.
            Log.e(getClass().getName(), "setData()" + "\n"+e.toString());
        }
    }


    /**
     * Gives [average, max, min] as ints over the positive y values only; zeros count as missing
     * days. For 0, 120, 130, 0, 110 the count is 3 and the sum is 360, so the result is [120, 130,
     * 110]. The average is cut toward zero, so 121 and 122 give 121. An empty list or one with no
     * positive value gives [0, 0, 0].
     */
    public ArrayList<Integer> getyValueSumHighLow(ArrayList<Entry> yValues) {
        ArrayList<Integer> avgMaxMin = new ArrayList<>();
        // The early return keeps the three-element shape, since callers index 0, 1 and 2 without
        // checking the size.
        if (yValues.size() <= 0) {
            avgMaxMin.add(0);
            avgMaxMin.add(0);
            avgMaxMin.add(0);
            return avgMaxMin;
        }
        // Max and min are seeded from the first positive value. Starting min at 0 would keep it at
        // 0, because zeros are skipped.
        int cnt=0;
        float max=0; float min=0;
        for (int i=0; i<yValues.size(); i++) {
            if (yValues.get(i).getVal()>0) {
                max = yValues.get(i).getVal();
                min = yValues.get(i).getVal();
                break;
            }
        }
        // The sum is a float and is only cast to int after the division.
        float sum = 0;
        for (int i=0; i<yValues.size(); i++) {
            if (yValues.get(i).getVal()>0) {
                if (yValues.get(i).getVal()>max) max = yValues.get(i).getVal();
                if (yValues.get(i).getVal()<min) min = yValues.get(i).getVal();
                cnt++;
                sum += yValues.get(i).getVal();
            }
        }

        // cnt is 0 when no value is positive. This guard avoids dividing by zero and returns zeros
        // instead.
        if (cnt>0) {
            avgMaxMin.add((int) (sum/cnt));
            avgMaxMin.add((int) max);
            avgMaxMin.add((int) min);
        } else {
            avgMaxMin.add(0);
            avgMaxMin.add(0);
            avgMaxMin.add(0);
        }

        return avgMaxMin;
    }


    /**
     * Wraps the three entry lists as systolic (red), diastolic (blue) and pulse (grey) datasets
     * over the shared x labels. It attaches them to the chart, then animates and redraws it. The
     * points are drawn as straight segments with small solid circles and a value label on each
     * point.
     */
    public void setDataSet(LineChart lineChart, ArrayList<String> x, ArrayList<Entry> y1, ArrayList<Entry> y2, ArrayList<Entry> y3) {

        // The label strings passed here are what the legend shows for each line.
        LineDataSet set1 = new LineDataSet(y1, "수축기");
        set1.setColor(getResources().getColor(R.color.color_diabetes_red));
        set1.setCircleColor(getResources().getColor(R.color.color_diabetes_red));
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setDrawCubic(false);
        LineDataSet set2 = new LineDataSet(y2, "이완기");
        set2.setColor(getResources().getColor(R.color.color_diabetes_blue));
        set2.setCircleColor(getResources().getColor(R.color.color_diabetes_blue));
        set2.setCircleRadius(3f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);
        set2.setDrawFilled(false);
        set2.setDrawCubic(false);
        LineDataSet set3 = new LineDataSet(y3, "심박수");
        set3.setColor(getResources().getColor(R.color.color_gray_text_dark));
        set3.setCircleColor(getResources().getColor(R.color.color_gray_text_dark));
        set3.setCircleRadius(3f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);
        set3.setDrawFilled(false);
        set3.setDrawCubic(false);

        set1.setDrawValues(true);
        set2.setDrawValues(true);
        set3.setDrawValues(true);

        // Dataset order is systolic, diastolic, pulse. LineData identifies datasets by their index
        // in this list.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        // Each Entry's index selects its label from x, so the entry lists must have been built
        // with indexes 0..x.size()-1.
        LineData data1 = new LineData(x, dataSets);
        data1.setValueTextColor(Color.DKGRAY);
        data1.setValueTextSize(7f);
        // Point labels go through MyValueFormatter, so they appear as whole numbers with thousands
        // grouping.
        data1.setValueFormatter(new MyValueFormatter());
        lineChart.setData(data1);
        // Animates along x for 2000 ms and along y for 1000 ms, then invalidate triggers the
        // redraw with the new data.
        lineChart.animateXY(2000, 1000);
        lineChart.invalidate();

    }


    /**
     * Formats each point's value label with thousands grouping and no decimals.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;        // decimal format for chart display...

        public MyValueFormatter() {           // constructor to initialize object
            super();
            // The pattern has no fractional part, so values are rounded to whole numbers: 120.0
            // prints as "120" and 1234.6 as "1,235".
            mFormat = new DecimalFormat("###,###,###");
        }
        /**
         * Only the value is used. The entry, dataset index and viewport are ignored, so every
         * point on every dataset is formatted the same way.
         */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            //원하는 형식으로 값이 나오는 곳~
            return mFormat.format(value);
        }
    }


    /**
     * One reading copied out of the JSON during setData. order chooses the chart; high, low and
     * pulse give the three lines; yyyymmdd is the day it was stored under, used to place it on the
     * x axis.
     */
    class ChartPressure {
        public String hm;
        public Integer order;
        public Integer high;
        public Integer low;
        public Integer pulse;
        public String yyyymmdd;
        /**
         * The defaults are zeros and empty strings, so a field that is never assigned counts as
         * "no reading" in the positive-value checks.
         */
        ChartPressure() {
            hm = "";
            order = 0;
            high = 0;
            low = 0;
            pulse = 0;
            yyyymmdd = "";
        }
        public String getHm() { return hm; }
        public Integer getOrder() { return order; }
        public Integer getHigh() { return high; }
        public Integer getLow() { return low; }
        public Integer getPulse() { return pulse; }
        public String getYyyymmdd() { return yyyymmdd; }
    }

}
