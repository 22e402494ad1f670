/*
 * Shows the display_permission screen with black system bars and a rounded scarlet OK button.
 * Tapping the button closes this screen and opens the Diabetes activity.
 */
package com.jalvizo.wishcare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jalvizo.wishcare.Diabetes;
import com.jalvizo.wishcare.R;
import com.jalvizo.wishcare.ShareApplication;
import com.jalvizo.wishcare.databinding.DisplayPermissionBinding;

public class DisplayPermission extends AppCompatActivity
{
    ShareApplication ShareApp;
    private DisplayPermissionBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ShareApp = (ShareApplication)getApplication();
        // Both system bars are painted black. The translucent-status flag is cleared and the
        // draw-system-bar-backgrounds flag is set so that setStatusBarColor takes effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        // The binding must exist before fbOk can be styled or given its listener.
        binding = DataBindingUtil.setContentView(this, R.layout.display_permission);
        binding.fbOk.setRadius(100);
        binding.fbOk.setBackgroundColor(getResources().getColor(R.color.scarlet_500));
        binding.fbOk.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() only marks this activity to close, so the startActivity call below
                // still runs, and this screen does not stay on the back stack.
                finish();
                Intent i = new Intent(DisplayPermission.this, Diabetes.class);
                startActivity(i);
            }
        });
    }
}
