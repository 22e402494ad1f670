/*
 * Runs a dialog-styled activity where the user picks an insulin type from a spinner and types a
 * dose on an on-screen keypad, then returns both to the caller. Keypad clicks go through onClick
 * to setDisplay, which appends one character at a time and refuses anything above nMaxValue, a
 * leading zero, a second point or a second decimal digit. The spinner is filled in onStart from
 * the stored insulin-type set. dialogInsulinSetting rewrites that set and then calls onStart again
 * to refresh the spinner. On OK, isCheckValue gates the result, which goes back as a single "type
 * - value" string.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DialogSetInsulin extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
	TextView title;
	TextView num0;
	TextView num1;
	TextView num2;
	TextView num3;
	TextView num4;
	TextView num5;
	TextView num6;
	TextView num7;
	TextView num8;
	TextView num9;
	TextView clear;
	TextView numback;
	Button ok;
	Button insulin_setting;
	ImageView cancel;

	/**
	 * Inclusive dose bounds. setDisplay checks only the upper one while typing, because a partial
	 * entry below the lower bound may still grow into a valid value. isCheckValue checks both when
	 * OK is pressed.
	 */
	Double nMinValue=1d;
	Double nMaxValue=100d;

	EditText value;
	Spinner spinner;
	ArrayAdapter<CharSequence> spinnerAdapter;
	DialogPlus dialogPlusInsulinSetting;
	ListView list;
	ShareApplication ShareApp;
	/**
	 * Kept in a field so the selection dialog's OK handler can map checked list positions back to
	 * names.
	 */
	String[] arrInsulinList;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow();

		// Requested before setContentView, which is required for the window feature to take
		// effect.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		setContentView(R.layout.dialog_set_insulin);

		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.alpha = 1f;
		getWindow().setAttributes(lpWindow);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a 1080 px wide screen gives a 918 px wide root layout, whose height wraps
		// its content.
		int width = (int) (metrics.widthPixels*0.85);//화면 너비의 85%

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout llDialogLayout = (LinearLayout)findViewById(R.id.dialog_layout);
		llDialogLayout.setLayoutParams(params);

		ShareApp = (ShareApplication)getApplication();

		num0 = (TextView) findViewById(R.id.num0);
		num1 = (TextView) findViewById(R.id.num1);
		num2 = (TextView) findViewById(R.id.num2);
		num3 = (TextView) findViewById(R.id.num3);
		num4 = (TextView) findViewById(R.id.num4);
		num5 = (TextView) findViewById(R.id.num5);
		num6 = (TextView) findViewById(R.id.num6);
		num7 = (TextView) findViewById(R.id.num7);
		num8 = (TextView) findViewById(R.id.num8);
		num9 = (TextView) findViewById(R.id.num9);
		clear = (TextView) findViewById(R.id.clear);
		numback = (TextView) findViewById(R.id.numback);
		title = (TextView) findViewById(R.id.title);
		insulin_setting = (Button) findViewById(R.id.insulin_setting);
		insulin_setting.setOnClickListener(this);


		cancel = (ImageView) findViewById(R.id.cancel);
		ok = (Button) findViewById(R.id.ok);

		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		clear.setOnClickListener(this);
		numback.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		ok.setTextColor(ShareApp.THEME_colorPrimary);

		numback.setOnLongClickListener(this);

		value = (EditText)findViewById(R.id.value);
		spinner = (Spinner)findViewById(R.id.spinner);

		// 번들 데이터 추출
		try {
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				// The caller's value is shown as a hint, not as text, so the field starts empty
				// and the first key press begins a fresh entry.
				if (extra.getString("ID_VALUE")!=null){
					value.setHint(extra.getString("ID_VALUE"));
					value.setHintTextColor(Color.parseColor("#CDCDCD"));
					value.setTextColor(ShareApp.THEME_colorPrimary);
				}
				if (extra.getString("ID_TITLE")!=null) {
					title.setText(extra.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);
					insulin_setting.setTextColor(ShareApp.THEME_colorPrimary);
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Default set holding one placeholder prompt, used when no types are stored. While it is
		// selected, isCheckValue refuses OK because the placeholder contains the text that check
		// looks for.
		Set<String> values = new HashSet<String>();
		values.add("인슐린 설정을 선택해 주세요");
		Set<String> arrayList = ShareApp.pref.getStringSet("PREF_INSULIN_TYPE", values);

		// Copied into a list for the adapter, so spinner order follows the set's iteration order,
		// not the resource array. The adapter is rebuilt from scratch on each call, including the
		// manual call after saving.
		ArrayList<String> list = new ArrayList<String>(arrayList);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DialogSetInsulin.this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);
	}

	/**
	 * A long press on backspace empties the field. Returning true consumes the event, so the click
	 * handler does not also delete a character.
	 */
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == R.id.numback) value.setText("");
		return true;
	}

	public void onClick(View v) {
		try {
			int id = v.getId();
			switch (id) {
				case R.id.cancel:
					finish();
					break;
				case R.id.ok:
					// The network check runs before validation, so without a connection nothing is
					// checked or returned.
					if (!ShareApp.isNetWork()) {
						Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
						return;
					}

					if (isCheckValue()) {
						// Parsed as Double before formatting, so an entry "12" comes back as
						// "12.0" and "7.5" stays "7.5".
						Double nValue = Double.valueOf(value.getText().toString().trim());

						// Reuses the launching intent, so its other extras go back with the result
						// while ID_VALUE is overwritten, e.g. "<type> - 12.0".
						Intent intent = getIntent();

						intent.putExtra("ID_VALUE", spinner.getSelectedItem().toString().trim() + " - " + nValue);
						setResult(RESULT_OK, intent);

						finish();
					}
					break;
				case R.id.clear:
					// This key appends a decimal point through setDisplay rather than emptying the
					// field. setDisplay ignores it on an empty field or when a point is already
					// present.
					setDisplay(".");
					break;
				case R.id.numback:
					String strValue = value.getText().toString().trim();
					if (strValue.length() > 0) {
						String new_value = strValue.substring(0, strValue.length() - 1);
						value.setText(new_value);
					}
					break;
				case R.id.num0:
					setDisplay("0");
					break;
				case R.id.num1:
					setDisplay("1");
					break;
				case R.id.num2:
					setDisplay("2");
					break;
				case R.id.num3:
					setDisplay("3");
					break;
				case R.id.num4:
					setDisplay("4");
					break;
				case R.id.num5:
					setDisplay("5");
					break;
				case R.id.num6:
					setDisplay("6");
					break;
				case R.id.num7:
					setDisplay("7");
					break;
				case R.id.num8:
					setDisplay("8");
					break;
				case R.id.num9:
					setDisplay("9");
					break;
				case R.id.insulin_setting:
					dialogInsulinSetting();
					break;
			}
		}catch (Exception e){

		}
	}

	/**
	 * Builds the candidate text by appending one key, and every rejection leaves the field
	 * unchanged.
	 */
	private void setDisplay(String str) {
		try{
			// 현재 설정 값
			String strCurValue = value.getText().toString().trim();
			strCurValue += str;

			// The check runs on the candidate: "10" plus "1" gives 101 > 100 and is refused with a
			// toast, while "100." parses as 100.0 and is kept. A lone "." fails to parse, so the
			// exception is caught and the key is ignored.
			if (Double.parseDouble(strCurValue)>nMaxValue){
				Toast.makeText(this, "입력된 값을 확인해 주세요.\n"+nMinValue+"~"+nMaxValue+" 이내로 입력해 주세요",Toast.LENGTH_SHORT).show();
				return;
			}

			// 소수점 입력 체크
			if (strCurValue.length()==1 && (str.equals("0") || str.equals(".")) ){
				return;
			}
			else if (value.getText().toString().trim().contains(".") && str.equals(".")){
				return;
			}
			else if (strCurValue.contains(".") && strCurValue.substring(strCurValue.indexOf(".")+1,strCurValue.length()).length()>1){
				return;
			}

			value.setText(strCurValue);
		}catch (Exception e){

		}
	}

	/**
	 * Returns true only when a real type is selected and the field holds a number from nMinValue
	 * to nMaxValue with no trailing point. Each failure shows its own toast, except parse errors
	 * or a missing spinner selection, which return false silently.
	 */
	private boolean isCheckValue(){
		try {
			if (spinner.getSelectedItem().toString().contains("선택")){
				Toast.makeText(this,"인슐린 설정을 선택해 주세요.",Toast.LENGTH_SHORT).show();
				return false;
			}

			String strCurValue = value.getText().toString().trim();

			if (strCurValue.length() > 0) {
				// "12." would parse as 12.0, so a trailing point is rejected explicitly to make
				// the user finish the fraction.
				if (strCurValue.substring(strCurValue.length() - 1, strCurValue.length()).equals(".")) {
					Toast.makeText(this, "소수점뒤 값을 입력해 주세요.", Toast.LENGTH_SHORT).show();
					return false;
				}

				Double nValue = Double.valueOf(strCurValue);

				if (nValue < nMinValue || nValue > nMaxValue) {
					Toast.makeText(this, "입력된 값을 확인해 주세요.\n" + nMinValue + "~" + nMaxValue + " 이내로 입력해 주세요", Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				Toast.makeText(this, "값을 입력해 주세요.", Toast.LENGTH_SHORT).show();
				return false;
			}
		}catch (Exception e){
			return false;
		}

		return true;
	}

	/**
	 * Back and menu close the activity without a result, and all other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a new DialogPlus on each call, with a multi-choice list of every name in
	 * R.array.insulin and nothing checked. Its OK replaces the stored set with the checked names,
	 * dismisses, and calls onStart to refresh the spinner. With nothing checked it only shows a
	 * toast and stays open. Close and cancel dismiss without saving.
	 */
	public void dialogInsulinSetting() {

		dialogPlusInsulinSetting = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialogplus_insulinsetting)).setGravity(Gravity.CENTER)
				.setCancelable(true).setInAnimation(R.anim.abc_fade_in).setOutAnimation(R.anim.abc_fade_out)
				.setExpanded(false).create();

		((TextView) dialogPlusInsulinSetting.getHolderView().findViewById(R.id.title)).setText("사용중인 인슐린 선택");
		ImageView btn_Close = ((ImageView) dialogPlusInsulinSetting.getHolderView().findViewById(R.id.close));
		btn_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlusInsulinSetting.dismiss();
			}
		});

		arrInsulinList = getResources().getStringArray(R.array.insulin);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, arrInsulinList);

		list = (ListView) dialogPlusInsulinSetting.getHolderView().findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(adapter);

		TextView btn_ok = (TextView) dialogPlusInsulinSetting.getHolderView().findViewById(R.id.ok);
		btn_ok.setTextColor(ShareApp.THEME_colorPrimary);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCheckValue = false;
				ArrayList<String> arrBookingList = new ArrayList<String>();

				// A list position indexes arrInsulinList directly, because the adapter was built
				// from that array.
				SparseBooleanArray sbArray = list.getCheckedItemPositions();
				for (int i = 0; i < list.getCount(); i++) {
					if (sbArray.get(i)) {
						arrBookingList.add(arrInsulinList[i]);
						isCheckValue=true;
					}
				}

				if (isCheckValue) {
					Set<String> arrayList = new HashSet<String>();
					arrayList.addAll(arrBookingList);

					ShareApp.editor.putStringSet("PREF_INSULIN_TYPE", arrayList);
					// Committed before onStart below rereads the stored set.
					ShareApp.editor.commit();

					// 선택된 다이얼로그 닫기
					dialogPlusInsulinSetting.dismiss();

					onStart();
				} else {
					Toast.makeText(getApplicationContext(), "인슐린을 선택하지 않았습니다", Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView btn_cancel = (TextView) dialogPlusInsulinSetting.getHolderView().findViewById(R.id.cancel);
		btn_cancel.setTextColor(ShareApp.THEME_colorPrimary);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlusInsulinSetting.dismiss();
			}
		});

		dialogPlusInsulinSetting.show();
	}
}
