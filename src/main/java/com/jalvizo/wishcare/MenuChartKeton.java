/*
 * Shows a chart page in a WebView loaded from the app's assets, with buttons that move the start
 * of the date range to 7, 14, 30 or 90 days back. Each start loads the page, and the page calls
 * the bridge method. That call is posted to the UI thread and starts an AsyncTask, which reads the
 * data JSON from the application object and then evaluates vueVM.putJson with it and a range
 * literal. The range and data live in shared fields, so a range click pushes the new range
 * together with the data from the last load.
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

public class MenuChartKeton extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener{

    AVLoadingIndicatorView loading; ShareApplication ShareApp;
    AdvancedWebView mWebView;
    Toolbar toolbar; TextView txDateStart, txDateEnd, txDate7, txDate14, txDate30, txDate90;
    /**
     * getFullJson begins as an empty object literal so an early push still sends an object;
     * options begins empty until a range button or the load task fills it.
     */
    String getFullJson="{}", dateToday, options="";
    /**
     * Constructed on the main thread along with the activity, so posted work runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and just finishes the activity.
        if( item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // 테마 & 컬러 변경 ___
        ShareApp = (ShareApplication)getApplication();
        // Applied before super.onCreate and setContentView so the theme reaches the inflated
        // views.
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        // 레이아웃 | 타이틀 | 액션바 ___
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_chart_keton);
        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("케톤 차트보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);		// 상단바 뒤로가기 버튼 만들기
        mWebView = (AdvancedWebView) findViewById(R.id.webView);
        mWebView.getSettings().setAllowFileAccess(true);
        // All page-event callbacks below are empty; this registration only satisfies the listener
        // contract.
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // callandroid_loadVM is reachable from the page only under this name.
        mWebView.addJavascriptInterface(new AndroidBridge(), "chartKeton");

        // 날자 ___
        txDateStart = findViewById(R.id.date_start); txDateEnd = findViewById(R.id.date_end); txDate7 = findViewById(R.id.date_7);
        txDate14 = findViewById(R.id.date_14); txDate30 = findViewById(R.id.date_30); txDate90 = findViewById(R.id.date_90);

        // 클릭 리스너 ___
        txDateStart.setOnClickListener(this); txDateEnd.setOnClickListener(this);
        txDate7.setOnClickListener(this); txDate14.setOnClickListener(this); txDate30.setOnClickListener(this); txDate90.setOnClickListener(this);

        // 날자 데이터 만들기 ___
        Calendar cal = Calendar.getInstance();
        // Fixed at creation and reused for the end label on every click, whereas getOptions takes
        // the current time at each call.
        dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(cal.getTime());
        // Seven days back by default; the load task reads this label, so the first push after a
        // page load uses this span.
        txDateStart.setText(ShareApp.getBeforeDateString(7));
        txDateEnd.setText(dateToday);

        // 로딩바 ___
        loading = findViewById(R.id.avloadingIndicatorView);
    }

    @Override
    public void onStart(){
        super.onStart();
        loading.setVisibility(View.VISIBLE);
        // Called on every start, so revisiting the screen reloads the page. The page asks for data
        // again with the range shown in the start-date label.
        mWebView.loadUrl("file:///android_asset/chart/chartKeton.html");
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
            // Every click ends here, including the start and end labels, which match no case and
            // therefore push the previous options again.
            txDateEnd.setText(dateToday);
            runJavaScriptCallback();
        }catch (Exception e){}
    }

    private void runJavaScriptCallback(){
        try {
            String url;
            // Inserted as raw script text, so getFullJson must be a JavaScript expression; with
            // default data and a 7-day span this yields vueVM.putJson({},{ start: <digits>, end:
            // <digits>}).
            url = "vueVM.putJson(" + getFullJson + "," + options + ")";
            // Hides the loading indicator on the UI thread once the script completes; nothing else
            // hides it.
            mWebView.evaluateJavascript(url, value -> {
                loading.setVisibility(View.INVISIBLE);
            });
        }catch (Exception e){Logger.e(e.toString());}
    }

    public String getOptions(String post_start){
        // Unquoted values reach the page as numbers; a yyyy-MM-dd label turns into yyyyMMdd once
        // its dashes are stripped.
        return "{ start: "+post_start+", end: "+ShareApp.getCurrentTime_YYYYMMDD()+"}";
    }

    // 에니메이션 ___
    @Override
    protected void onResume(){
        super.onResume();
        // Uses the same fade pair as onPause, for coming back to the screen.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    // 에니메이션 _____
    @Override
    protected void onPause(){
        super.onPause();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    protected void onDestroy(){
        // The WebView is destroyed before the activity's own teardown.
        mWebView.onDestroy();
        super.onDestroy();
    }

    public void updateChart(){
        // Starting an AsyncTask requires the UI thread; the bridge gets here through handler.post.
        new updateChart().execute();
    }

    /**
     * Loads the data JSON in the background, then sends it with the range from the start-date label. onPreExecute and
     * onPostExecute run on the UI thread.
     */
    private class updateChart extends AsyncTask <Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // Taking the label keeps the user's last chosen span across page reloads.
            options = getOptions(txDateStart.getText().toString().replace("-", ""));
        }

        @Override
        protected Void doInBackground(Void... unused){
            try {
                // A failure leaves the previous JSON in place, and it is still pushed afterward.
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

    // 웹뷰 자바스크립트 소스 브리지 ========================================
    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM(){
            // Bridge calls arrive on a WebView background thread; posting moves the AsyncTask
            // start and view updates onto the UI thread.
            handler.post(() -> updateChart());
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
        // A false result means the WebView went back in its own history; only true lets the
        // activity close.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return true; }

    /**
     * Page events are unused; the loading indicator is driven by the data push.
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
