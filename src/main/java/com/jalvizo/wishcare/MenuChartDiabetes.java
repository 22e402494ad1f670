/*
 * Shows a blood-glucose chart screen. The user picks a date range with preset buttons or two date
 * pickers, and setData rebuilds four line charts and a grid of average, high and low figures for
 * that range. The range is held only in the txDateStart and txDateEnd texts, which onStart,
 * onClick and the two picker listeners read back and pass to setData. setData filters the readings
 * in ShareApp.fullJson into resultsGlucose, averages them per day and per type code into the yVals
 * lists, passes those to setDataSet for drawing, and runs them through getyValueSumHighLow for the
 * figures. Limit lines come from ShareApp target values and are rebuilt on every call.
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
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MenuChartDiabetes extends AppCompatActivity implements View.OnClickListener {
	/**
	 * The application object supplies the theme, the date helpers, the target values and the
	 * fullJson readings that this screen uses.
	 */
	ShareApplication ShareApp;
	Toolbar toolbar;

	TextView txDateStart;
	TextView txDateEnd;
	TextView txDate7;
	TextView txDate14;
	TextView txDate30;
	TextView txDate90;

	/**
	 * Day count from range start to range end as returned by ShareApp.doDiffOfDate; setData's day
	 * loop runs this many times plus one.
	 */
	int dateDiffDays;
	/**
	 * Day cursor for setData's loop. It is set to the start of the range, then moved forward one
	 * day per iteration, so after the loop it sits one day past the range end.
	 */
	Date mDateStart;

	/**
	 * Today in yyyy-MM-dd form, computed once in onCreate; the preset buttons use it as the range
	 * end.
	 */
	String dateToday;

	/**
	 * Average, high and low figures for each reading kind; initDisplay resets each one to a gray
	 * dash, and setData overwrites only those with a positive result.
	 */
	TextView txMorningBeforeAvg;
	TextView txMorningBeforeHigh;
	TextView txMorningBeforeLow;
	TextView txMorningAfterAvg;
	TextView txMorningAfterHigh;
	TextView txMorningAfterLow;

	TextView txLunchBeforeAvg;
	TextView txLunchBeforeHigh;
	TextView txLunchBeforeLow;
	TextView txLunchAfterAvg;
	TextView txLunchAfterHigh;
	TextView txLunchAfterLow;

	TextView txEveningBeforeAvg;
	TextView txEveningBeforeHigh;
	TextView txEveningBeforeLow;
	TextView txEveningAfterAvg;
	TextView txEveningAfterHigh;
	TextView txEveningAfterLow;

	TextView txMidnightAvg;
	TextView txMidnightHigh;
	TextView txMidnightLow;
	TextView txEmptyAvg;
	TextView txEmptyHigh;
	TextView txEmptyLow;

	/**
	 * X-axis labels, one two-digit day of month per day in range, in the same order as the
	 * entries' x indexes.
	 */
	ArrayList<String> xValsValue;
	/**
	 * One entry per day in range, with the x index equal to the day offset. A list marked 1 feeds
	 * the blue first dataset of its chart and a list marked 2 the red second one. A 0 value marks
	 * a day with no reading of that kind.
	 */
	ArrayList<Entry> yVals1Morning;
	ArrayList<Entry> yVals2Morning;
	ArrayList<Entry> yVals1Lunch;
	ArrayList<Entry> yVals2Lunch;
	ArrayList<Entry> yVals1Evening;
	ArrayList<Entry> yVals2Evening;
	ArrayList<Entry> yValsMidnight;
	ArrayList<Entry> yValsEmpty;

	LineChart mChartMorning;
	LineChart mChartLunch;
	LineChart mChartEvening;
	LineChart mChartMidnight;

	AVLoadingIndicatorView loading;

	/**
	 * Readings from ShareApp.fullJson whose day falls inside the current range, rebuilt from
	 * scratch on each setData call.
	 */
	ArrayList<ChartGlucose> resultsGlucose;

	/**
	 * One reading copied out of a DTOGlucose and tagged with the yyyyMMdd day string of the
	 * DTODate it came from, so the day loop can match it to a chart column.
	 */
	class ChartGlucose {
		public String hm= "";
		public Integer value= 0;
		public String type= "";
		public String yyyymmdd= "";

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
	 * Looks up every view, wires the six range controls to onClick and sets the initial range to
	 * seven days back through today. Nothing is drawn here; onStart does the first draw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ShareApp = (ShareApplication) this.getApplication();
		ShareApp.setAppTheme(this);
		// Window bar colours and the ShareApp theme are applied before super.onCreate and
		// setContentView inflate the layout.
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_chart_diabetes);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("혈당 차트보기");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		txDateStart = (TextView) this.findViewById(R.id.date_start);
		txDateEnd = (TextView) this.findViewById(R.id.date_end);
		txDate7 = (TextView) this.findViewById(R.id.date_7);
		txDate14 = (TextView) this.findViewById(R.id.date_14);
		txDate30 = (TextView) this.findViewById(R.id.date_30);
		txDate90 = (TextView) this.findViewById(R.id.date_90);

		txDateStart.setOnClickListener(this);
		txDateEnd.setOnClickListener(this);
		txDate7.setOnClickListener(this);
		txDate14.setOnClickListener(this);
		txDate30.setOnClickListener(this);
		txDate90.setOnClickListener(this);

		Calendar calNow = Calendar.getInstance();

		// Uses the same yyyy-MM-dd form that the picker listeners write into the range texts.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		dateToday = date_format.format(calNow.getTime());

		// 차트 데이터 초기화 시작 --------------------------------------------------
		xValsValue = new ArrayList<String>(); // 날짜 배열임.
		yVals1Morning = new ArrayList<Entry>();
		yVals2Morning = new ArrayList<Entry>();

		yVals1Lunch = new ArrayList<Entry>();
		yVals2Lunch = new ArrayList<Entry>();

		yVals1Evening = new ArrayList<Entry>();
		yVals2Evening = new ArrayList<Entry>();

		yValsMidnight = new ArrayList<Entry>();
		yValsEmpty = new ArrayList<Entry>();

		mChartMorning = (LineChart) findViewById(R.id.chart_morning);
		mChartLunch = (LineChart) findViewById(R.id.chart_lunch);
		mChartEvening = (LineChart) findViewById(R.id.chart_evening);
		mChartMidnight = (LineChart) findViewById(R.id.chart_midnight);
		
		// 차트 데이터 초기화 끝 --------------------------------------------------

		txMorningBeforeAvg = (TextView) this.findViewById(R.id.morning_before_avg);
		txMorningBeforeHigh = (TextView) this.findViewById(R.id.morning_before_high);
		txMorningBeforeLow = (TextView) this.findViewById(R.id.morning_before_low);
		txMorningAfterAvg = (TextView) this.findViewById(R.id.morning_after_avg);
		txMorningAfterHigh = (TextView) this.findViewById(R.id.morning_after_high);
		txMorningAfterLow = (TextView) this.findViewById(R.id.morning_after_low);

		txLunchBeforeAvg = (TextView) this.findViewById(R.id.lunch_before_avg);
		txLunchBeforeHigh = (TextView) this.findViewById(R.id.lunch_before_high);
		txLunchBeforeLow = (TextView) this.findViewById(R.id.lunch_before_low);
		txLunchAfterAvg = (TextView) this.findViewById(R.id.lunch_after_avg);
		txLunchAfterHigh = (TextView) this.findViewById(R.id.lunch_after_high);
		txLunchAfterLow = (TextView) this.findViewById(R.id.lunch_after_low);

		txEveningBeforeAvg = (TextView) this.findViewById(R.id.evening_before_avg);
		txEveningBeforeHigh = (TextView) this.findViewById(R.id.evening_before_high);
		txEveningBeforeLow = (TextView) this.findViewById(R.id.evening_before_low);
		txEveningAfterAvg = (TextView) this.findViewById(R.id.evening_after_avg);
		txEveningAfterHigh = (TextView) this.findViewById(R.id.evening_after_high);
		txEveningAfterLow = (TextView) this.findViewById(R.id.evening_after_low);

		txMidnightAvg = (TextView) this.findViewById(R.id.midnight_avg);
		txMidnightHigh = (TextView) this.findViewById(R.id.midnight_high);
		txMidnightLow = (TextView) this.findViewById(R.id.midnight_low);
		txEmptyAvg = (TextView) this.findViewById(R.id.empty_avg);
		txEmptyHigh = (TextView) this.findViewById(R.id.empty_high);
		txEmptyLow = (TextView) this.findViewById(R.id.empty_low);

		// Every later redraw parses these two texts back into dates, so they act as the stored
		// range.
		txDateStart.setText(ShareApp.getBeforeDateString(7));
		txDateEnd.setText(dateToday);

		loading = (AVLoadingIndicatorView)findViewById(R.id.avloadingIndicatorView);
		// Hidden until a preset button is tapped; setData hides it again in its finally block.
		loading.setVisibility(View.GONE);

		// Allocated once and reused; setData clears it before each fill.
		resultsGlucose = new ArrayList<ChartGlucose>();
	}

	/**
	 * Redraws from the range texts each time the activity comes to the foreground, so returning to
	 * this screen reloads the readings for the range last chosen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
	}

	/**
	 * Puts every figure back to a gray dash. setData calls it when the range has no readings and
	 * before writing new figures, so a kind with no positive result keeps the dash rather than a
	 * value from an earlier range.
	 */
	public void initDisplay(){
		txMorningBeforeAvg.setText(" -");
		txMorningBeforeHigh.setText(" -");
		txMorningBeforeLow.setText(" -");
		txMorningAfterAvg.setText(" -");
		txMorningAfterHigh.setText(" -");
		txMorningAfterLow.setText(" -");

		txLunchBeforeAvg.setText(" -");
		txLunchBeforeHigh.setText(" -");
		txLunchBeforeLow.setText(" -");
		txLunchAfterAvg.setText(" -");
		txLunchAfterHigh.setText(" -");
		txLunchAfterLow.setText(" -");

		txEveningBeforeAvg.setText(" -");
		txEveningBeforeHigh.setText(" -");
		txEveningBeforeLow.setText(" -");
		txEveningAfterAvg.setText(" -");
		txEveningAfterHigh.setText(" -");
		txEveningAfterLow.setText(" -");

		txMidnightAvg.setText(" -");
		txMidnightHigh.setText(" -");
		txMidnightLow.setText(" -");
		txEmptyAvg.setText(" -");
		txEmptyHigh.setText(" -");
		txEmptyLow.setText(" -");
		
		txMorningBeforeAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMorningBeforeHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMorningBeforeLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMorningAfterAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMorningAfterHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMorningAfterLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

		txLunchBeforeAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txLunchBeforeHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txLunchBeforeLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txLunchAfterAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txLunchAfterHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txLunchAfterLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

		txEveningBeforeAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEveningBeforeHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEveningBeforeLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEveningAfterAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEveningAfterHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEveningAfterLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

		txMidnightAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMidnightHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txMidnightLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEmptyAvg.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEmptyHigh.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
		txEmptyLow.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
	}

	/**
	 * Preset buttons set the start to N days back and the end to today, then redraw. Tapping
	 * either date text opens a picker seeded with its current date, and any redraw is left to that
	 * picker's listener. Any exception raised here is caught and dropped.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {

				case R.id.date_7: {
					loading.setVisibility(View.VISIBLE);
					txDateStart.setText(ShareApp.getBeforeDateString(7));
					txDateEnd.setText(dateToday);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
				break;
				case R.id.date_14: {
					loading.setVisibility(View.VISIBLE);
					txDateStart.setText(ShareApp.getBeforeDateString(14));
					txDateEnd.setText(dateToday);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
				break;
				case R.id.date_30: {
					loading.setVisibility(View.VISIBLE);
					txDateStart.setText(ShareApp.getBeforeDateString(30));
					txDateEnd.setText(dateToday);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
				break;
				case R.id.date_90: {
					loading.setVisibility(View.VISIBLE);
					txDateStart.setText(ShareApp.getBeforeDateString(90));
					txDateEnd.setText(dateToday);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
				break;
				case R.id.date_start: {
					Calendar cal = Calendar.getInstance();
					cal.setTime(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()));
					// Calendar.MONTH is zero-based, like the month DatePickerDialog expects, so
					// the value is passed through unchanged.
					new DatePickerDialog(this, mDateSetListenerStart, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
				}
				break;
				case R.id.date_end: {
					Calendar cal = Calendar.getInstance();
					cal.setTime(ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
					new DatePickerDialog(this, mDateSetListenerEnd, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
				}
				break;
				default:
					break;
			}
		} catch (Exception e){

		}
	}


	/**
	 * Accepts a new start date only when it is not after the current end and doDiffOfDate from it
	 * to the end is at most 92. Otherwise it shows a toast and keeps the old range.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Callbacks that arrive while the picker view is not on screen are ignored.
			if ( !view.isShown() ) return;

			// DatePicker months are zero-based, hence the +1; zero padding keeps the yyyy-MM-dd
			// text fixed-width.
			String strMonth = String.format(Locale.KOREA, "%02d", (month + 1));
			String strDay = String.format(Locale.KOREA, "%02d", day);
			String strYear = String.format(Locale.KOREA, "%04d", year);

			String datePicker = strYear +"-"+ strMonth +"-"+ strDay;

			// Removing the dashes turns both dates into yyyyMMdd integers, which sort in calendar
			// order because every field is fixed-width; a negative difference means the picked
			// start is after the end.
			int d = Integer.parseInt(txDateEnd.getText().toString().replace("-", "").trim()) - Integer.parseInt( datePicker.replace("-", "").trim());
			if(d < 0){
				Toast.makeText(MenuChartDiabetes.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				if(ShareApp.doDiffOfDate(datePicker, txDateEnd.getText().toString()) > 92) {
					Toast.makeText(MenuChartDiabetes.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
				} else {
					// The text is updated first because setData is fed by parsing the two texts,
					// not the picker values.
					txDateStart.setText(datePicker);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
			}
		}
	};

	/**
	 * Mirrors the start listener: the picked end must not come before the current start, and the
	 * span by doDiffOfDate must not exceed 92, before the end is stored and the charts are
	 * redrawn.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if ( !view.isShown() ) return;

			String strMonth = String.format(Locale.KOREA, "%02d", (month + 1));
			String strDay = String.format(Locale.KOREA, "%02d", day);
			String strYear = String.format(Locale.KOREA, "%04d", year);

			String datePicker = strYear +"-"+ strMonth +"-"+ strDay;

			// Same yyyyMMdd integer comparison, here taken as end minus start.
			int d = Integer.parseInt(datePicker.replace("-", "").trim()) - Integer.parseInt(txDateStart.getText().toString().replace("-", "").trim());
			if(d < 0){
				Toast.makeText(MenuChartDiabetes.this, "날짜설정을 확인해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				if(ShareApp.doDiffOfDate(txDateStart.getText().toString(), datePicker) > 92) {
					Toast.makeText(MenuChartDiabetes.this, "날짜범위는 90일이내로 해주세요.", Toast.LENGTH_SHORT).show();
				} else {
					txDateEnd.setText(datePicker);
					setData(ShareApp.getDatefromYYYYMMDD(txDateStart.getText().toString()), ShareApp.getDatefromYYYYMMDD(txDateEnd.getText().toString()));
				}
			}
		}
	};

	/**
	 * The toolbar's up arrow, enabled in onCreate, closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:finish();
			break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs at the top of every setData, so each chart starts empty and its limit lines use the
	 * ShareApp target values current at that moment. The fourth chart uses the variant with the
	 * night and empty targets.
	 */
	private void initLineChart() {
		mChartMorning.setDescription("아침 혈당 정보");
		mChartLunch.setDescription("점심 혈당 정보");
		mChartEvening.setDescription("저녁 혈당 정보");
		mChartMidnight.setDescription("취침전,공복 혈당 정보");
		setLinechartInfo(mChartMorning);
		setLinechartInfo(mChartLunch);
		setLinechartInfo(mChartEvening);
		setLinechartInfoMidnight(mChartMidnight);
	}

	/**
	 * Clears the chart and styles it: white background, legend below on the left, x axis without
	 * grid or axis line, left axis starting at 0 with a dashed grid, right axis off.
	 */
	private void setLinechartInfo(LineChart mChart)
	{
		if(mChart != null) {
			mChart.clear();
		}

		mChart.setNoDataTextDescription("데이터가 존재하지 않습니다.");

		// enable / disable grid background
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		mChart.setBackgroundColor(Color.WHITE);

		// Legend
		Legend l = mChart.getLegend();
		l.setTextSize(12f);
		l.setTextColor(Color.DKGRAY);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		// X축
		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.DKGRAY);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);

		// Y축 왼쪽
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		leftAxis.setAxisMinValue(0f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGranularityEnabled(true);
		leftAxis.enableGridDashedLine(5, 10f, 0);

		// Y축 오른쪽
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setEnabled(false);

		// Red dashed lines mark the nAimFoodAfter max and min, the colour of the red second
		// dataset; blue ones mark the nAimFoodBefore max and min, the colour of the blue first
		// dataset.
		LimitLine ll1 = new LimitLine(ShareApp.nAimFoodAfterMax, "");
		ll1.setLineWidth(1f);
		ll1.enableDashedLine(5f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll1.setTextSize(9f);
		ll1.setLineColor(getResources().getColor(R.color.color_diabetes_red));

		LimitLine bgll1 = new LimitLine(ShareApp.nAimFoodAfterMin, "");
		bgll1.setLineWidth(1f);
		bgll1.enableDashedLine(5f, 10f, 0f);
		bgll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		bgll1.setTextSize(9f);
		bgll1.setLineColor(getResources().getColor(R.color.color_diabetes_red));

		LimitLine ll2 = new LimitLine(ShareApp.nAimFoodBeforeMax, "");
		ll2.setLineWidth(1f);
		ll2.enableDashedLine(5f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.setTextSize(9f);
		ll2.setLineColor(getResources().getColor(R.color.color_diabetes_blue));

		LimitLine bgll2 = new LimitLine(ShareApp.nAimFoodBeforeMin, "");
		bgll2.setLineWidth(1f);
		bgll2.enableDashedLine(5f, 10f, 0f);
		bgll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		bgll2.setTextSize(9f);
		bgll2.setLineColor(getResources().getColor(R.color.color_diabetes_blue));


		// Old limit lines are removed first so repeated redraws do not stack duplicates on the
		// same axis.
		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(ll1);
		leftAxis.addLimitLine(bgll1);
		leftAxis.addLimitLine(ll2);
		leftAxis.addLimitLine(bgll2);
	}

	/**
	 * Same styling as setLinechartInfo, but all four limit lines are red and come from the night
	 * and empty target pairs.
	 */
	private void setLinechartInfoMidnight(LineChart mChart)
	{
		if(mChart != null) {
			mChart.clear();
		}
		mChart.setNoDataTextDescription("데이터가 존재하지 않습니다.");

		// enable / disable grid background
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		mChart.setBackgroundColor(Color.WHITE);

		// Legend
		Legend l = mChart.getLegend();
		l.setTextSize(12f);
		l.setTextColor(Color.DKGRAY);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		// X축
		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.DKGRAY);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);

		// Y축 왼쪽
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		leftAxis.setAxisMinValue(0f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGranularityEnabled(true);
		leftAxis.enableGridDashedLine(5, 10f, 0);

		// Y축 오른쪽
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setEnabled(false);

		LimitLine ll1 = new LimitLine(ShareApp.nAimNightMax, "");
		ll1.setLineWidth(1f);
		ll1.enableDashedLine(5f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll1.setTextSize(9f);
		ll1.setLineColor(getResources().getColor(R.color.color_diabetes_red));

		LimitLine bgll1 = new LimitLine(ShareApp.nAimNightMin, "");
		bgll1.setLineWidth(1f);
		bgll1.enableDashedLine(5f, 10f, 0f);
		bgll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		bgll1.setTextSize(9f);
		bgll1.setLineColor(getResources().getColor(R.color.color_diabetes_red));

		LimitLine ll2 = new LimitLine(ShareApp.nAimEmptyMax, "");
		ll2.setLineWidth(1f);
		ll2.enableDashedLine(5f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.setTextSize(9f);
		ll2.setLineColor(getResources().getColor(R.color.color_diabetes_red));

		LimitLine bgll2 = new LimitLine(ShareApp.nAimEmptyMin, "");
		bgll2.setLineWidth(1f);
		bgll2.enableDashedLine(5f, 10f, 0f);
		bgll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		bgll2.setTextSize(9f);
		bgll2.setLineColor(getResources().getColor(R.color.color_diabetes_red));


		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(ll1);
		leftAxis.addLimitLine(bgll1);
		leftAxis.addLimitLine(ll2);
		leftAxis.addLimitLine(bgll2);
	}

	/**
	 * Loads the readings from dateStart through dateEnd, draws the four charts and refreshes the
	 * figures. Exceptions inside the two inner try blocks are dropped there; the outer catch and
	 * its log receive only those thrown by the setup lines before them.
	 */
	private void setData(Date dateStart, Date dateEnd) {
		try {
		// Type codes searched for in each reading's type string. Index k feeds the k-th bucket in
		// the day loop and is passed with the matching figure to setBloodColorWithoutUnit.
		final String[] valueType = {"1a", "1b", "2a", "2b", "3a", "3b", "4a", "990"};

		initLineChart();

		// The day loop advances mDateStart, so it has to be reset here on every call.
		mDateStart = ShareApp.getStartDate(dateStart);
		dateDiffDays = ShareApp.doDiffOfDate(dateStart, dateEnd);

		// Every list is cleared because each call rebuilds it from index 0; xValsValue.add(i, ...)
		// works only while the list size equals i.
		xValsValue.clear();

		yVals1Morning.clear();
		yVals2Morning.clear();

		yVals1Lunch.clear();
		yVals2Lunch.clear();

		yVals1Evening.clear();
		yVals2Evening.clear();

		yValsMidnight.clear();
		yValsEmpty.clear();

		// Both bounds go through getStartDate, and each reading's day is parsed from yyyyMMdd, so
		// a day counts when its time lies between the two bounds, both included.
		Long dateStartLong = ShareApp.getStartDate(dateStart).getTime();
		Long dateEndLong = ShareApp.getStartDate(dateEnd).getTime();

		// 혈당 데이터 가져오기 시작
		try {
			// Cleared first because the loop below only appends.
			resultsGlucose.clear();
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			ChartGlucose chartGlucose = null;
			// Each DTOGlucose of an in-range day becomes one ChartGlucose. A day string that fails
			// to parse ends the whole scan, keeping only what was collected before it.
			for(DTODate date : ShareApp.fullJson.date){
				Long dateLong = sdfDate.parse(date.getYyyymmdd()).getTime();
				if((dateStartLong <= dateLong) && (dateLong <= dateEndLong)){
					for(DTOGlucose glucose : date.glucose){
						chartGlucose = new ChartGlucose();
						chartGlucose.hm = glucose.getHm();
						chartGlucose.type = glucose.getType();
						chartGlucose.value = glucose.getValue();
						chartGlucose.yyyymmdd = date.getYyyymmdd();

						resultsGlucose.add(chartGlucose);
					}
				}
			}
		} catch (Exception e){

		}
		// 혈당 데이터 가져오기 끝

		// 차트정보 설정 시작----------------------------------------------
		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			Calendar cal = Calendar.getInstance();
			// 혈당 데이터가 없으면 통계를 초기화하고 차트는 비워 둠
			if(resultsGlucose.size() <= 0) { initDisplay(); return; }
			// Runs dateDiffDays + 1 times, once per day; a value of 7 gives indexes 0 through 7,
			// eight days, so the end day is included.
			for (int i = 0; i <= dateDiffDays; i++) { // 날짜 반복
				// The current day is formatted before the cursor advances, so index 0 is the range
				// start.
				String strDate = sdfDate.format(mDateStart);
				cal.setTime(mDateStart);
				cal.add(Calendar.DATE, 1);
				mDateStart = cal.getTime();
				// The label is the two-digit day of month at positions 6 and 7 of the yyyyMMdd
				// string.
				xValsValue.add(i, strDate.substring(6, 8)+"");

				// One running sum per type code for the current day; count holds how many readings
				// went into each sum.
				int bf=0, bf2 = 0;
				int af=0, af2 = 0;
				int lo=0, lo2 = 0;
				int lof=0;
				int ep=0;
				int[] count = new int[8];
				for(ChartGlucose glucose : resultsGlucose) {
					// Selects the readings whose stored day string appears in this day's yyyyMMdd
					// text.
					if(strDate.contains(glucose.getYyyymmdd())){
						// Each type code sums its readings, and the sum is divided by their count
						// after the scan: readings 100, 120, 140 give 120. A reading whose type
						// contains several codes feeds each of those buckets. A bucket left at 0
						// means no reading of that kind on that day.
						if(glucose.getType().contains(valueType[0])) {bf += glucose.getValue(); count[0]++;}
						if(glucose.getType().contains(valueType[1])) {bf2 += glucose.getValue(); count[1]++;}

						if(glucose.getType().contains(valueType[2])) {af += glucose.getValue(); count[2]++;}
						if(glucose.getType().contains(valueType[3])) {af2 += glucose.getValue(); count[3]++;}

						if(glucose.getType().contains(valueType[4])) {lo += glucose.getValue(); count[4]++;}
						if(glucose.getType().contains(valueType[5])) {lo2 += glucose.getValue(); count[5]++;}

						if(glucose.getType().contains(valueType[6])) {lof += glucose.getValue(); count[6]++;}

						if(glucose.getType().contains(valueType[7])) {ep += glucose.getValue(); count[7]++;}

					}

				}
				// Integer division truncates: readings 100 and 125 give 225 / 2 = 112. The count
				// check avoids dividing by zero and leaves 0 in a bucket with no readings.
				if (count[0] > 0) bf /= count[0];
				if (count[1] > 0) bf2 /= count[1];
				if (count[2] > 0) af /= count[2];
				if (count[3] > 0) af2 /= count[3];
				if (count[4] > 0) lo /= count[4];
				if (count[5] > 0) lo2 /= count[5];
				if (count[6] > 0) lof /= count[6];
				if (count[7] > 0) ep /= count[7];

				// The value comes first and the day index second, so x position i lines up with
				// xValsValue.get(i).
				yVals1Morning.add(new Entry(bf, i));
				yVals2Morning.add(new Entry(bf2, i));

				yVals1Lunch.add(new Entry(af, i));
				yVals2Lunch.add(new Entry(af2, i));

				yVals1Evening.add(new Entry(lo, i));
				yVals2Evening.add(new Entry(lo2, i));

				yValsMidnight.add(new Entry(lof, i));
				yValsEmpty.add(new Entry(ep, i));
			}

			// 반복문 날짜 데이터 추가 끝------------------------------------------------------------------

			// 값이 0인 데이터에 대한 보완작업
			yVals1Morning = ShareApp.lineChartValueZero(yVals1Morning);
			yVals2Morning = ShareApp.lineChartValueZero(yVals2Morning);

			yVals1Lunch = ShareApp.lineChartValueZero(yVals1Lunch);
			yVals2Lunch = ShareApp.lineChartValueZero(yVals2Lunch);

			yVals1Evening = ShareApp.lineChartValueZero(yVals1Evening);
			yVals2Evening = ShareApp.lineChartValueZero(yVals2Evening);

			yValsMidnight = ShareApp.lineChartValueZero(yValsMidnight);
			yValsEmpty = ShareApp.lineChartValueZero(yValsEmpty);

			// The morning, lunch and evening charts share setDataSet's labels; the fourth chart
			// uses its own labels.
			setDataSet(mChartMorning, xValsValue, yVals1Morning, yVals2Morning);
			setDataSet(mChartLunch, xValsValue, yVals1Lunch, yVals2Lunch);
			setDataSet(mChartEvening, xValsValue, yVals1Evening, yVals2Evening);
			setDataSet_MidnightEmpty(mChartMidnight, xValsValue, yValsMidnight, yValsEmpty);

			// 차트정보 설정 완료

			// 혈당 평균, 최대, 최소 구하기
			ArrayList<Integer> resultYvals1Morning = getyValueSumHighLow(yVals1Morning);
			ArrayList<Integer> resultYvals2Morning = getyValueSumHighLow(yVals2Morning);

			ArrayList<Integer> resultYvals1Lunch = getyValueSumHighLow(yVals1Lunch);
			ArrayList<Integer> resultYvals2Lunch = getyValueSumHighLow(yVals2Lunch);

			ArrayList<Integer> resultYvals1Evening = getyValueSumHighLow(yVals1Evening);
			ArrayList<Integer> resultYvals2Evening = getyValueSumHighLow(yVals2Evening);

			ArrayList<Integer> resultYvalsMidnight = getyValueSumHighLow(yValsMidnight);
			ArrayList<Integer> resultYvalsEmpty = getyValueSumHighLow(yValsEmpty);

			// 일단 초기화 하고
			initDisplay();

			// 혈당값 출력시에 값에 따라 색상이 변경되도록 함.
			if(resultYvals1Morning.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txMorningBeforeAvg, valueType[0], resultYvals1Morning.get(0));
			if(resultYvals1Morning.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txMorningBeforeHigh, valueType[0], resultYvals1Morning.get(1));
			if(resultYvals1Morning.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txMorningBeforeLow, valueType[0], resultYvals1Morning.get(2));

			if(resultYvals2Morning.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txMorningAfterAvg, valueType[1], resultYvals2Morning.get(0));
			if(resultYvals2Morning.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txMorningAfterHigh, valueType[1], resultYvals2Morning.get(1));
			if(resultYvals2Morning.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txMorningAfterLow, valueType[1], resultYvals2Morning.get(2));

			if(resultYvals1Lunch.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txLunchBeforeAvg, valueType[2], resultYvals1Lunch.get(0));
			if(resultYvals1Lunch.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txLunchBeforeHigh, valueType[2], resultYvals1Lunch.get(1));
			if(resultYvals1Lunch.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txLunchBeforeLow, valueType[2], resultYvals1Lunch.get(2));

			if(resultYvals2Lunch.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txLunchAfterAvg, valueType[3], resultYvals2Lunch.get(0));
			if(resultYvals2Lunch.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txLunchAfterHigh, valueType[3], resultYvals2Lunch.get(1));
			if(resultYvals2Lunch.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txLunchAfterLow, valueType[3], resultYvals2Lunch.get(2));

			if(resultYvals1Evening.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txEveningBeforeAvg, valueType[4], resultYvals1Evening.get(0));
			if(resultYvals1Evening.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txEveningBeforeHigh, valueType[4], resultYvals1Evening.get(1));
			if(resultYvals1Evening.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txEveningBeforeLow, valueType[4], resultYvals1Evening.get(2));

			if(resultYvals2Evening.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txEveningAfterAvg, valueType[5], resultYvals2Evening.get(0));
			if(resultYvals2Evening.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txEveningAfterHigh, valueType[5], resultYvals2Evening.get(1));
			if(resultYvals2Evening.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txEveningAfterLow, valueType[5], resultYvals2Evening.get(2));

			if(resultYvalsMidnight.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txMidnightAvg, valueType[6], resultYvalsMidnight.get(0));
			if(resultYvalsMidnight.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txMidnightHigh, valueType[6], resultYvalsMidnight.get(1));
			if(resultYvalsMidnight.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txMidnightLow, valueType[6], resultYvalsMidnight.get(2));

			if(resultYvalsEmpty.get(0) > 0) ShareApp.setBloodColorWithoutUnit(txEmptyAvg, valueType[7], resultYvalsEmpty.get(0));
			if(resultYvalsEmpty.get(1) > 0) ShareApp.setBloodColorWithoutUnit(txEmptyHigh, valueType[7], resultYvalsEmpty.get(1));
			if(resultYvalsEmpty.get(2) > 0) ShareApp.setBloodColorWithoutUnit(txEmptyLow, valueType[7], resultYvalsEmpty.get(2));
		} catch (Exception e){

		} finally {
			// Also runs on the early return for an empty range, so the indicator is hidden whether
			// or not anything was drawn.
			loading.setVisibility(View.GONE);
		}
		} catch (Exception e){
			if(e != null) Log.e(getClass().getName(), "setData()\n"+e.toString());
		}
	}

	/**
	 * Returns average, high and low over the entries whose value is above 0 and skips the rest.
	 * For values 0, 110 and 90 it skips the 0, sums 200 over two entries and returns 100, 110, 90.
	 * An empty list, or one with no positive value, gives 0, 0, 0.
	 */
	public ArrayList<Integer> getyValueSumHighLow(ArrayList<Entry> yValue){
		ArrayList<Integer> result = new ArrayList<Integer>();
		if(yValue.size() > 0) {
			float sum = 0;
			float high = 0;
			float low = 0;
			// Seeding high and low with the first positive value stops low from staying at its
			// initial 0, which would be below every real reading.
			for(int i=0; i<yValue.size(); i++){
				if(yValue.get(i).getVal() > 0){
					high = yValue.get(i).getVal();
					low = yValue.get(i).getVal();
					break;
				}
			}
			int ii=0;
			for (int i = 0; i < yValue.size(); i++) {
				if(yValue.get(i).getVal() > 0){
					if (yValue.get(i).getVal() > high) {
						high = yValue.get(i).getVal();
					}
					if (yValue.get(i).getVal() < low) {
						low = yValue.get(i).getVal();
					}
					ii++;
					sum += yValue.get(i).getVal();
				}
			}

			if(ii>0){
				// The int cast truncates the float average: a sum of 200 over 3 entries gives 66.
				result.add((int)(sum / ii));
				result.add((int)high);
				result.add((int)low);
			} else {
				result.add(0);
				result.add(0);
				result.add(0);
			}
		} else{
			result.add(0);
			result.add(0);
			result.add(0);
		}

		return result;
	}

	/**
	 * Wraps yValue1 as a blue dataset and yValue2 as a red one, attaches both with the x labels to
	 * lineChart, and starts an animation of 2 s along x and 1 s along y. Each call builds a new
	 * LineData that replaces what the chart showed.
	 */
	public void setDataSet(LineChart lineChart, ArrayList<String> xVal, ArrayList<Entry> yValue1, ArrayList<Entry> yValue2){
		LineDataSet set1;
		LineDataSet set2;

		// create a dataset and give it a type
		set1 = new LineDataSet(yValue1, "식전");
		set1.setColor(this.getResources().getColor(R.color.color_diabetes_blue));
		set1.setCircleColor(this.getResources().getColor(R.color.color_diabetes_blue));
		set1.setCircleRadius(3f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		set1.setDrawFilled(false);
		set1.setDrawCubic(false);
		set2 = new LineDataSet(yValue2, "식후");
		set2.setColor(this.getResources().getColor(R.color.color_diabetes_red));
		set2.setCircleColor(this.getResources().getColor(R.color.color_diabetes_red));
		set2.setCircleRadius(3f);
		set2.setDrawCircleHole(false);
		set2.setValueTextSize(9f);
		set2.setDrawFilled(false);
		set2.setDrawCubic(false);

		set1.setDrawValues(true);
		set2.setDrawValues(true);

		// create a data object with the datasets
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);
		// In this charting API the x labels are passed as a list, and the index given to each
		// Entry picks its label from xVal.
		LineData data = new LineData(xVal, dataSets);

		data.setValueTextColor(Color.DKGRAY);
		data.setValueTextSize(7f);
		// The grouping pattern prints whole numbers with thousands separators, for example 1234.6
		// as 1,235.
		data.setValueFormatter(new MyValueFormatter()); // # 숫자형식

		// set data
		lineChart.setData(data);

		lineChart.animateXY(2000, 1000); // 차트에니메이션 추가

		lineChart.invalidate();
	}


	/**
	 * Same as setDataSet except for the two dataset labels; the first list is drawn in blue and
	 * the second in red.
	 */
	public void setDataSet_MidnightEmpty(LineChart lineChart, ArrayList<String> xVal, ArrayList<Entry> yValue1, ArrayList<Entry> yValue2){
		LineDataSet set1;
		LineDataSet set2;

		// create a dataset and give it a type
		set1 = new LineDataSet(yValue1, "취침전");
		set1.setColor(this.getResources().getColor(R.color.color_diabetes_blue));
		set1.setCircleColor(this.getResources().getColor(R.color.color_diabetes_blue));
		set1.setCircleRadius(3f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		set1.setDrawFilled(false);
		set1.setDrawCubic(false);
		set2 = new LineDataSet(yValue2, "공복");
		set2.setColor(this.getResources().getColor(R.color.color_diabetes_red));
		set2.setCircleColor(this.getResources().getColor(R.color.color_diabetes_red));
		set2.setCircleRadius(3f);
		set2.setDrawCircleHole(false);
		set2.setValueTextSize(9f);
		set2.setDrawFilled(false);
		set2.setDrawCubic(false);

		set1.setDrawValues(true);
		set2.setDrawValues(true);

		// create a data object with the datasets
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);
		LineData data = new LineData(xVal, dataSets);

		data.setValueTextColor(Color.DKGRAY);
		data.setValueTextSize(7f);
		data.setValueFormatter(new MyValueFormatter()); // # 숫자형식

		// set data
		lineChart.setData(data);

		lineChart.animateXY(2000, 1000); // 차트에니메이션 추가

		lineChart.invalidate();
	}

	/**
	 * Formats chart point labels as whole numbers with grouping; setDataSet and
	 * setDataSet_MidnightEmpty each create a new instance for every LineData.
	 */
	public class MyValueFormatter implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyValueFormatter() {
			// DecimalFormat rounds half-even by default, so 112.5 shows as 112 and 113.5 as 114.
			mFormat = new DecimalFormat("###,###,###");
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return mFormat.format(value);
		}
	}
}
