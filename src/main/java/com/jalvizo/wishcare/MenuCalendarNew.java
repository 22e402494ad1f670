/*
 * Shows a month calendar rendered by a local HTML page in a WebView, with a native "yyyy-MM" label
 * and previous/next arrows. The page calls callandroid_loadVM through the "calendar" JavaScript
 * bridge. That call, and any code 1 emitted on ShareApp.subjectRx_getDateOfTerm, pushes
 * ShareApp.getCurrentFullJson into the page's vueVM together with the label's month. The arrows
 * move the label one month and call ShareApp.callServerGetDateOfTerm. A tapped day comes back
 * through callandroid and opens Detail.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MenuCalendarNew extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

	/**
	 * Created with the activity on the main thread, so posted bridge calls run on the UI thread.
	 * Bridge methods themselves are invoked off it.
	 */
	private final Handler handler = new Handler();
	ShareApplication ShareApp;
	TextView txDate, txDay;
	ImageView btnNext, btnBefore;
	Toolbar toolbar;
	AVLoadingIndicatorView loading;
	AdvancedWebView mWebView;
	/**
	 * Holds the JSON most recently pushed to the page. It is replaced on each code 1.
	 */
	String getFullJson = "{}";
	private Disposable dateOfTermDisposable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ShareApp = (ShareApplication) getApplication();
		ShareApp.setAppTheme(this);
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_calendar_new);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btnBefore = (ImageView) findViewById(R.id.before);
		btnNext = (ImageView) findViewById(R.id.next);
		txDate = (TextView) findViewById(R.id.date);
		txDay = (TextView) findViewById(R.id.day);

		btnBefore.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		txDay.setVisibility(View.GONE);

		// 현재 날짜 유지
		Calendar calendar = Calendar.getInstance();
		// The label starts at the current month. Every later step reads the month back from this
		// text, so the label is the only record of which month is shown.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
		String curDate = sdformat.format(calendar.getTime());
		txDate.setText(curDate);

		loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);


		TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText("달력");

		// The subject belongs to the application object, so this subscription is disposed in
		// onDestroy to stop calls into a finished activity.
		dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(code -> isCheckSubscribe(code));

		// ------------------------------------------------------------------------------------------
		mWebView = (AdvancedWebView) findViewById(R.id.webView);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setSupportZoom(true); //ships zoom control, false removes support
		mWebView.getSettings().setBuiltInZoomControls(true); //false hides/disabled zoom control
		mWebView.getSettings().setDisplayZoomControls(false); //zoom controls hidden using above enabled
		mWebView.setListener(this, this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes AndroidBridge to the page's script under the name "calendar".
		mWebView.addJavascriptInterface(new AndroidBridge(), "calendar");
		// ------------------------------------------------------------------------------------------

	}


	@Override
	public void onStart() {
		super.onStart();

		loading.setVisibility(View.VISIBLE);
		// Reloads the page on every start and shows the spinner. The spinner is hidden only when a
		// push to vueVM completes.
		mWebView.loadUrl("file:///android_asset/calendar/calendar.html");
	}


	private void isCheckSubscribe(Integer code) {
		try {
			// Only code 1 triggers a push. Any other code is ignored.
			if (code == 1) {
				getFullJson = ShareApp.getCurrentFullJson();
				// Turns the label "yyyy-MM" into "yyyyMM01", the first day of the displayed month.
				String date = txDate.getText().toString().replace("-", "").trim() + "01";
				runJavaScriptCallback(getFullJson, date);
			}
		} catch(Exception e) {
			Logger.e(e.toString());
		}
	}

	/**
	 * 월 데이터를 웹 달력의 vueVM 에 전달합니다.
	 **/
	private void runJavaScriptCallback(String json, String date) {
		try {
			// Both values are placed into the script as literal text: the JSON as an object
			// literal and the date digits unquoted, so the script gets them as a number.
			String jsFuntion = "vueVM.putJson(" + json +"," + date + ")";

			// The spinner is hidden only after the script has run.
			mWebView.evaluateJavascript(jsFuntion, value -> {
				loading.setVisibility(View.GONE);
			});

		}catch(Exception e){
			Logger.e(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.before:
					// Direction 1 goes back a month and 2 goes forward. These are the only values
					// setMonthBeforNext acts on.
					setMonthBeforNext(txDate.getText().toString().trim(), 1);
					break;
				case R.id.next:
					setMonthBeforNext(txDate.getText().toString().trim(), 2);
					break;
			}
		} catch (Exception e) {
		}
	}

	// direction 1: 이전 달, 2: 다음 달
	public void setMonthBeforNext(String yyyyMM, int direction) {
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
		try {
			// Dots and dashes are stripped so that "yyyy.MM" and "yyyy-MM" both become six digits
			// for the substrings below.
			yyyyMM = yyyyMM.replace(".", "").replace("-", "").trim();
			int year = Integer.valueOf(yyyyMM.substring(0, 4));
			int month = Integer.valueOf(yyyyMM.substring(4, 6));
			// 다음 달의 0일 = 표시 중인 달의 마지막 날
			calendar.set(Calendar.YEAR, year);
			// The 1-based month is used as Calendar's zero-based month, which names the following
			// month, and day 0 rolls back to the last day of the shown month. For month 3, MONTH=3
			// is April, day 0 is the last day of March, and adding -1 gives a February date,
			// labelled "-02".
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, 0);

			if ( direction == 1 )
				calendar.add(Calendar.MONTH, -1);
			else if ( direction == 2 )
				calendar.add(Calendar.MONTH, +1);

			String curDate = sdformat.format(calendar.getTime());
			txDate.setText(curDate);

			loading.setVisibility(View.VISIBLE);
			// The new label again becomes "yyyyMM01" for the request.
			String date = txDate.getText().toString().replace("-","").trim() + "01";
			// The spinner stays visible until a later push to the page completes its callback.
			ShareApp.callServerGetDateOfTerm(date);
		} catch (Exception e) {
			Logger.e(e.toString());
		}
	}


	@Override
	protected void onDestroy() {
		// Disposing before the WebView is torn down keeps later emissions from calling
		// evaluateJavascript on it.
		if (dateOfTermDisposable != null) {
			dateOfTermDisposable.dispose();
			dateOfTermDisposable = null;
		}
		mWebView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
			// The activity is finished and the item is still passed to the superclass.
			return super.onOptionsItemSelected(item);
		} else {
			return super.onOptionsItemSelected(item);
		}
	}


	private class AndroidBridge {
		@JavascriptInterface
		public void callandroid_loadVM() {
			// Posted to the main thread because views and evaluateJavascript must be used there.
			// This call is the same as a code 1 emission.
			handler.post(() -> {
				isCheckSubscribe(1);
			});
		}

		@JavascriptInterface
		public void callandroid(final String param) {
			handler.post(() -> {
				// The page's "yyyy-MM-dd" style date loses its dashes, giving the eight-digit form
				// that Detail reads from ID_YYYYMMDD.
				String yyyymmdd = param.replace("-","").trim();

				Intent intent = new Intent(MenuCalendarNew.this, Detail.class);
				intent.putExtra("ID_YYYYMMDD", yyyymmdd);
				startActivityForResult(intent, 1);

			});
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(String url) {

	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

	}

	@Override
	public void onExternalPageRequest(String url) {

	}
}
