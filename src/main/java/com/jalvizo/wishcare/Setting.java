/*
 * Shows the app's settings screen. The activity applies the shared application theme, paints the
 * system bars black and hosts a preference fragment built from an XML resource under a toolbar.
 * The fragment registers itself as click listener on nine preferences looked up by key. Each click
 * is then routed by key to the settings activity that handles that option. The toolbar's up arrow
 * closes the screen.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;

public class Setting extends AppCompatActivity {
	ShareApplication ShareApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, the point at which
		// Android expects a theme so that inflated views pick it up.
		ShareApp = (ShareApplication)getApplication();
		ShareApp.setAppTheme(this);

		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        // Clearing the translucent flag and adding the bar-background flag are both needed for the
        // status bar colour set below to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// replace swaps out any fragment already in the container, so each onCreate leaves exactly
		// one SettingsFragment there.
		getFragmentManager().beginTransaction().replace(R.id.preference_container, new SettingsFragment()).commit();

        Toolbar mytoolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mytoolbar);

        // Non-null here because the toolbar was installed as the support action bar just above.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("설정");
        actionBar.setDisplayHomeAsUpEnabled(true);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch( item.getItemId() ) {
    		// This is the id of the up arrow enabled in onCreate. Returning true consumes the
    		// event after finishing.
    		case android.R.id.home:
    			finish();
    			return true;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu has nothing in it.
        return true;
	}

	public static class SettingsFragment extends PreferenceFragment implements OnClickListener, OnPreferenceClickListener {
		ShareApplication ShareApp;
		SharedPreferences sharedPreferences;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);

			ShareApp = (ShareApplication)getActivity().getApplication();

			// Each key must exist in the settings XML. Otherwise findPreference returns null and
			// the listener calls below throw a NullPointerException.
			Preference setting_app_info = findPreference("key_setting_app_info");
			Preference setting_aim_color = findPreference("key_setting_aim_color");
            Preference setting_default_time = findPreference("key_setting_default_time");
            Preference setting_password = findPreference("key_setting_password");
            Preference setting_data_backup = findPreference("key_setting_data_backup");
            Preference setting_data_migration = findPreference("key_setting_data_migration");
			Preference setting_terms = findPreference("key_setting_terms");
			Preference setting_policy = findPreference("key_setting_policy");
            Preference setting_layout = findPreference("key_setting_layout");

            setting_app_info.setOnPreferenceClickListener(this);
            setting_aim_color.setOnPreferenceClickListener(this);
            setting_default_time.setOnPreferenceClickListener(this);
            setting_password.setOnPreferenceClickListener(this);
            setting_data_backup.setOnPreferenceClickListener(this);
            setting_data_migration.setOnPreferenceClickListener(this);
			setting_terms.setOnPreferenceClickListener(this);
			setting_policy.setOnPreferenceClickListener(this);
            setting_layout.setOnPreferenceClickListener(this);

			// This is the activity's default shared preferences store, the same one that
			// preference widgets write to.
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// The list view exists only once the fragment's view has been created, so it is looked
			// up here rather than in onCreate. A null divider removes the separator lines.
			ListView lv = (ListView) getView().findViewById(android.R.id.list);
			lv.setDivider(null); // 선 삭제
		}

		@Override
		public void onClick (View view) {
			// There are no cases, so clicks reaching this listener do nothing.
			switch( view.getId() ) {
			}
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Keys are compared with equals on getKey(). A preference without a key throws here
			// and ends in the catch. That catch also logs startActivity failures, such as an
			// ActivityNotFoundException, instead of crashing.
			try {
                if (preference.getKey().equals("key_setting_app_info")) {
                    Intent i = new Intent(getActivity(), SettingAppInfo.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_aim_color")) {
                    Intent i = new Intent(getActivity(), SettingAimColor.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_default_time")) {
                    Intent i = new Intent(getActivity(), SettingDefaultTime.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_password")) {
                    Intent i = new Intent(getActivity(), SettingPassword.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_data_migration")) {
                    Intent i = new Intent(getActivity(), SettingJsonUpload.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_data_backup")) {
                    Intent i = new Intent(getActivity(), SettingBackup.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_terms")) {
                    Intent i = new Intent(getActivity(), SettingEtcTerms.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_policy")) {
                    Intent i = new Intent(getActivity(), SettingEtcPrivacy.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_layout")) {
                    Intent i = new Intent(getActivity(), SettingLayout.class);
                    startActivity(i);
                } else if (preference.getKey().equals("key_setting_bluetooth")) {
					Intent i = new Intent(getActivity(), SettingBluetooth.class);
                    startActivity(i);
                }
            }
			catch (Exception e) {
				Logger.e(e.toString());
			}
			// Returning false reports the click as unhandled, so the framework's default
			// preference handling still runs after the launch.
			return false;
		}
	}
	
	
}
