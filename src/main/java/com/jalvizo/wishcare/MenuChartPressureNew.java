/*
 * Shows blood-pressure readings as a chart in a bundled HTML page inside a WebView, and lets the
 * user pick a 7, 14, 30 or 90 day range ending today. Once the page has loaded, its script calls
 * the `chartPressurePart` bridge, which posts `updateChart` to the main thread. That task fetches
 * the full JSON from the shared application object off the main thread, then calls
 * `vueVM.putJson(json, options)` in the page. Range clicks only rebuild `options` and call the
 * page again with the JSON already held. The loading spinner stays visible until the page has
 * finished evaluating that call.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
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

public class MenuChartPressureNew extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

    Toolbar toolbar;
    AdvancedWebView mWebView;
    AVLoadingIndicatorView loading;

    ShareApplication ShareApp;

    // Top Date TextView
    TextView txDateStart;
    TextView txDateEnd;
    TextView txDate7;
    TextView txDate14;
    TextView txDate30;
    TextView txDate90;

    String dateToday;

    /**
     * Starts as an empty object literal so the script stays valid JavaScript before the first
     * fetch; a failed fetch leaves the previous value in place.
     */
    String getFullJson = "{}";

    /**
     * Empty until the first `updateChart` run or a range click fills it. After that it holds a
     * JavaScript object literal with `start` and `end` keys.
     */
    String options = "";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();

        // The theme is set before `super.onCreate` so that it is in place when the layout is
        // inflated.
        ShareApp.setAppTheme(this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_chart_pressure_new);


        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("혈압 차트보기");

        // Show back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches `AndroidBridge` through the global name `chartPressurePart`. Its
        // methods run on a WebView background thread, not the main thread.
        mWebView.addJavascriptInterface(new AndroidBridge(), "chartPressurePart");

        // Top Date Textview
        txDateStart = (TextView) findViewById(R.id.date_start);
        txDateEnd = (TextView) findViewById(R.id.date_end);
        txDate7 = (TextView) findViewById(R.id.date_7);
        txDate14 = (TextView) findViewById(R.id.date_14);
        txDate30 = (TextView) findViewById(R.id.date_30);
        txDate90 = (TextView) findViewById(R.id.date_90);

        // Top Date Textview Click Listener
        txDateStart.setOnClickListener(this);
        txDateEnd.setOnClickListener(this);
        txDate7.setOnClickListener(this);
        txDate14.setOnClickListener(this);
        txDate30.setOnClickListener(this);
        txDate90.setOnClickListener(this);


        // Today's date as yyyy-MM-dd
        final Calendar calendar = Calendar.getInstance();
        dateToday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA).format(calendar.getTime());

        // The visible range starts at 7 days back, matching the default that `updateChart` puts
        // into `options`.
        txDateStart.setText(ShareApp.getBeforeDateString(7));
        txDateEnd.setText(dateToday);

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
    }

    @Override
    public void onStart() {
        super.onStart();
        loading.setVisibility(View.VISIBLE);
        // Reloading the page in `onStart` makes its script call the bridge again, so the JSON is
        // fetched anew each time the activity becomes visible.
        mWebView.loadUrl("file:///android_asset/chart/chartPressurePart.html");
    }

    @Override
    public void onClick(View v) {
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
                // Taps on the start or end date views fall through here. `options` is left as it
                // was, and the chart is only redrawn.
                default:
                    break;
            }
            txDateEnd.setText(dateToday);

            // Uses the cached `getFullJson` without fetching again, so a range change only filters
            // data the page already has.
            runJavaScriptCallback();
        } catch (Exception e) {

        }
    }


    private void runJavaScriptCallback() {
        try {
            // Both values are pasted into the script as raw text, so each must already be a valid
            // JavaScript literal. An example is `vueVM.putJson({...},{ start: <digits>, end:
            // <digits>})`.
            String script = "vueVM.putJson(" + getFullJson + "," + options + ")";

            // The spinner is hidden only in this callback, that is, after the page has finished
            // the `putJson` call.
            mWebView.evaluateJavascript(script, value -> loading.setVisibility(View.INVISIBLE));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }


    public String getOptions(String start) {
        // `start` and `end` go in without quotes, so the page gets them as numbers. Callers remove
        // the dashes from `start` first so it is a plain run of digits.
        return "{ start: " + start + ", end: " + ShareApp.getCurrentTime_YYYYMMDD() + "}";
    }


    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }


    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before `super.onDestroy()`, while the activity is still valid.
        mWebView.onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu, so only the back
        // arrow handled in `onOptionsItemSelected` appears.
        return true;
    }


    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM() {
            // Hands the work to the main thread, because `AsyncTask.execute` and the view changes
            // in `onPreExecute` must run there.
            handler.post(() -> updateChart());
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it posts to the main
     * looper.
     */
    private final Handler handler = new Handler();

    public void updateChart() {
        new updateChart().execute();
    }

    /**
     * Each call to `updateChart()` runs a new instance. `onPreExecute` and `onPostExecute` run on
     * the main thread, and `doInBackground` runs on a worker thread.
     */
    private class updateChart extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading.setVisibility(View.VISIBLE);

            // The first page load defaults the range to the last 7 days; later loads keep the
            // range that was chosen before.
            if (options.isEmpty()) {
                options = getOptions(ShareApp.getBeforeDateString(7).replace("-", ""));
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This is the only place `getFullJson` is set. It is read later on the main thread
                // in `onPostExecute`.
                getFullJson = ShareApp.getCurrentFullJson();
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs after the background fetch, so the page gets the fresh JSON together with
                // the current `options`.
                runJavaScriptCallback();

            } catch (Exception e) {
                Logger.e(e.toString());
            }

        }

    } // End of class AsyncTask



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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // `AdvancedWebView.onBackPressed` returns false when it has gone back in the page history
        // itself. In that case the activity stays open; otherwise the normal back handling closes
        // it.
        if(!mWebView.onBackPressed()) { return; }

        super.onBackPressed();
    }

}
