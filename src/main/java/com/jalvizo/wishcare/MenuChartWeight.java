/*
 * Charts daily body weight over a date range and shows the average, highest and lowest weight for
 * that range. The two text views txDateStart and txDateEnd hold the current range as yyyy-MM-dd
 * text, and every path reads the range back from them. Those paths are onStart, the four preset
 * buttons and the two date pickers. Each one calls setData, which keeps the ShareApp.fullJson.date
 * records inside the range and turns them into one x label and one averaged entry per day. setData
 * then passes the lists to setDataSet for drawing and fills the three summary fields from
 * getyValueSumHighLow.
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
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MenuChartWeight extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cursor day for the loop in setData. It starts at the range start and moves forward one day
     * per iteration, so after a call it points past the range end.
     */
    Date mDateStart;
    TextView txDate7, txDate14, txDate30, txDate90, txDateStart, txDateEnd;
    TextView txWeightAvg, txWeightHigh, txWeightLow;
    LineChart mChartWeight;
    ShareApplication ShareApp;
    String dateToday;
    ArrayList<String> xValsValue;
    ArrayList<Entry> yVals1Weight;
    Toolbar toolbar;
    /**
     * Readings inside the current range, one per DTOAddInfo, each tagged with its record's day.
     * setData clears and refills this list on every call.
     */
    ArrayList<ChartAddInfo> resultsAddInfo;
    AVLoadingIndicatorView loading;
    /**
     * setData's loop runs dateDiffDays + 1 times, so both ends of the range get a point. For
     * example, a value of 0 still produces one day.
     */
    int dateDiffDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme call comes before super.onCreate and setContentView, because an Android theme
        // only affects views inflated after it is applied.
        ShareApp = ((ShareApplication) this.getApplication());
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        //status bar setting
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_chart_weight);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("몸무게 차트보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txDateStart = (TextView) findViewById(R.id.date_start);
        txDateEnd = (TextView) findViewById(R.id.date_end);
        txDate7 = (TextView) findViewById(R.id.date_7);
        txDate14 = (TextView) findViewById(R.id.date_14);
        txDate30 = (TextView) findViewById(R.id.date_30);
        txDate90 = (TextView) findViewById(R.id.date_90);

        // All six date views share this activity's onClick, which branches on the view id.
        txDateStart.setOnClickListener(this);
        txDateEnd.setOnClickListener(this);
        txDate7.setOnClickListener(this);
        txDate14.setOnClickListener(this);
        txDate30.setOnClickListener(this);
        txDate90.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // Computed at creation and refreshed each time a preset range button is tapped.
        dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(c.getTime());

        xValsValue = new ArrayList<>();
        yVals1Weight = new ArrayList<>();
        mChartWeight = (LineChart) findViewById(R.id.chart_weight);

        txWeightAvg = (TextView) findViewById(R.id.weight_avg);
        txWeightHigh = (TextView) findViewById(R.id.weight_high);
        txWeightLow = (TextView) findViewById(R.id.weight_low);

        // The default range matches the 7-day preset, and onStart reads these texts back to draw
        // the first chart.
        txDateStart.setText(ShareApp.getBeforeDateString(7));
        txDateEnd.setText(dateToday);

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        // Hidden at first; the preset buttons show it, and setData's finally block hides it after
        // drawing.
        loading.setVisibility(View.GONE);

        resultsAddInfo = new ArrayList<ChartAddInfo>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-reads ShareApp.fullJson and keeps
        // whatever range the user last chose.
        setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
    }

    /**
     * Resets the three summary fields to a dash in gray. setData calls it before drawing and again
     * just before filling, so any value that is zero keeps the dash.
     */
    public void initDisplay() {

        txWeightAvg.setText(" -");
        txWeightHigh.setText(" -");
        txWeightLow.setText(" -");

        txWeightAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txWeightHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txWeightLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
    }

    @Override
    public void onClick(View view) {
        try {
            // Refreshed on each click so a preset always ends at the current day, even after the
            // activity stays open past midnight.
            dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(Calendar.getInstance().getTime());
            switch (view.getId()) {
                case R.id.date_start: {
                    // Each picker opens on the date its text view currently shows. Calendar.MONTH
                    // is zero-based, which is also what DatePickerDialog expects.
                    Calendar c = Calendar.getInstance();
                    c.setTime(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()));
                    new DatePickerDialog(this, mDateSetListenerStart, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                }
                case R.id.date_end: {
                    Calendar c = Calendar.getInstance();
                    c.setTime(ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    new DatePickerDialog(this, mDateSetListenerEnd, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                }
                case R.id.date_7:
                    // Each preset shows the indicator, rewrites both range texts, then draws from
                    // the text it just wrote; only the number of days passed to
                    // getBeforeDateString differs between presets.
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(7));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                            ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                case R.id.date_14:
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(14));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                            ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                case R.id.date_30:
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(30));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                            ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;
                case R.id.date_90:
                    loading.setVisibility(View.VISIBLE);
                    txDateStart.setText(ShareApp.getBeforeDateString(90));
                    txDateEnd.setText(dateToday);
                    setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                            ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
                    break;

            }
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initLineChart() {

        // Clears the description and then restyles the chart through setLinechartInfo, so each
        // setData call starts from an empty, freshly styled chart.
        mChartWeight.setDescription("");

        setLinechartInfo(mChartWeight);

    }

    private void setLinechartInfo(LineChart ml) {

        if (ml != null) {
            // ml.clear drops the previous data set before the new one is added.
            ml.clear();
        }

        ml.setNoDataTextDescription("데이터가 존재하지 않습니다.");
        ml.setPinchZoom(false);
        ml.setDrawGridBackground(false);
        ml.setBackgroundColor(Color.WHITE);

        // legend 도표 그림
        Legend l = ml.getLegend();
        l.setTextSize(12f);
        l.setTextColor(Color.DKGRAY);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        // background 설정 및 그리기옵션
        XAxis xl = ml.getXAxis();
        xl.setTextSize(10f);
        xl.setTextColor(Color.DKGRAY);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        xl.setSpaceBetweenLabels(1);

        YAxis leftAxis = ml.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The left axis starts at zero and is the only visible value axis, since the right axis is
        // disabled below.
        leftAxis.setAxisMinValue(0.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.enableGridDashedLine(5.0f, 10.0f, 0.0f);

        YAxis rightAxis = ml.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

    }


    /**
     * Builds the chart in three stages: it filters readings into resultsAddInfo, then makes one x
     * label and one entry per day, then draws and fills the summary. Failures are caught inside
     * each stage, and the indicator is hidden in a finally block.
     */
    private void setData(Date sdate, Date edate) {
        try {
            initLineChart();

            mDateStart = ShareApp.getStartDate(sdate);
            dateDiffDays = ShareApp.doDiffOfDate(sdate, edate);

            xValsValue.clear();
            yVals1Weight.clear();

            // Both bounds come from getStartDate. Each record's yyyyMMdd is parsed with the same
            // pattern and compared inclusively against them.
            Long startTimeinMillis = ShareApp.getStartDate(sdate).getTime();
            Long endTimeinMillis = ShareApp.getStartDate(edate).getTime();

            // A failure while filtering ends collection at that record but keeps what was already
            // gathered, and the drawing stage still runs.
            try {

                resultsAddInfo.clear();
                SimpleDateFormat dateFormatting = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                for (DTODate single : ShareApp.fullJson.date) {

                    Long mDate = dateFormatting.parse(single.getYyyymmdd()).getTime();
                    if ((startTimeinMillis <= mDate) && (mDate <= endTimeinMillis)) {

                        for (DTOAddInfo addinfo : single.addinfo) {

                            ChartAddInfo ca = new ChartAddInfo();
                            ca.hm = addinfo.getHm();
                            ca.percent = addinfo.getPercent();
                            ca.weight = addinfo.getWeight();
                            ca.weight = addinfo.getWeight();
                            ca.memo = addinfo.getMemo();
                            ca.yyyymmdd = single.getYyyymmdd();

                            resultsAddInfo.add(ca);
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {

                SimpleDateFormat mCl = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Calendar cal = Calendar.getInstance();

                // 라벨 작성
                initDisplay();
                // With no readings in range, the chart stays cleared and all three summary fields
                // keep their dash.
                if (resultsAddInfo.size() > 0) {
                    float tempWeight = 0;

                    for (int j = 0; j <= dateDiffDays; j++) {

                        tempWeight = 0;
                        int nWeight = 0;
                        // The day is formatted before the cursor advances, so iteration j labels
                        // the j-th day of the range. substring(6, 8) keeps the day of month, so a
                        // range crossing a month end shows labels such as 30, 31, 01.
                        String getDate = mCl.format(mDateStart);
                        cal.setTime(mDateStart);
                        cal.add(Calendar.DATE, 1);
                        mDateStart = cal.getTime();
                        xValsValue.add("" + getDate.substring(6, 8));

                        for (ChartAddInfo item : resultsAddInfo) {
                            if (getDate.contains(item.getYyyymmdd()) && (item.getWeight().trim().length() > 0) && (Float.valueOf(item.getWeight()) > 0)) {
                                // Repeated readings on one day are summed and divided by their
                                // count below, so 60, 62, 64 gives 62. Only non-blank weights
                                // above zero count, and a non-numeric weight throws out to the
                                // catch below, dropping the whole chart update.
                                tempWeight = (float) (tempWeight + Float.valueOf(item.getWeight().trim()));
                                nWeight++;
                            }
                        }
                        // The division runs only when a reading was counted, which avoids 0/0. A
                        // day without readings still adds a zero entry at index j, keeping the x
                        // and y lists the same length and aligned.
                        if (nWeight > 0) tempWeight = tempWeight / nWeight;
                        // Y축 설정
                        yVals1Weight.add(new Entry(tempWeight, j));
                    }

                    // The list returned here replaces yVals1Weight, and both the chart and the
                    // summary use it.
                    yVals1Weight = ShareApp.lineChartValueZero(yVals1Weight);

                    setDataSet(mChartWeight, xValsValue, yVals1Weight);

                    // Index 0 holds the average, index 1 the highest and index 2 the lowest value.
                    // A zero means no value and leaves the dash.
                    ArrayList<Float> results = getyValueSumHighLow(yVals1Weight);
                    initDisplay();
                    if (results.get(0) > 0)
                        txWeightAvg.setText(String.format(Locale.KOREA, "%.1f", results.get(0)));
                    if (results.get(1) > 0)
                        txWeightHigh.setText(String.format(Locale.KOREA, "%.1f", results.get(1)));
                    if (results.get(2) > 0)
                        txWeightLow.setText(String.format(Locale.KOREA, "%.1f", results.get(2)));

                }

            } catch (Exception e) {

                Logger.e("Exception " + e.toString());

            } finally {
                loading.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "setData()\n" + e.toString());
        }
    }

    /**
     * Returns [average, high, low] over entries above zero and skips zero-valued days. For
     * example, values 0, 60, 64, 0 give [62, 64, 60]. An empty list or all zeros gives [0, 0, 0].
     */
    public ArrayList<Float> getyValueSumHighLow(ArrayList<Entry> vals) {
        ArrayList<Float> rtnHighLow = new ArrayList<>();

        if (vals.size() <= 0) {
            rtnHighLow.add(0f);
            rtnHighLow.add(0f);
            rtnHighLow.add(0f);

            return rtnHighLow;
        }
        float high = 0;
        float low = 0;
        float sum = 0;

        // 최초값을입력
        for (int j = 0; j < vals.size(); j++) {
            if (vals.get(j).getVal() > 0) {
                high = vals.get(j).getVal();
                low = vals.get(j).getVal();
                break;
            }
        }
        int sumRow = 0;
        for (int i = 0; i < vals.size(); i++) {

            if (vals.get(i).getVal() > 0) {

                if (vals.get(i).getVal() > high) {
                    high = vals.get(i).getVal();
                }
                if (vals.get(i).getVal() < low) {
                    low = vals.get(i).getVal();
                }
                sumRow = sumRow + 1;
                sum = sum + vals.get(i).getVal();
            }

        }

        if (sumRow > 0) {
            rtnHighLow.add(Float.valueOf(sum / sumRow));
            rtnHighLow.add(high);
            rtnHighLow.add(low);
        } else {
            rtnHighLow.add(0f);
            rtnHighLow.add(0f);
            rtnHighLow.add(0f);
        }
        return rtnHighLow;
    }

    /**
     * Wraps the entries in one blue data set, with xVals as the labels at each entry's index, and
     * shows values to one decimal through MyValueFormatter. The data is set, then animated, then
     * invalidated to redraw.
     */
    public void setDataSet(LineChart mChart, ArrayList<String> xVals, ArrayList<Entry> yVals1) {

        LineDataSet set1 = new LineDataSet(yVals1, "몸무게");
        set1.setColor(getResources().getColor(R.color.color_diabetes_blue));
        set1.setCircleColor(getResources().getColor(R.color.color_diabetes_blue));
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);

        set1.setDrawCubic(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);

        data.setValueTextColor(Color.DKGRAY);

        data.setValueTextSize(7f);
        data.setValueFormatter(new MyValueFormatter());
        mChart.setData(data);
        mChart.animateXY(2000, 1000);
        mChart.invalidate();

    }


    /**
     * One reading flattened from a DTOAddInfo together with the day string of its parent record.
     * setData filters and averages these through the getters.
     */
    class ChartAddInfo {

        public String hm;
        public String percent = "";
        public String weight = "";
        public String memo = "";
        public String yyyymmdd = "";

        public String getHm() {
            return hm;
        }

        public String getPercent() {
            return percent;
        }

        public String getWeight() {
            return weight;
        }

        public String getMemo() {
            return memo;
        }

        public String getYyyymmdd() {
            return yyyymmdd;
        }

        @Override
        public String toString() {
            return "ChartAddInfo{" +
                    "hm='" + hm + '\'' +
                    ", percent='" + percent + '\'' +
                    ", weight='" + weight + '\'' +
                    ", memo='" + memo + '\'' +
                    ", yyyymmdd='" + yyyymmdd + '\'' +
                    '}';
        }
    }

    /**
     * Formats point values with the pattern "0.0", so 62 shows as 62.0 and 61.26 as 61.3.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Runs when the start picker confirms, acting only while the picker view is shown. It rejects
     * a start later than the end, or a range over 92 by doDiffOfDate, with a toast; otherwise it
     * stores the new start and redraws.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (view.isShown()) {
                // Adds one to the zero-based month and zero-pads each part, giving the same
                // yyyy-MM-dd form that getDatefromYYYYMMDD receives everywhere else.
                String date = String.format("%04d", year) + "-" + String.format("%02d", month + 1) + "-"
                        + String.format("%02d", day);
                // With the dashes removed, yyyy-MM-dd becomes an eight-digit number whose order
                // matches calendar order, so a negative difference means the start falls after the
                // end.
                if (Integer.parseInt(txDateEnd.getText().toString().replace("-", "").trim())
                        - Integer.parseInt(date.replace("-", "").trim()) < 0) {
                    Toast.makeText(MenuChartWeight.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ShareApp.doDiffOfDate(date,
                        txDateEnd.getText().toString()) > 92) {
                    Toast.makeText(MenuChartWeight.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
                txDateStart.setText(date);
                setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                        ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));

            }
        }
    };
    /**
     * Mirrors the start listener with the roles swapped. A rejected end date leaves txDateEnd
     * unchanged and does not redraw.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (view.isShown()) {
                String date = String.format("%04d", year) + "-" + String.format("%02d", month + 1) + "-"
                        + String.format("%02d", day);
                if (Integer.parseInt(date.replace("-", "").trim())
                        - Integer.parseInt(txDateStart.getText().toString().replace("-", "").trim()) < 0) {
                    Toast.makeText(MenuChartWeight.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The range size uses the current start text and the picked date, so the same 92
                // limit applies to both pickers.
                if (ShareApp.doDiffOfDate(txDateStart.getText().toString(), date) > 92) {
                    Toast.makeText(MenuChartWeight.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
                    return;

                }
                txDateEnd.setText(date);
                setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()),
                        ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
            }
        }
    };

}
