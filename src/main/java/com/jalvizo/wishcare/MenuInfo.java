/*
 * Hosts a preference-style list of information topics under a toolbar. onCreate applies the app
 * theme and bar colours, inflates the layout, then places a SettingsFragment in the preference
 * container. The fragment builds its rows from an XML resource and, when a row is tapped, opens
 * the GI or HbA1c info screen according to that row's preference key.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;

public class MenuInfo extends AppCompatActivity {

    ShareApplication ShareApp;

    /**
     * Static so the framework can recreate the fragment without an outer activity instance.
     */
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, View.OnClickListener {

        ShareApplication ShareApp;
        SharedPreferences sharedPreferences;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Preferences must be added before findPreference is called; both keys are
            // dereferenced below without a null check, so they must exist in this XML.
            addPreferencesFromResource(R.xml.menu_info);

            ShareApp = (ShareApplication) getActivity().getApplication();

            Preference pref_gi = findPreference("key_menuinfo_gi");
            Preference pref_hba1c = findPreference("key_menuinfo_hba1c");

            pref_gi.setOnPreferenceClickListener(this);
            pref_hba1c.setOnPreferenceClickListener(this);

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // getView only returns a view once the fragment's view exists, which is why the
            // divider is removed here rather than in onCreate.
            ListView lv = getView().findViewById(android.R.id.list);
            lv.setDivider(null);
        }


        @Override
        public boolean onPreferenceClick(Preference preference) {

            try {
                // Keys are matched against the same strings registered in onCreate; a click on any
                // other key opens nothing.
                if (preference.getKey().equals("key_menuinfo_gi")) {
                    Intent it = new Intent(getActivity(), MenuInfoGI .class);
                    startActivity(it);
                }
                else if (preference.getKey().equals("key_menuinfo_hba1c")) {
                    Intent it = new Intent(getActivity(), MenuInfoHBA1C .class);
                    startActivity(it);
                }

            }catch(Exception e) {
                Logger.e(e.toString());
            }


            // Returning false leaves the click unconsumed, so the default preference handling
            // still runs.
            return false;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(MenuInfo.this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(MenuInfo.this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(MenuInfo.this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_info);
        // The platform fragment manager is used because SettingsFragment extends the platform
        // PreferenceFragment, not an androidx fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.preference_container, new SettingsFragment())
                .commit();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("당뇨관리 정보");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no items are added; only the home arrow is
        // handled below.
        return true;
    }



}
