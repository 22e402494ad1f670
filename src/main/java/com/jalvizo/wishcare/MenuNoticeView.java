/*
 * Shows one notice page from the LINK extra in a web view. When the SHOP extra looks like a shop
 * link, the title becomes a button that opens MenuShopping with that link. onCreate reads both
 * extras, calls finish on a link that fails a simple shape check, loads the page and sends popup
 * windows back into the same view. Page start and finish toggle the loading spinner, a page error
 * closes the screen, and resume, pause, destroy, result and back events are forwarded to
 * AdvancedWebView.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

public class MenuNoticeView extends AppCompatActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;
    AVLoadingIndicatorView loading;
    /**
     * Empty defaults keep the later contains and trim calls from hitting null when the extras are
     * absent.
     */
    String strLink = "";
    String strSHOP = "";
    ShareApplication ShareApp;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ShareApp = (ShareApplication) getApplication();

        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(ContextCompat.getColor(MenuNoticeView.this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(MenuNoticeView.this, R.color.caldroid_black));

        setContentView(R.layout.menu_notice_view);

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(v -> finish());

        TextView title = findViewById(R.id.title);
        title.setOnClickListener(v -> {

            // Tapping does nothing while the title shows the notice label, which is set when the
            // shop check below fails.
            if(title.getText().toString().contains("공지"))return;

            if(title.getText().toString().contains("shop.example") || title.getText().toString().contains("") ){

                try{
                    Intent intent = new Intent(MenuNoticeView.this, MenuShopping .class);
                    // The shop link is trimmed before it is passed on.
                    intent.putExtra("urlShopping", strSHOP.trim());
                    startActivity(intent);

                    //애니메이션 효과
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                }catch(Exception e) {
                    Logger.e(e.toString());
                }

            }
        });

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                if(extras.getString("LINK") != null) strLink = extras.getString("LINK");
                if(extras.getString("SHOP") != null) strSHOP = extras.getString("SHOP");
            }

            if(!strLink.contains(".") || !strLink.contains("http") || strLink.trim().length() <= 10) finish();


            mWebView = (AdvancedWebView) findViewById(R.id.web);
            mWebView.setListener(this, this);
            mWebView.loadUrl(strLink);

            // With multiple windows on, requests for a new window reach onCreateWindow instead of
            // being handled by the default client.
            mWebView.getSettings().setSupportMultipleWindows(true);

            mWebView.setWebChromeClient(new WebChromeClient(){

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                    // A temporary WebView receives the new window only so its first navigation can
                    // be caught; returning true stops it loading there and loads the URL in
                    // mWebView instead.
                    WebView newWebView = new WebView(MenuNoticeView.this);
                    // The new window's page is shown in this view.
                    newWebView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            mWebView.loadUrl(url);
                            return true;
                        }
                    });
                    // The transport must be given the new view and the message sent, or the
                    // new-window request is never completed.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();

                    return true;
                }
            });

            // The shop label needs a trimmed length of at least 10 and one of the two shop host
            // strings in the untrimmed link.
            if(strSHOP.trim().length() >= 10 && (strSHOP.contains("shop.example") || strSHOP.contains("exampleshop"))){
                title.setText("🛍 shop.example 바로가기 ▶︎▶︎");
            }else {
                title.setText("공지 사항");
            }

        }catch (Exception e){
            Logger.e(e.toString());
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so AdvancedWebView can resume its own web view state.
        mWebView.onResume();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result to AdvancedWebView so it can handle results for requests it started,
        // such as file choosing.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // AdvancedWebView returns false when it navigated back in its own history, so the activity
        // stays; true lets the default back handling close the screen.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        loading.setVisibility(View.GONE);
        // The web view is also made visible here, once a page has finished loading.
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any page error closes the screen.
        finish();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
