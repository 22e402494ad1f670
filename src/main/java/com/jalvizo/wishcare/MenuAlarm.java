/*
 * Lists pending alarms and lets the user add one either at a picked time of day or at a fixed
 * offset of 30, 60 or 120 minutes from now. Every path that adds an alarm hands a four-digit
 * "HHmm" string to ShareApp.setAlarmTime and then calls updateData. updateData rebuilds the list
 * from the JSON array stored under PREF_ALARM_JSONARRAY in ShareApp.pref. Long-pressing a row's
 * close icon passes that alarm's HHmm as an integer to ShareApp.releaseAlarm and reloads the list
 * the same way.
 */
package com.jalvizo.wishcare;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;

public class MenuAlarm extends AppCompatActivity {

	ShareApplication ShareApp;

	RecyclerView recyclerView;
	FrameLayout commentNoLayout;
	/**
	 * Created once in onCreate and refilled in place by prepareItemData, so every adapter made by
	 * updateData reads this same list object.
	 */
	ArrayList<Item> itemLists;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme and window colours are set before super.onCreate and setContentView, so the
		// views inflated from menu_alarm are built with that theme.
		ShareApp = (ShareApplication) getApplication();
		ShareApp.setAppTheme(MenuAlarm.this);
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));


		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_alarm);


		// Toolbar 설정
		Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(tb);

		getSupportActionBar().setTitle("알람 설정");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		// Each preset button passes its minute offset to showDlg, which has a case only for 30, 60
		// and 120.
		FancyButton btn30 = (FancyButton) findViewById(R.id.fb_add_alarm30);
		btn30.setRadius(30);
		btn30.setBackgroundColor(ShareApp.THEME_colorPrimary);
		btn30.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));

		btn30.setOnClickListener(view -> {
			showDlg(30);
		});

		FancyButton btn60 = (FancyButton) findViewById(R.id.fb_add_alarm60);
		btn60.setRadius(30);
		btn60.setBackgroundColor(ShareApp.THEME_colorPrimary);
		btn60.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));

		btn60.setOnClickListener(view -> {
			showDlg(60);
		});

		FancyButton btn120 = (FancyButton) findViewById(R.id.fb_add_alarm120);
		btn120.setRadius(30);
		btn120.setBackgroundColor(ShareApp.THEME_colorPrimary);
		btn120.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));

		btn120.setOnClickListener(view -> {
			showDlg(120);
		});

		// Unlike the preset buttons, this one opens a time picker, and mTimeSetListener checks the
		// chosen time.
		FancyButton btnTime = (FancyButton) findViewById(R.id.fb_add_alarm);
		btnTime.setRadius(30);
		btnTime.setBackgroundColor(ShareApp.THEME_colorPrimary);
		btnTime.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));

		btnTime.setOnClickListener(view -> {
			setTimeDlg();
		});

		// This must exist before updateData runs below, because prepareItemData clears and fills
		// it.
		itemLists = new ArrayList<Item>();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		commentNoLayout = (FrameLayout) findViewById(R.id.comment_no_layout);

		// 지난 시간 삭제
		ShareApp.deletePassDateJsonAlarm();

		updateData();


	}

	/**
	 * Refills itemLists from preferences and then attaches a fresh adapter over it, so rows always
	 * match the stored JSON after each add or release.
	 */
	private void updateData() {
		prepareItemData();
		recyclerView.setAdapter(new RecyclerAdapter(itemLists));
		recyclerView.invalidate();
	}


	/**
	 * Receives the picker's hour and minute and accepts the alarm only if that time is still ahead
	 * of now on the current day.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener(){
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hhmm = String.format("%02d%02d", hourOfDay, minute);

			{
				Calendar now_c = Calendar.getInstance();
				Calendar alarm_c = Calendar.getInstance();
				alarm_c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				alarm_c.set(Calendar.MINUTE, minute);
				// Seconds are zeroed, so picking the current minute gives a time at or before now
				// and is rejected. For example, at 14:30:20 choosing 14:30 yields 14:30:00.
				alarm_c.set(Calendar.SECOND, 00);

				// The time is never moved to the next day, so an earlier hour than now shows the
				// toast instead of saving. A valid choice of 9:05 is stored as "0905".
				if (now_c.getTimeInMillis() >= alarm_c.getTimeInMillis()) {
					Toast.makeText(MenuAlarm.this, "현재 이후 시간을 설정해 주세요.", Toast.LENGTH_SHORT).show();
					// 시간이 지난 내용임.
				} else {
					ShareApp.setAlarmTime(hhmm, MenuAlarm.this);
					updateData();
				}
			}



		}
	};



	/**
	 * 현재 시각을 기본값으로 하는 시간 선택 대화상자를 띄웁니다.
	 */
	private void setTimeDlg() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		TimePickerDialog tp = new TimePickerDialog(this, mTimeSetListener, hour, minute, false);
		tp.show();
	}

	/**
	 * Shows a confirmation dialog, and only the positive button stores the alarm. The target time
	 * is computed before the dialog opens, so the offset counts from when the button was pressed.
	 */
	private void showDlg(int min) {
		String msg = "알람을 설정합니다.";

		Calendar c = Calendar.getInstance();

		// Any other value leaves c at the current time and msg at the generic text.
		switch (min) {
			case 30:
				c.add(Calendar.MINUTE, 30);
				msg = "30분 후에 알람을 설정합니다.";
				break;
			case 60:
				c.add(Calendar.MINUTE, 60);
				msg = "1시간 후에 알람을 설정합니다.";
				break;
			case 120:
				c.add(Calendar.MINUTE, 120);
				msg = "2시간 후에 알람을 설정합니다.";
				break;
		}

		MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(MenuAlarm.this);

		alertDialogBuilder.setTitle("알람 설정").setMessage(msg).setPositiveButton("예",
				(dlg, which) -> {
					// Only hour and minute are kept, so the day is dropped. For example, 23:10
					// plus 60 minutes becomes 00:10 the next day and is stored as "0010".
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minute = c.get(Calendar.MINUTE);
					String hhmm = String.format("%02d%02d", hour, minute);
					ShareApp.setAlarmTime(hhmm, MenuAlarm.this);
					updateData();
				}).setNegativeButton("아니요", (dlg, which) -> {
		}).show();
	}


	/**
	 * Shows the empty-state layout first and hides it only if at least one alarm was parsed. It
	 * then sorts the list by each item's time string.
	 */
	private void prepareItemData() {
		try {
			commentNoLayout.setVisibility(View.VISIBLE);
			itemLists.clear();

			// A missing preference falls back to "[]", which yields no items and leaves the
			// empty-state layout visible.
			String jsontext = ShareApp.pref.getString("PREF_ALARM_JSONARRAY", "[]");
			JSONArray alarms = new JSONArray(jsontext);
			for (int i = 0; i < alarms.length(); i++) {
				Item item = new Item();
				item.hhmm = alarms.getJSONObject(i).getString("hhmm");
				item.time = alarms.getJSONObject(i).getString("time");
				itemLists.add(item);
			}
			if ( itemLists.size() > 0 ) commentNoLayout.setVisibility(View.INVISIBLE);


			// Sorting compares the time strings as text, so the order is chronological only when
			// every stored time shares the same fixed-width format.
			Comparator<Item> comparable = (o1, o2) -> {
				return o1.time.compareTo(o2.time);
			};
			Collections.sort(itemLists, comparable);
		} catch (Exception e) {
			// Items parsed before the failing entry stay in itemLists unsorted, because the sort
			// is skipped when an exception is thrown.
			Logger.e(e, toString());
		}
	}


	public class Item {
		String hhmm 		= "";
		String time 		= "";
	}


	public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {
		ArrayList<Item> mItems;

		public RecyclerAdapter(ArrayList<Item> items) {
			super();
			mItems = items;
		}


		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_alarm, parent, false);
			return new ItemViewHolder(view);
		}


		@Override
		public void onBindViewHolder(ItemViewHolder itemViewHolder, final int position) {
			try {
				// Expects at least four characters in hhmm. For example, "0905" is shown as the
				// prefix symbol, two spaces and "09:05".
				String hhmmText = "\u23F0" + "  " + mItems.get(position).hhmm.substring(0, 2) + ":" + mItems.get(position).hhmm.substring(2, 4);
				itemViewHolder.hhmm.setText(hhmmText);
				// 길게 누르면 알람 해제
				itemViewHolder.close.setOnLongClickListener(view -> {
					// Integer.valueOf drops leading zeros, so "0905" is passed as 905. Returning
					// false reports the long click as not consumed.
					ShareApp.releaseAlarm(MenuAlarm.this, Integer.valueOf(itemLists.get(position).hhmm));
					updateData();
					return false;
				});
			} catch(Exception e) {
			}
		}

		/*
		 * getItemCount() = 아이템의 개수를 받아서 그만큼 반복하게 한다.
		 */
		@Override
		public int getItemCount() {
			return mItems.size();
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			private TextView hhmm;
			private ImageView close;

			public ItemViewHolder(View itemView) {
				super(itemView);

				hhmm = (TextView) itemView.findViewById(R.id.hhmm);
				close = (ImageView) itemView.findViewById(R.id.close);
			}
		}
	}

}
