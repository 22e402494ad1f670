package com.jalvizo.wishcare;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen ad: shows ADFULL_URL and stores ADFULL_CODE in PREF_ADFULL_CODE, so Diabetes shows
 * each code only once. Links tapped in the ad open outside the app.
 */
public class AdFull extends AppCompatActivity {
    ShareApplication ShareApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_full);

        ShareApp.editor.putLong("PREF_ADFULL_CODE", getIntent().getLongExtra("ADFULL_CODE", 0));
        ShareApp.editor.commit();

        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(getIntent().getStringExtra("ADFULL_URL"));

        findViewById(R.id.close).setOnClickListener(v -> finish());
    }
}
