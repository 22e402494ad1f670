/*
 * WebView screen for one article. The LINK extra is loaded once in onCreate, and Back steps
 * through the WebView's history before closing.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Shows the news article whose link comes in the "LINK" extra.
 */
public class NewsView extends AppCompatActivity {
    ShareApplication ShareApp;
    WebView web;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        // The two window flags let the bar colours set here take effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_view);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("뉴스");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links tapped in the article open inside this WebView instead
        // of leaving the app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("LINK"));
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back while there is history, so only Back on the first page closes
        // the screen.
        if (web.canGoBack()) web.goBack();
        else super.onBackPressed();
    }
}
