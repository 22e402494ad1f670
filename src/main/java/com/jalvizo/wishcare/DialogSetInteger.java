/*
 * Runs a dialog-styled activity where the user types a whole number on an on-screen keypad and
 * gets it back as a string result. The caller can pass a title, a unit label, a hint and integer
 * bounds as extras; the bounds otherwise stay at 30 and 300. Digit keys go through setDisplay,
 * which appends one digit and refuses a leading zero or anything above nMaxValue. isCheckValue
 * enforces both bounds when OK is pressed.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class DialogSetInteger extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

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
	ImageView cancel;

	TextView unit;

	/**
	 * Inclusive bounds that extras can replace in onCreate. Typing checks only the maximum,
	 * because an entry like "4" must be able to grow into "45".
	 */
	int nMinValue=30;
	int nMaxValue=300;

	EditText value;
	
	ShareApplication ShareApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow();

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		setContentView(R.layout.dialog_set_blood);

		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.alpha = 1f;
		getWindow().setAttributes(lpWindow);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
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

		unit = (TextView) findViewById(R.id.unit);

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
		// 번들 데이터 추출
		try {
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				// Shown as a hint, so the field starts empty.
				if (extra.getString("ID_VALUE")!=null){
					value.setHint(extra.getString("ID_VALUE"));
					value.setHintTextColor(Color.parseColor("#CDCDCD"));
					value.setTextColor(ShareApp.THEME_colorPrimary);
				}
				if (extra.getString("ID_TITLE")!=null) {
					title.setText(extra.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);
				}
				if (extra.getString("ID_UNIT")!=null) unit.setText(extra.getString("ID_UNIT"));
				// Bundle.getInt returns 0 for a missing key, so 0 is taken as "not given" and the
				// default is kept. For example, ID_MIN 50 with no ID_MAX gives bounds 50 to 300.
				if (extra.getInt("ID_MIN")!=0) nMinValue = (int) (extra.getInt("ID_MIN"));
				if (extra.getInt("ID_MAX")!=0) nMaxValue = (int) (extra.getInt("ID_MAX"));
			}
		}catch (Exception e){

		}
	}
	
	/**
	 * A long press on backspace empties the field. Returning true stops the click handler from
	 * also deleting a character.
	 */
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == R.id.numback) value.setText("");
		return true;
	}
	
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.cancel:
					finish();
					break;
				case R.id.ok:
					// The network check runs first, so without a connection nothing is validated
					// or returned.
					if (!ShareApp.isNetWork()) {
						Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					
					if (isCheckValue()) {
				          int nValue = Integer.valueOf(value.getText().toString().trim());
				          
				          Intent intent = getIntent();
					      // Reuses the launching intent, so its extras go back with the result and
					      // ID_VALUE is overwritten with the entered number, e.g. "120".
					      intent.putExtra("ID_VALUE", String.valueOf(nValue) );
					      setResult(RESULT_OK, intent);
					      
					      finish();
					}
					break;
				case R.id.clear:
					// Here the clear key empties the field outright.
					value.setText("");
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
			}
		}catch (Exception e){

		}
	}

	/**
	 * Appends one digit to the current text, and any rejection leaves the field unchanged.
	 */
	private void setDisplay(String str) {
		try{
			// 현재 설정 값
			String strCurValue = value.getText().toString().trim();
			strCurValue += str;

			// With the default maximum of 300, "30" plus "1" gives 301 and is refused with a
			// toast, while "30" plus "0" gives 300 and is kept. If parsing fails, the exception is
			// caught and the key is ignored.
			if (Integer.parseInt(strCurValue)>nMaxValue){
				Toast.makeText(this, "입력된 값을 확인해 주세요.\n"+String.valueOf(nMinValue)+"~"+String.valueOf(nMaxValue)+" 이내로 입력해 주세요",Toast.LENGTH_SHORT).show();
				return;
			}

			// 소수점 입력 체크
			if (strCurValue.length()==1 && (str.equals("0") || str.equals(".")) ){
				return;
			}
			else if (strCurValue.contains(".") && str.equals(".")){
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
	 * Returns true only for a non-empty entry from nMinValue to nMaxValue inclusive; 25, for
	 * example, fails the default minimum of 30. An empty field or an out-of-range value shows a
	 * toast, and a parse failure returns false silently.
	 */
	private boolean isCheckValue(){
		try{
			String strCurValue = value.getText().toString().trim();

			if (strCurValue.length() > 0) {
				int nValue = Integer.valueOf(strCurValue);

				if (nValue < nMinValue || nValue > nMaxValue) {
					Toast.makeText(this, "입력된 값을 확인해 주세요.\n" + String.valueOf(nMinValue) + "~" + String.valueOf(nMaxValue) + " 이내로 입력해 주세요", Toast.LENGTH_SHORT).show();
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
	 * Back and menu close the activity without a result. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
