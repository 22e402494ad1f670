/*
 * Shows a chart page in a WebView loaded from the app's assets, with buttons that move the start
 * of the date range to 7, 14, 30 or 90 days back. Data reaches the page through isCheckSubscribe,
 * which has two callers. The page's bridge call posts it to the UI thread with 1, and the
 * application's subjectRx_getDateOfTerm stream calls it with each emitted value, so an emission of
 * 1 from elsewhere in the app also refreshes the chart. It reads the range from the start-date
 * label, fetches the JSON from the application object and evaluates vueVM.putJson, storing both in
 * fields that range clicks reuse.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

public class MenuChartGlucose extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener{

    AVLoadingIndicatorView loading; ShareApplication ShareApp;
    AdvancedWebView mWebView;
    Toolbar toolbar; TextView txDateStart, txDateEnd, txDate7, txDate14, txDate30, txDate90;
    /**
     * getFullJson starts as an empty object literal and options as an empty string; both are
     * overwritten by isCheckSubscribe and the range buttons and read by every push.
     */
    String getFullJson="{}", dateToday, options="";
    /**
     * Created during construction on the main thread, so posted work runs on the UI thread; the
     * bridge relies on this.
     */
    private final Handler handler = new Handler();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        if( item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Subscription to a subject held by the application object, which outlives this screen; kept
     * so it can be ended in onDestroy.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the subject from calling isCheckSubscribe on a destroyed activity; the
        // null check covers a subscription that was never made.
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // 테마 & 컬러 변경 ___
        ShareApp = (ShareApplication)getApplication();
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        // 레이아웃 | 타이틀 | 액션바 ___
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_chart_glucose);
        setSupportActionBar(findViewById(R.id.tool_bar));			// 상단바 적용
        getSupportActionBar().setTitle("혈당 차트보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);		// 상단바 뒤로가기 버튼 만들기
        mWebView = (AdvancedWebView) findViewById(R.id.webView);
        mWebView.getSettings().setAllowFileAccess(true);
        // Registers this activity for page events; every one of them is handled by an empty
        // method.
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page must call callandroid_loadVM through this exact name, or no data is ever
        // pushed.
        mWebView.addJavascriptInterface(new AndroidBridge(), "chartGlucosePart");

        // 날자 ___
        txDateStart = findViewById(R.id.date_start); txDateEnd = findViewById(R.id.date_end); txDate7 = findViewById(R.id.date_7);
        txDate14 = findViewById(R.id.date_14); txDate30 = findViewById(R.id.date_30); txDate90 = findViewById(R.id.date_90);

        // 클릭 리스너 ___
        txDateStart.setOnClickListener(this); txDateEnd.setOnClickListener(this);
        txDate7.setOnClickListener(this); txDate14.setOnClickListener(this); txDate30.setOnClickListener(this); txDate90.setOnClickListener(this);

        // 날자 데이터 만들기 ___
        Calendar cal = Calendar.getInstance();
        // dateToday is computed once here and is what the end label shows after each click;
        // getOptions reads the current time afresh each time instead.
        dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(cal.getTime());
        // Seven days back is the default, and isCheckSubscribe reads this label, so the first push
        // covers these seven days.
        txDateStart.setText(ShareApp.getBeforeDateString(7));
        txDateEnd.setText(dateToday);

        // 로딩바 ___
        loading = findViewById(R.id.avloadingIndicatorView);
		
		// 리스너 ===================
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(this::isCheckSubscribe);
    }

    @Override
    public void onStart(){
        super.onStart();
        loading.setVisibility(View.VISIBLE);
        // Runs on every start, so coming back reloads the page. The reload asks for data again for
        // the range shown in the start-date label.
        mWebView.loadUrl("file:///android_asset/chart/chartGlucosePart.html");
    }


    // 리시버 ===================
    private void isCheckSubscribe(Integer value){
        try {
            // Only 1 triggers a refresh and other values are ignored; a null value fails on
            // unboxing and is caught and logged.
            if (value == 1){
                options = getOptions(txDateStart.getText().toString().replace("-", ""));
                // Fetched on the calling thread rather than in a background task; from the bridge,
                // that thread is the UI thread.
                getFullJson = ShareApp.getCurrentFullJson();
                runJavaScriptCallback();
            }
        }catch (Exception e){Logger.e(e.toString());}
    }
	

    @Override
    public void onClick(View v){
        try {
            switch (v.getId()) {
                case R.id.date_7:
                    txDateStart.setText(ShareApp.getBeforeDateString(7));
                    options = getOptions(ShareApp.getBeforeDateString(7).replace("-", ""));
                    break;
                case R.id.date_14:
                    txDateStart.setText(ShareApp.getBeforeDateString(14));
                    options = getOptions(ShareApp.getBeforeDateString(14).replace("-", ""));
                    break;
                case R.id.date_30:
                    txDateStart.setText(ShareApp.getBeforeDateString(30));
                    options = getOptions(ShareApp.getBeforeDateString(30).replace("-", ""));
                    break;
                case R.id.date_90:
                    txDateStart.setText(ShareApp.getBeforeDateString(90));
                    options = getOptions(ShareApp.getBeforeDateString(90).replace("-", ""));
                    break;
            }
            // Runs after every click, including the start and end labels, which match no case; for
            // those, options is unchanged and the same range is pushed again.
            txDateEnd.setText(dateToday);
            runJavaScriptCallback();
        }catch (Exception e){}
    }


    private void runJavaScriptCallback(){
        try {
            String url;
            // Both parts are inserted as raw script text; with the default data and a 7-day range
            // this is vueVM.putJson({},{ start: <digits>, end: <digits>}).
            url = "vueVM.putJson(" + getFullJson + "," + options + ")";
            // The callback fires on the UI thread once the script finishes; it is the only place
            // the loading indicator is hidden.
            mWebView.evaluateJavascript(url, value -> {
                loading.setVisibility(View.INVISIBLE);
            });
        }catch (Exception e){Logger.e(e.toString());}
    }

    public String getOptions(String post_start){
        // Values go in unquoted, so the page receives numbers; a yyyy-MM-dd label becomes yyyyMMdd
        // after the dashes are removed.
        return "{ start: "+post_start+", end: "+ShareApp.getCurrentTime_YYYYMMDD()+"}";
    }

    // 에니메이션 ___
    @Override
    protected void onResume(){
        super.onResume();
        // The same fade pair is applied on return as on leaving.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    // 에니메이션 _____
    @Override
    protected void onPause(){
        super.onPause();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    public void updateChart(){
        // Must be called on the UI thread, since it starts an AsyncTask.
        new updateChart().execute();
    }

    private class updateChart extends AsyncTask <Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // This path always starts seven days back, whatever the label shows.
            options = getOptions(ShareApp.getBeforeDateString(7).replace("-", ""));
        }

        @Override
        protected Void doInBackground(Void... unused){
            try {
                // On failure getFullJson keeps its last value, and onPostExecute still pushes it.
                getFullJson = ShareApp.getCurrentFullJson();
            }catch (Exception e){Logger.e(e.toString());}
            return null;
        }

        @Override
        protected void onPostExecute(Void unused){
            try {
                runJavaScriptCallback();
            }catch (Exception e){Logger.e(e.toString());}
        }
    }

    // 웹뷰 자바스크립트 소스 브리지========================================
    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM(){
            // Goes through isCheckSubscribe rather than updateChart, so the bridge's load runs
            // synchronously on the UI thread after leaving the WebView's bridge thread.
            handler.post(() -> isCheckSubscribe(1));
        }
    }


    // 액티비티 결과 활성 (웹뷰)========================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the WebView can receive results of activities it started, such as a
        // file chooser.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    // 뒤로가기 (웹뷰)========================================
    @Override
    public void onBackPressed() {
        // AdvancedWebView returns false after stepping back in its own history; only a true result
        // lets the activity close.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return true; }

    /**
     * Page events are not used; the loading indicator follows the data push instead.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) { }
    @Override
    public void onPageFinished(String url) { }
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) { }
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) { }
    @Override
    public void onExternalPageRequest(String url) { }
}
