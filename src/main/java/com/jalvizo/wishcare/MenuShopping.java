/*
 * WebView screen. The page to load is decided once in onCreate, and Back steps through the
 * WebView's own history before it closes the activity.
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
 * The shop in a WebView: the "urlShopping" extra when given, else the shop's main page.
 */
public class MenuShopping extends AppCompatActivity {
    ShareApplication ShareApp;
    WebView web;
    /**
     * This default is kept when the extra is absent or blank.
     */
    String strURL = "https://shop.example/";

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
        ShareApp.setAppTheme(this);
        // The two window flags let the bar colours set here take effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_shopping);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("쇼핑");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String extra = getIntent().getStringExtra("urlShopping");
        // An extra made only of spaces counts as absent; a usable one is trimmed before it is
        // loaded.
        if (extra != null && extra.trim().length() > 0) strURL = extra.trim();

        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // leaving the app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(strURL);
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back while the WebView has history, and only then closes the screen.
        if (web.canGoBack()) web.goBack();
        else super.onBackPressed();
    }
}
