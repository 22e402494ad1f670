/*
 * Shows the setting_bluetooth layout under a themed toolbar; the up arrow only closes the screen.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Bluetooth devices (no device support; Setting registers no listener for it).
 */
public class SettingBluetooth extends AppCompatActivity {
    ShareApplication ShareApp;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing returns to the activity below instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        // Without these two flag changes, the status bar colour set next would not be drawn.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bluetooth);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("블루투스");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
