/*
 * Shows a report screen with a line chart of daily blood-glucose averages and average, high and
 * low figures, split into before-meal, after-meal and fasting readings. The range picker, onStart
 * and a value of 1 from the app-wide subject all lead into setData. setData restyles the chart
 * through updateChart and keeps the readings from ShareApp.fullJson that fall in the chosen range.
 * It then averages them per day and per group, plots three series and fills the text views with
 * colored values and an HbA1c figure from ShareApplication. The chart, text views and loading
 * indicator must be bound in onCreateView before setData runs, and each setData call resets the
 * statistics fields.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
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
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.wang.avi.AVLoadingIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

public class FragReport extends Fragment implements View.OnClickListener{
    /**
     * Root view inflated in onCreateView; isCheckSubscribe hides it when the subject emits 2.
     */
    View view;
    ShareApplication ShareApp;
    private LineChart mChart;
    TextView txAvgFullFoodBefore,txAvgFullFoodBeforePercent,txAvgFullFoodAfter,txAvgFullFoodAfterPercent,txAvgFullEmpty,txAvgFullEmptyPercent,
             txHighFoodBefore, txHighFoodBeforePercent, txHighFoodAfter, txHighFoodAfterPercent, txHighEmpty,txHighEmptyPercent,
             txLowFoodBefore, txLowFoodBeforePercent, txLowFoodAfter, txLowFoodAfterPercent, txLowEmpty,txLowEmptyPercent;
    /**
     * Readings from the selected date range, each tagged with its day; cleared and refilled by
     * every setData call.
     */
    ArrayList<ChartGlucose> resultsGlucose;
    /**
     * Statistics in whole glucose units; highs start at 0 and lows at the sentinel 1000 so the
     * first daily average replaces them, and a low still at 1000 means no day in the range had
     * readings in that group. nDateType is the number of days to chart.
     */
    int avgFullFoodBefore,avgFullFoodAfter,avgFullEmpty,highFoodBefore,highFoodAfter,highEmpty,lowFoodBefore,lowFoodAfter,lowEmpty,nDateType;
    ArrayList<String> xVals;
    /**
     * One x label and one entry per charted day, in the same order; yVals1, yVals2 and yVals3 hold
     * the before-meal, after-meal and fasting averages.
     */
    ArrayList<Entry> yVals1,yVals2,yVals3;
    /**
     * Start of the range; setData moves it forward one day per chart point, so afterwards it holds
     * the last charted day.
     */
    Date dateStart;
    RadioButton radio_date_1,radio_date_2,radio_date_3,radio_date_4;
    AVLoadingIndicatorView loading;

    /**
     * Subscription to ShareApp.subjectRx, disposed in onDestroyView so emissions stop reaching
     * this fragment once its view is gone.
     */
    private Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.frag_report, container, false);
        // Shared application object holding the readings, the target ranges and the helper methods
        // used below.
        ShareApp = (ShareApplication) getActivity().getApplication();

        view.findViewById(R.id.tx_more).setOnClickListener(v->{
            // The detail screen opens only with a network connection; otherwise a long toast asks
            // the user to reconnect.
            if (ShareApp.isNetWork()){
                Intent intent = new Intent(getActivity(), MenuChartGlucose.class);
                getActivity().startActivity(intent);
            }else {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
            }
        });
        SegmentedGroup segmentedGroup = view.findViewById(R.id.segmentedgropdate);
        segmentedGroup.setTintColor(getResources().getColor(R.color.color_gray_text_dark), Color.parseColor("#FFFFFF"));
        radio_date_1 = view.findViewById(R.id.radio_date_1);
        radio_date_2 = view.findViewById(R.id.radio_date_2);
        radio_date_3 = view.findViewById(R.id.radio_date_3);
        radio_date_4 = view.findViewById(R.id.radio_date_4);
        // Checked before the listener is attached, so it does not trigger a load; the first
        // seven-day load is started explicitly below.
        radio_date_1.setChecked(true);

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId){
                switch (checkedId){
                    case R.id.radio_date_1:
                        // Each choice passes a start date and the number of daily points to chart.
                        setData(ShareApp.getBeforeDate(7),7);break;
                    case R.id.radio_date_2:
                        setData(ShareApp.getBeforeDate(14),14);break;
                    case R.id.radio_date_3:
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Calendar.add clamps the day when the target month is shorter, so from
                        // the 31st of May one month back gives the 30th of April.
                        calendar.add(Calendar.MONTH,-1);
                        // The start date is the same date last month and the point count is the
                        // span from it to now, so the range follows the month's length.
                        setData(calendar.getTime(),ShareApp.doDiffOfDate(calendar.getTime(),new Date()));break;
                    case R.id.radio_date_4:
                        calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // For the same reason, three months back from the 31st of May lands on the
                        // last day of February.
                        calendar.add(Calendar.MONTH,-3);
                        setData(calendar.getTime(),ShareApp.doDiffOfDate(calendar.getTime(),new Date()));break;
                }
            }
        });
        txAvgFullFoodBefore = (TextView)view.findViewById(R.id.avgfullfoodbefore);
        txHighFoodBefore = (TextView)view.findViewById(R.id.highfoodbefore);
        txLowFoodBefore = (TextView)view.findViewById(R.id.lowfoodbefore);
        txAvgFullFoodAfter = view.findViewById(R.id.avgfullfoodafter);
        txHighFoodAfter = view.findViewById(R.id.highfoodafter);
        txLowFoodAfter = view.findViewById(R.id.lowfoodafter);
        txAvgFullEmpty = view.findViewById(R.id.avgfullempty);
        txHighEmpty = view.findViewById(R.id.highempty);
        txLowEmpty = view.findViewById(R.id.lowempty);

        txAvgFullFoodBeforePercent = view.findViewById(R.id.avgfullfoodbeforepercent);
        txHighFoodBeforePercent = view.findViewById(R.id.highfoodbeforepercent);
        txLowFoodBeforePercent = view.findViewById(R.id.lowfoodbeforepercent);
        txAvgFullFoodAfterPercent = view.findViewById(R.id.avgfullfoodafterpercent);
        txHighFoodAfterPercent = view.findViewById(R.id.highfoodafterpercent);
        txLowFoodAfterPercent = view.findViewById(R.id.lowfoodafterpercent);
        txAvgFullEmptyPercent = view.findViewById(R.id.avgfullemptypercent);
        txHighEmptyPercent = view.findViewById(R.id.highemptypercent);
        txLowEmptyPercent = view.findViewById(R.id.lowemptypercent);

        mChart = (LineChart) view.findViewById(R.id.chart1);
        loading = view.findViewById(R.id.avloadingIndicatorView);loading.setVisibility(View.VISIBLE);
        // The indicator is hidden after five seconds whatever the load state; setData also shows
        // it and hides it again when it finishes.
        Handler handler = new Handler();
        handler.postDelayed(()->{
            loading.setVisibility(View.INVISIBLE);
        },5000);

        resultsGlucose = new ArrayList<>();
        // The first load covers seven days; onStart, which runs after onCreateView, performs the
        // same load again through isCheckSubscribe(1).
        setData(ShareApp.getBeforeDate(7),7);
        // A value of 1 resets to the seven-day range and reloads, and a value of 2 hides the whole
        // report view.
        subjectDisposable = ShareApp.subjectRx.subscribe(integer -> isCheckSubscribe(integer));

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // On every start the range returns to seven days and the chart is rebuilt from the current
        // contents of ShareApp.fullJson.
        isCheckSubscribe(1);
    }

    /**
     * Any exception thrown while handling a signal is logged rather than passed to the caller.
     */
    private void isCheckSubscribe(Integer integer){
        try {
            if (integer == 1) {
                // If another range was selected, checking this button fires the group listener,
                // which also loads seven days; the call below then loads the same range again.
                radio_date_1.setChecked(true);
                setData(ShareApp.getBeforeDate(7), 7);
            }
            if (integer == 2){view.setVisibility(View.GONE);}
        }catch (Exception e){Logger.e(e.toString());}
    }

    @Override
    public void onClick(View v) {
        try{
            v.getId();
        }catch (Exception e){}
    }
    /**
     * Clears the chart and reapplies its styling, axes and target lines; it draws no data, which
     * setData supplies afterwards.
     */
    private void updateChart(){
        if(mChart != null) mChart.clear();
        mChart.setDescription("");
        mChart.setNoDataTextDescription("데이터가 존재하지 않습니다.");
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.WHITE);
        // With no stored days at all, the indicator is removed here, ahead of the finally block in
        // setData.
        if(ShareApp.fullJson.date.size() <= 0){loading.setVisibility(View.GONE);}
        Legend l = mChart.getLegend();

        l.setTextSize(12f);
        l.setTextColor(Color.DKGRAY);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        XAxis xl = mChart.getXAxis();
        xl.setTextSize(10f);
        xl.setTextColor(Color.DKGRAY);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        xl.setSpaceBetweenLabels(1);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The axis starts at zero rather than at the lowest plotted value.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.enableGridDashedLine(5f,10f,0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Only the left axis is shown, so the limit lines below attach to it.
        rightAxis.setEnabled(false);

        // Each target bound from ShareApp becomes a dashed, unlabeled horizontal line colored like
        // its series: red for after-meal, blue for before-meal and gray for fasting.
        LimitLine ll1FoodAfterMax = new LimitLine(ShareApp.nAimFoodAfterMax,"");
        ll1FoodAfterMax.setLineWidth(1f);
        ll1FoodAfterMax.enableDashedLine(5f,10f,0f);
        ll1FoodAfterMax.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1FoodAfterMax.setTextSize(9f);
        ll1FoodAfterMax.setLineColor(getResources().getColor(R.color.color_diabetes_red));

        LimitLine ll1FoodAfterMin = new LimitLine(ShareApp.nAimFoodAfterMin,"");
        ll1FoodAfterMin.setLineWidth(1f);
        ll1FoodAfterMin.enableDashedLine(5f,10f,0f);
        ll1FoodAfterMin.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1FoodAfterMin.setTextSize(9f);
        ll1FoodAfterMin.setLineColor(getResources().getColor(R.color.color_diabetes_red));

        LimitLine ll1FoodBeforeMax = new LimitLine(ShareApp.nAimFoodBeforeMax,"");
        ll1FoodBeforeMax.setLineWidth(1f);
        ll1FoodBeforeMax.enableDashedLine(5f,10f,0f);
        ll1FoodBeforeMax.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1FoodBeforeMax.setTextSize(9f);
        ll1FoodBeforeMax.setLineColor(getResources().getColor(R.color.color_diabetes_blue));

        LimitLine ll1FoodBeforeMin = new LimitLine(ShareApp.nAimFoodBeforeMin,"");
        ll1FoodBeforeMin.setLineWidth(1f);
        ll1FoodBeforeMin.enableDashedLine(5f,10f,0f);
        ll1FoodBeforeMin.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1FoodBeforeMin.setTextSize(9f);
        ll1FoodBeforeMin.setLineColor(getResources().getColor(R.color.color_diabetes_blue));

        LimitLine ll1EmptyMax = new LimitLine(ShareApp.nAimEmptyMax,"");
        ll1EmptyMax.setLineWidth(1f);
        ll1EmptyMax.enableDashedLine(5f,10f,0f);
        ll1EmptyMax.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1EmptyMax.setTextSize(9f);
        ll1EmptyMax.setLineColor(getResources().getColor(R.color.color_gray_text_normal));

        LimitLine ll1EmptyMin = new LimitLine(ShareApp.nAimEmptyMin,"");
        ll1EmptyMin.setLineWidth(1f);
        ll1EmptyMin.enableDashedLine(5f,10f,0f);
        ll1EmptyMin.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1EmptyMin.setTextSize(9f);
        ll1EmptyMin.setLineColor(getResources().getColor(R.color.color_gray_text_normal));

        // Removing the old lines first keeps repeated calls from stacking six more lines each
        // time.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll1FoodAfterMax);
        leftAxis.addLimitLine(ll1FoodAfterMin);
        leftAxis.addLimitLine(ll1FoodBeforeMax);
        leftAxis.addLimitLine(ll1FoodBeforeMin);
        leftAxis.addLimitLine(ll1EmptyMax);
        leftAxis.addLimitLine(ll1EmptyMin);
    }

    /**
     * Reloads the report for nDateType days after dateStart. It filters readings, computes per-day
     * group averages, plots them and fills the summary views. The inner finally hides the loading
     * indicator even on the early return for an empty range.
     */
    private void setData(Date dateStart,int nDateType) {
        try{
            loading.setVisibility(View.VISIBLE);
            // Stored in fields because the plotting loop below advances dateStart day by day.
            this.nDateType = nDateType;
            this.dateStart = dateStart;

            updateChart();
            avgFullFoodBefore = 0; avgFullFoodAfter = 0; avgFullEmpty = 0;
            // Reset before each load so values from a previous range do not leak into this one.
            highFoodBefore = 0; lowFoodBefore = 1000;   highFoodAfter = 0; lowFoodAfter = 1000; highEmpty = 0; lowEmpty = 1000;
            xVals = new ArrayList<String>();
            yVals1 = new ArrayList<Entry>();
            yVals2 = new ArrayList<Entry>();
            yVals3 = new ArrayList<Entry>();

            // Both bounds pass through ShareApp.getStartDate, with the upper one built from today
            // at 23:59:59; a day is kept when its parsed yyyyMMdd date lies between them,
            // inclusive.
            long lStartDate = ShareApp.getStartDate(this.dateStart).getTime();
            long lTodayDate = ShareApp.getStartDate(getTodayEndDate()).getTime();
            try {
                resultsGlucose.clear();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

                // Days outside the range are skipped whole, and inside a day every reading is
                // copied with the day's yyyyMMdd so the loop below can regroup by day. If parsing
                // throws, collection stops at that day and the readings already gathered are still
                // charted.
                for(DTODate d : ShareApp.fullJson.date) {
                    Date date = sdf.parse(d.getYyyymmdd());
                    if(lStartDate <= date.getTime() && date.getTime() <= lTodayDate) {
                        for(DTOGlucose t : d.glucose) {
                            ChartGlucose chartGlucose = new ChartGlucose();
                            chartGlucose.hm = t.getHm();
                            chartGlucose.type = t.getType();
                            chartGlucose.value = t.getValue();
                            chartGlucose.yyyymmdd = d.getYyyymmdd();
                            resultsGlucose.add(chartGlucose);
                        }
                    }
                }
            }catch (Exception e){
            }

            /** 차트 write part **/
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                int countAvgBefore = 0, totalAvgBefore = 0;
                int countAvgAfter = 0, totalAvgAfter = 0;
                int countAvgEmpty = 0, totalAvgEmpty = 0;

                Calendar cal = Calendar.getInstance();
                // Text views are blanked and grayed before computing, so a group without data
                // shows nothing.
                initDisplay();

                // With no readings in range the method returns here, leaving the chart cleared by
                // updateChart and the views blank; the finally block still hides the indicator.
                if (resultsGlucose != null && resultsGlucose.size() > 0) {
                    for (int i = 0; i < this.nDateType; i++) {
                        cal.setTime(this.dateStart);
                        // The day advances before use, so the first point is the day after
                        // dateStart; with nDateType 7 the points cover dateStart+1 through
                        // dateStart+7.
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        this.dateStart = cal.getTime();
                        String startDate = sdf.format(this.dateStart);
                        // The label is the last two digits of the yyyyMMdd string, so the 5th of a
                        // month shows as 05.
                        xVals.add("" + startDate.substring(6, 8));

                        int avgBefore = 0, avgAfter = 0, avgEmpty = 0;
                        int valueSumBefore = 0, valueCountBefore = 0;
                        int valueSumAfter = 0, valueCountAfter = 0;
                        int valueSumEmpty = 0, valueCountEmpty = 0;

                        for (ChartGlucose cg : resultsGlucose) {
                            // For two eight-digit yyyyMMdd strings, contains is true only when
                            // they name the same day.
                            if (startDate.contains(cg.getYyyymmdd())) {
                                /** 식전 **/
                                if (cg.getType().toString().contains("1a") || cg.getType().toString().contains("2a") || cg.getType().toString().contains("3a")) {
                                    valueSumBefore += cg.getValue();
                                    valueCountBefore++;
                                }
                                /** 식후 **/
                                if (cg.getType().toString().contains("1b") || cg.getType().toString().contains("2b") || cg.getType().toString().contains("3b")) {
                                    valueSumAfter += cg.getValue();
                                    valueCountAfter++;
                                }
                                /** 공복 **/
                                if (cg.getType().toString().contains("990")) {
                                    valueSumEmpty += cg.getValue();
                                    valueCountEmpty++;
                                }
                            }
                        }
                        /** 평균 구간 식전 **/
                        if (valueCountBefore > 0) {
                            // Integer division drops the fraction, so readings 110 and 125 give a
                            // daily average of 117.
                            avgBefore = valueSumBefore / valueCountBefore;
                            totalAvgBefore += avgBefore;
                            countAvgBefore++;

                            /** HIGH **/
                            if (highFoodBefore < avgBefore) {
                                highFoodBefore = avgBefore;
                            }
                            /** LOW **/
                            if (lowFoodBefore > avgBefore) {
                                lowFoodBefore = avgBefore;
                            }
                        }
                        /** 평균 구간 식후 **/
                        if (valueCountAfter > 0) {
                            avgAfter = valueSumAfter / valueCountAfter;
                            totalAvgAfter += avgAfter;
                            countAvgAfter++;
                            /** HIGH **/
                            if (highFoodAfter < avgAfter) {
                                highFoodAfter = avgAfter;
                            }
                            /** LOW **/
                            if (lowFoodAfter > avgAfter) {
                                lowFoodAfter = avgAfter;
                            }
                        }
                        /** 평균 구간 공복 **/
                        if (valueCountEmpty > 0) {
                            avgEmpty = valueSumEmpty / valueCountEmpty;
                            totalAvgEmpty += avgEmpty;
                            countAvgEmpty++;
                            /** HIGH **/
                            if (highEmpty < avgEmpty) {
                                highEmpty = avgEmpty;
                            }
                            /** LOW **/
                            if (lowEmpty > avgEmpty) {
                                lowEmpty = avgEmpty;
                            }
                        }

                        // Every day gets an entry in all three series, 0 when the group had no
                        // readings, so each series has nDateType entries aligned with xVals by
                        // index.
                        yVals1.add(new Entry(avgBefore, i));
                        yVals2.add(new Entry(avgAfter, i));
                        yVals3.add(new Entry(avgEmpty, i));
                    }
                }else{
                    return;
                }
                /** 0일때 검사 **/
                yVals1 = ShareApp.lineChartValueZero(yVals1);
                yVals2 = ShareApp.lineChartValueZero(yVals2);
                yVals3 = ShareApp.lineChartValueZero(yVals3);

                /** 전체 평균 **/
                if (countAvgBefore > 0) avgFullFoodBefore = totalAvgBefore / countAvgBefore;
                if (countAvgAfter > 0) avgFullFoodAfter = totalAvgAfter / countAvgAfter;
                if (countAvgEmpty > 0) avgFullEmpty = totalAvgEmpty / countAvgEmpty;
                /** 차트값 **/
                LineDataSet set1, set2, set3;
                // Legend labels read before-meal, after-meal and fasting, and the colors match the
                // limit lines set in updateChart.
                set1 = new LineDataSet(yVals1, "식전");
                set1.setColor(getResources().getColor(R.color.color_diabetes_blue));
                set1.setCircleColor(getResources().getColor(R.color.color_diabetes_blue));
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(false);
                set1.setDrawCubic(false);

                set2 = new LineDataSet(yVals2, "식후");
                set2.setColor(getResources().getColor(R.color.color_diabetes_red));
                set2.setCircleColor(getResources().getColor(R.color.color_diabetes_red));
                set2.setCircleRadius(3f);
                set2.setDrawCircleHole(false);
                set2.setValueTextSize(9f);
                set2.setDrawFilled(false);
                set2.setDrawCubic(false);

                set3 = new LineDataSet(yVals3, "공복");
                set3.setColor(getResources().getColor(R.color.color_gray_text_normal));
                set3.setCircleColor(getResources().getColor(R.color.color_gray_text_normal));
                set3.setCircleRadius(3f);
                set3.setDrawCircleHole(false);
                set3.setValueTextSize(9f);
                set3.setDrawFilled(false);
                set3.setDrawCubic(false);

                set1.setDrawValues(true);
                set2.setDrawValues(true);
                set3.setDrawValues(true);

                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1); // add the datasets
                dataSets.add(set2);
                dataSets.add(set3);

                // This chart API pairs the x labels with the data sets, and each Entry's index
                // picks its label.
                LineData data = new LineData(xVals, dataSets);
                data.setValueTextColor(Color.DKGRAY);
                data.setValueTextSize(7f);
                // Point values are drawn through MyValueFormatter, so plotted averages show as
                // whole numbers.
                data.setValueFormatter(new MyValueFormatter());

                // set data
                mChart.setData(data);
                // do not forget to refresh the chart
                mChart.animateXY(2000, 1000);
                mChart.invalidate();

                // A figure is shown only when its group had data: averages and highs must be above
                // 0, and lows must also differ from the 1000 sentinel.
                // ShareApp.setBloodColorWithoutUnit colors the value by group code 1a, 1b or 990,
                // and the percent view gets ShareApp.bloodToHbA1c of the same value.
                if (avgFullFoodBefore > 0) {
                    ShareApp.setBloodColorWithoutUnit(txAvgFullFoodBefore, "1a", avgFullFoodBefore);
                    txAvgFullFoodBeforePercent.setText(ShareApp.bloodToHbA1c(avgFullFoodBefore));
                }
                if (this.highFoodBefore > 0) {
                    ShareApp.setBloodColorWithoutUnit(txHighFoodBefore, "1a", this.highFoodBefore);
                    txHighFoodBeforePercent.setText(ShareApp.bloodToHbA1c(this.highFoodBefore));
                }
                if (this.lowFoodBefore > 0 && this.lowFoodBefore != 1000) {
                    ShareApp.setBloodColorWithoutUnit(txLowFoodBefore, "1a", this.lowFoodBefore);
                    txLowFoodBeforePercent.setText(ShareApp.bloodToHbA1c(this.lowFoodBefore));
                }
                if (avgFullFoodAfter > 0) {
                    ShareApp.setBloodColorWithoutUnit(txAvgFullFoodAfter, "1b", avgFullFoodAfter);
                    txAvgFullFoodAfterPercent.setText(ShareApp.bloodToHbA1c(avgFullFoodAfter));
                }
                if (this.highFoodAfter > 0) {
                    ShareApp.setBloodColorWithoutUnit(txHighFoodAfter, "1b", this.highFoodAfter);
                    txHighFoodAfterPercent.setText(ShareApp.bloodToHbA1c(this.highFoodAfter));
                }
                if (this.lowFoodAfter > 0 && this.lowFoodAfter != 1000) {
                    ShareApp.setBloodColorWithoutUnit(txLowFoodAfter, "1b", this.lowFoodAfter);
                    txLowFoodAfterPercent.setText(ShareApp.bloodToHbA1c(this.lowFoodAfter));
                }
                if (avgFullEmpty > 0) {
                    ShareApp.setBloodColorWithoutUnit(txAvgFullEmpty, "990", avgFullEmpty);
                    txAvgFullEmptyPercent.setText(ShareApp.bloodToHbA1c(avgFullEmpty));
                }
                if (this.highEmpty > 0) {
                    ShareApp.setBloodColorWithoutUnit(txHighEmpty, "990", this.highEmpty);
                    txHighEmptyPercent.setText(ShareApp.bloodToHbA1c(this.highEmpty));
                }
                if (this.lowEmpty > 0 && this.lowEmpty != 1000) {
                    ShareApp.setBloodColorWithoutUnit(txLowEmpty, "990", this.lowEmpty);
                    txLowEmptyPercent.setText(ShareApp.bloodToHbA1c(this.lowEmpty));
                }
            }catch (Exception e){
                Logger.e(e.toString());
            }finally {
                // Runs on success, on failure and on the early return above.
                loading.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Failures outside the plotting block, such as in updateChart, are logged here instead
            // of reaching the caller.
            Log.e(this.getClass().getName(), "setData()" + "\n" + e.toString());
        }
    }

    /**
     * One reading copied from fullJson together with the day it belongs to; value defaults to 0
     * and the strings to empty until setData fills them.
     */
    class ChartGlucose {
        public String hm = "";
        public Integer value = 0;
        public String type = "";
        public String yyyymmdd = "";

        public String getHm() {
            return hm;
        }
        public Integer getValue() {
            return value;
        }
        public String getType() {
            return type;
        }
        public String getYyyymmdd() {
            return yyyymmdd;
        }
    }

    /**
     * Text written to every summary view by initDisplay.
     */
    String defaultValue = "";
    /**
     * Blanks all eighteen summary views and resets the nine value views to dark gray, undoing any
     * color setBloodColorWithoutUnit applied in an earlier load.
     */
    public void initDisplay(){
        txAvgFullFoodBefore.setText(defaultValue);
        txHighFoodBefore.setText(defaultValue);
        txLowFoodBefore.setText(defaultValue);
        txAvgFullFoodAfter.setText(defaultValue);
        txHighFoodAfter.setText(defaultValue);
        txLowFoodAfter.setText(defaultValue);
        txAvgFullEmpty.setText(defaultValue);
        txHighEmpty.setText(defaultValue);
        txLowEmpty.setText(defaultValue);

        txAvgFullFoodBeforePercent.setText(defaultValue);
        txHighFoodBeforePercent.setText(defaultValue);
        txLowFoodBeforePercent.setText(defaultValue);
        txAvgFullFoodAfterPercent.setText(defaultValue);
        txHighFoodAfterPercent.setText(defaultValue);
        txLowFoodAfterPercent.setText(defaultValue);
        txAvgFullEmptyPercent.setText(defaultValue);
        txHighEmptyPercent.setText(defaultValue);
        txLowEmptyPercent.setText(defaultValue);

        txAvgFullFoodBefore.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighFoodBefore.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowFoodBefore.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txAvgFullFoodAfter.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighFoodAfter.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowFoodAfter.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txAvgFullEmpty.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txHighEmpty.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        txLowEmpty.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

    }

    /**
     * Today at 23:59:59 in the device time zone; the milliseconds keep their current value because
     * they are not reset.
     */
    private Date getTodayEndDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND,59);
        return calendar.getTime();
    }

    /** * 소수점 없이 천 단위 구분 기호를 넣어 표시하는 포맷터 */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            // The pattern has no fraction digits and DecimalFormat rounds half-even by default, so
            // 1234.6 shows as 1,235 and 1234.5 as 1,234, using the default locale's grouping
            // separator.
            mFormat = new DecimalFormat("###,###,###");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

}
