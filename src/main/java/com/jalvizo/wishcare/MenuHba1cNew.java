/*
 * Shows a chart page bundled in the app's assets (chartHba1c.html) in a web view, and gives that
 * page the app's current JSON data when the page asks for it. onStart shows the loading spinner
 * and loads the page. The page then calls the hba1c JavaScript bridge, which posts updateChart to
 * the main thread through the handler. updateChart runs an AsyncTask that reads the JSON from the
 * shared application in the background and then passes it to runJavaScriptCallback, which calls
 * vueVM.putJson in the page and hides the spinner once evaluation returns. A button opens the
 * registration screen and a menu item opens the info screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

import mehdi.sakout.fancybuttons.FancyButton;

public class MenuHba1cNew extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

    ShareApplication ShareApp;
    AdvancedWebView mWebView;
    FancyButton fbReg;
    AVLoadingIndicatorView loading;
    /**
     * Holds the JSON read by updateChart. It starts as an empty object, so runJavaScriptCallback
     * still passes a valid literal if the first read fails.
     */
    String getFullJson = "{}";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * bridge thread run on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base result is kept and returned after inflating, so whether the menu shows still
        // follows the superclass.
        boolean retVal = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        else if (itemId == R.id.menu_info_hba1c) {
            Intent it = new Intent(MenuHba1cNew.this, MenuInfoHBA1C .class);
            startActivity(it);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(MenuHba1cNew.this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(MenuHba1cNew.this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(MenuHba1cNew.this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_hba1c_new);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("당화혈색소");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes AndroidBridge to page scripts as the hba1c object; JavaScript is enabled just
        // before so the page can reach it.
        mWebView.addJavascriptInterface(new AndroidBridge(), "hba1c");

        fbReg = findViewById(R.id.fb_reg);
        fbReg.setOnClickListener(this);
        fbReg.setRadius(100);
        fbReg.setTextColor(ShareApp.THEME_colorPrimary);
        fbReg.setFocusBackgroundColor(ShareApp.THEME_colorPrimary);
        fbReg.setBackgroundColor(getResources().getColor(R.color.caldroid_white));
        fbReg.setBorderWidth(2);
        fbReg.setBorderColor(ShareApp.THEME_colorPrimary);

        loading = findViewById(R.id.avloadingIndicatorView);

    }

    @Override
    public void onStart(){
        super.onStart();
        // The spinner stays visible until the evaluateJavascript callback hides it, so it stays
        // shown if the page never calls the bridge.
        loading.setVisibility(View.VISIBLE);
        // Loading here rather than in onCreate means each return to the screen reloads the page
        // and, through the bridge, reads the JSON again.
        mWebView.loadUrl("file:///android_asset/chart/chartHba1c.html");
    }


    private void runJavaScriptCallback(String jsoninputString){
        try{
            // The JSON text is spliced in raw as a JavaScript object literal, e.g. {} becomes
            // vueVM.putJson({}), so the string must be a valid expression.
            String methodName = "vueVM.putJson(" + jsoninputString + ")";
            // Runs from onPostExecute on the main thread; the callback ignores the script's return
            // value and only hides the spinner.
            mWebView.evaluateJavascript(methodName, result -> loading.setVisibility(View.GONE));
        }catch(Exception e){
            Logger.e(e.toString());
        }
    }


    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.fb_reg) {
                Intent intent = new Intent(MenuHba1cNew.this, RegMenu.class);
                // RegMenu gets today's date from the shared application and tab index 5.
                intent.putExtra("ID_YYYYMMDD", ShareApp.getCurrentTime_YYYYMMDD());
                intent.putExtra("ID_TAB_INDEX", 5);
                startActivity(intent);
            }
        }
        catch (Exception e){

        }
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
        // The web view is torn down before the activity's own teardown.
        mWebView.onDestroy();
        super.onDestroy();
    }

    /**
     * Listener callbacks required by AdvancedWebView.Listener; none of them act, so the spinner is
     * driven only by the bridge path.
     */
    public void onPageStarted(String url, Bitmap favicon) {

    }

    public void onPageFinished(String url) {

    }

    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    public void onExternalPageRequest(String url) {

    }

    private class AndroidBridge {
        /**
         * JavascriptInterface methods run on a WebView background thread, which is why the work is
         * posted to the main-thread handler.
         */
        @JavascriptInterface public void callandroid_loadVM() {
            handler.post((Runnable) MenuHba1cNew.this::updateChart );
        }
    }

    public void updateChart(){
        // A new task instance is made on each call, because an AsyncTask can execute only once.
        new updateChart().execute();
    }

    private class updateChart extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread; if the read throws, getFullJson keeps its previous
                // value (initially {}).
                getFullJson = ShareApp.getCurrentFullJson();
            }catch (Exception e){
                Logger.e(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try{
                // onPostExecute runs on the main thread, which evaluateJavascript requires.
                runJavaScriptCallback(getFullJson);
            }catch (Exception e){
                Logger.e(e.toString());
            }
        }
    }


}
