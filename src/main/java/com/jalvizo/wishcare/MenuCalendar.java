/*
 * Shows a month grid from the Caldroid library in the calendar container and opens Detail for a
 * tapped date. A date opens Detail only when its cell view's tag is true. The fragment is
 * configured once in onCreate, either from saved state or from fresh arguments for the current
 * month. It is placed in the container on every onStart, and its state is saved under
 * CALDROID_SAVED_STATE, the same key read back on recreation.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.jalvizo.wishcare.ui.CaldroidCustomFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MenuCalendar extends AppCompatActivity {

	ShareApplication ShareApp;
	private CaldroidFragment caldroidFragment;
	View view;
	Date dateToday;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareApp = (ShareApplication) getApplication();
		// Here super.onCreate runs before the theme is applied, while setContentView still comes
		// after it.
		ShareApp.setAppTheme(this);
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		setContentView(R.layout.menu_calendar);
		
		// Toolbar 설정
		Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(tb);

		getSupportActionBar().setTitle("달력 보기");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		caldroidFragment = new CaldroidCustomFragment();


		dateToday = new Date();

		// Setup arguments

		// If Activity is created after rotation
		if ( savedInstanceState != null ) {
			// Restores the month and settings saved in onSaveInstanceState under the same key, so
			// a rotation keeps the displayed month.
			caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
		}
		// If activity is created from fresh
		else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so 1 is added to pass the current month in the 1-to-12
			// form this argument takes.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			// Swipe is enabled here, but onCaldroidViewCreated switches it off once the view
			// exists.
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidCustom);

			caldroidFragment.setArguments(args);
		}


		CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {

				try {
					// A missing or non-boolean tag throws here, the empty catch swallows it, and
					// no screen opens.
					boolean isChecked = (boolean) view.getTag();
					if ( isChecked ) {
						// Detail receives the date as eight digits: year, month and day, with no
						// separators.
						SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						Intent intent = new Intent(MenuCalendar.this, Detail.class);
						intent.putExtra("ID_YYYYMMDD", sdformat.format(date));
						startActivityForResult(intent, 1);
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onCaldroidViewCreated() {
				// Runs after the grid is built, so it overrides the ENABLE_SWIPE argument and the
				// user cannot swipe between months.
				caldroidFragment.setEnableSwipe(false);
			}


			@Override
			public void onChangeMonth(int month, int year) {
			}

			@Override
			public void onLongClickDate(Date date, View view) {

			}
		};

		// Setup Caldroid
		caldroidFragment.setCaldroidListener(listener);
		caldroidFragment.setThemeResource(R.style.CaldroidCustom);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {

			// Runs on every start, so returning to this screen puts the same fragment instance
			// back into R.id.calendar.
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.calendar, caldroidFragment);
			t.commit();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or restoring after rotation would find
		// nothing.
		caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the toolbar shows only the up arrow.
		return true;
	}

}
