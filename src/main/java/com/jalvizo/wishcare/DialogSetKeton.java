/*
 * Activity shown as a dialog with its own numeric keypad, for entering a value from 0 to 5 with at
 * most one decimal place and returning it to the caller. The caller passes ID_TITLE for the
 * heading and ID_VALUE, which appears only as a grey hint, so the field starts empty. Each key
 * press goes through onClick to setDisplay, which builds the candidate text and drops any
 * keystroke that would break the format or exceed the maximum. OK checks the network, then
 * isCheckValue, and only then writes the normalized number back into the launching intent as
 * ID_VALUE with RESULT_OK.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class DialogSetKeton extends AppCompatActivity
	implements android.view.View.OnClickListener, android.view.View.OnLongClickListener{
	ShareApplication ShareApp;

	EditText value;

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
	TextView title;
	ImageView cancel;
	Button ok;

	/**
	 * Inclusive bounds. setDisplay uses only the maximum and isCheckValue uses both; the range
	 * toast prints them as 0.0~5.0 because String.valueOf on a Double always shows a decimal.
	 */
	Double 	nMinValue = (double) 0;
	Double 	nMaxValue = (double) 5;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow();
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		supportRequestWindowFeature(1);

		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		setContentView(R.layout.dialog_set_keton);
		
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The dialog body takes 85% of the screen width, e.g. a 1080 px wide screen gives
		// (int)(1080 * 0.85) = 918 px; the height follows the content.
		int width = (int)(metrics.widthPixels * 0.85);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout dialog_layout = (LinearLayout)findViewById(R.id.dialog_layout);
		dialog_layout.setLayoutParams(params);

		ShareApp = (ShareApplication)getApplication();

		num0 = (TextView)findViewById(R.id.num0);
		num1 = (TextView)findViewById(R.id.num1);
		num2 = (TextView)findViewById(R.id.num2);
		num3 = (TextView)findViewById(R.id.num3);
		num4 = (TextView)findViewById(R.id.num4);
		num5 = (TextView)findViewById(R.id.num5);
		num6 = (TextView)findViewById(R.id.num6);
		num7 = (TextView)findViewById(R.id.num7);
		num8 = (TextView)findViewById(R.id.num8);
		num9 = (TextView)findViewById(R.id.num9);
		clear = (TextView)findViewById(R.id.clear);
		numback = (TextView)findViewById(R.id.numback);
		title = (TextView)findViewById(R.id.title);
		cancel = (ImageView)findViewById(R.id.cancel);
		ok = (Button)findViewById(R.id.ok);
		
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
		// A long press on backspace clears the whole field (see onLongClick); a short press
		// removes one character.
		numback.setOnLongClickListener(this);
		
		value = (EditText)findViewById(R.id.value);
		// Any failure while reading extras is swallowed, leaving the default title and no hint.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.getString("ID_VALUE") != null) {
					// The previous value is only a hint, so the first digit typed starts a new
					// number instead of appending to the old one.
					value.setHint(extras.getString("ID_VALUE"));
					value.setHintTextColor(Color.parseColor("#CDCDCD"));
					value.setTextColor(ShareApp.THEME_colorPrimary);
				}
				if (extras.getString("ID_TITLE") != null) {
					title.setText(extras.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);					
				}
			}
		}catch(Exception e){}

	}

	/**
	 * Returning true consumes the long press, so the framework does not also deliver a click that
	 * would delete another character after the clear.
	 */
	public boolean onLongClick(View v) {
		if(v.getId() == R.id.numback) {
			value.setText("");
		}
		
		return true;
	}

	@Override
    public void onClick(View v){
		try {
	    	switch (v.getId()) {
		    	case R.id.num0:			setDisplay("0");	break;
		    	case R.id.num1:			setDisplay("1");	break;
		    	case R.id.num2:			setDisplay("2");	break;
		    	case R.id.num3:			setDisplay("3");	break;
		    	case R.id.num4:			setDisplay("4");	break;
		    	case R.id.num5:			setDisplay("5");	break;
		    	case R.id.num6:			setDisplay("6");	break;
		    	case R.id.num7:			setDisplay("7");	break;
		    	case R.id.num8:			setDisplay("8");	break;
		    	case R.id.num9:			setDisplay("9");	break;
		    	// The key with id clear feeds a decimal point, not a reset; clearing is the long
		    	// press on numback.
		    	case R.id.clear:		setDisplay(".");	break;	    			
		    	case R.id.numback:
		    		// Trims before dropping the last character, so backspace edits the same
		    		// trimmed text that setDisplay builds on.
		    		String dVal = value.getText().toString().trim();
		    		if(dVal.length() > 0){
		    			dVal = dVal.substring(0,dVal.length()-1);
		    			value.setText(dVal);
		    		}
		    		break;
		    	case R.id.cancel:
		    		finish();
		    	    break;
		    	case R.id.ok:
		    		// The network check runs before validation, so with no connection any entry
		    		// gets the connection toast and nothing is returned.
		    		if (!ShareApp.isNetWork()) {
						Toast.makeText(
								DialogSetKeton.this,
								"인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.",
								Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(isCheckValue()){
						// Round-tripping through Double normalizes the text, e.g. "3" becomes
						// "3.0" and "04.5" becomes "4.5", before it goes back as ID_VALUE.
						Double nVal = Double
								.valueOf(value.getText().toString().trim());
		    			
		    			// The launching intent is reused as the result, so its other extras such
		    			// as ID_TITLE go back with ID_VALUE overwritten.
		    			Intent intent = getIntent();
		    			intent.putExtra("ID_VALUE", String.valueOf(nVal));
		    			setResult(RESULT_OK, intent);
		    			finish();
		    		}
		    		break;
		    }
		}catch(Exception e){}
    }

	/**
	 * Appends one key to the trimmed field text and writes the result back only if every check
	 * passes; a rejected key leaves the field unchanged, and any exception, such as text that
	 * cannot be parsed, silently drops the key.
	 */
	private void setDisplay(String sVal){
		try {
			String dVal = value.getText().toString().trim();
			dVal = dVal + sVal;
			// Checked on the candidate, e.g. "4" + "9" = "49" exceeds 5 and is refused with the
			// range toast; leading zeros pass here because "00" parses as 0.
			if (Double.parseDouble(dVal) > nMaxValue) {
				Toast.makeText(
						DialogSetKeton.this,
						"입력된 값을 확인해 주세요.\n" + String.valueOf(nMinValue)
								+ "~" + String.valueOf(nMaxValue)
								+ " 이내로 입력해 주세요",
						Toast.LENGTH_SHORT).show();
				return;
			}
		
			if(dVal.length() == 1 && sVal.equals(".")){
				return;
			}
			
			// A second dot is refused; this test looks at the current field, not the candidate.
			if(value.getText().toString().trim().contains(".") && sVal.equals(".")){
				return;
			}
		
			// Allows one digit after the dot: "3.2" + "7" gives a fraction part "27" of length 2,
			// so the key is dropped.
			if(dVal.contains(".")){
	    		if(dVal.substring(dVal.indexOf(".")+1,dVal.length()).length() > 1){
	    			return;
	    		}
			}
			value.setText(dVal);
		}catch(Exception e){}
	}

	/**
	 * Returns true only for a non-empty entry that passes every check below; each failure shows a
	 * toast and returns false, and an exception also yields false.
	 */
	private boolean isCheckValue(){
		boolean blnRet = false;
		
		try {
			String dVal = value.getText().toString().trim();
			if(dVal.length() <= 0){
				Toast.makeText(DialogSetKeton.this, "입력된 값을 확인해 주세요", Toast.LENGTH_SHORT).show();
				return blnRet;
			}else if(dVal.equals("0") || dVal.equals("00") || dVal.equals("000") || dVal.equals("0000")){
				Toast.makeText(DialogSetKeton.this, "입력된 값을 확인해 주세요", Toast.LENGTH_SHORT).show();
				return blnRet;
	}else if(dVal.equals("0.0") || dVal.equals("00.0") || dVal.equals("000.0") || dVal.equals("0000.0")){
				Toast.makeText(DialogSetKeton.this, "입력된 값을 확인해 주세요", Toast.LENGTH_SHORT).show();
				return blnRet;
	}else if(dVal.equals("0.") || dVal.equals("00.") || dVal.equals("000.") || dVal.equals("0000.")){
				Toast.makeText(DialogSetKeton.this, "입력된 값을 확인해 주세요", Toast.LENGTH_SHORT).show();
				return blnRet;
			}
		
			// A trailing dot, e.g. "2.", is refused even though it would parse, so a submitted
			// entry ends in a digit.
			if(dVal.substring(dVal.length()-1,dVal.length()).equals(".")){
				Toast.makeText(DialogSetKeton.this, "입력된 값을 확인해 주세요", Toast.LENGTH_SHORT).show();
				return blnRet;
			}
		
			Double nVal = Double.valueOf(dVal);
			// Both bounds are inclusive, so 5.0 passes.
			if((nVal < nMinValue) || (nVal > nMaxValue)) {
				Toast.makeText(
						DialogSetKeton.this,
						"입력된 값을 확인해 주세요.\n" + String.valueOf(nMinValue)
								+ "~" + String.valueOf(nMaxValue)
								+ " 이내로 입력해 주세요",
						Toast.LENGTH_SHORT).show();
				return blnRet;
			}
			
			blnRet = true;
		}catch(Exception e){
			
		}
		
		return blnRet;
	}
	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Back are consumed and close without setResult, so the caller gets
        // RESULT_CANCELED. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
