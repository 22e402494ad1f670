/*
 * Keypad dialog activity for entering a whole number from 40 to 220 and returning it to the
 * caller. Each digit press goes through setDisplay, which rejects a leading zero and any value
 * above the maximum as it is typed; isCheckValue enforces both bounds only when OK is pressed. The
 * previous value arrives as the ID_VALUE extra and is shown as a hint. A confirmed number goes
 * back as a string in ID_VALUE on the launching intent via setResult, while cancel, back and menu
 * close the dialog without a result.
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

public class DialogSetHeight extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

	ShareApplication ShareApp;
	
	/**
	 * Inclusive bounds, fixed here; no intent extra overrides them.
	 */
	int nMinValue = 40;
	int nMaxValue = 220;
	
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
	EditText value;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before setContentView, and the bar colors are applied
		// after the layout is set.
		setContentView(R.layout.dialog_set_height);

		window.setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
				
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.alpha = 1.0f; 
		getWindow().setAttributes(lpWindow);

		// dialog width: 85% of the screen width
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a display 720 pixels wide gives (int)(720 * 0.85) = 612 pixels.
        int width = (int) (dm.widthPixels * 0.85);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout tableforlocking = (LinearLayout) findViewById(R.id.dialog_layout);
        tableforlocking.setLayoutParams(pp);
        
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

       	// A long press on backspace empties the field through onLongClick; a short press removes
       	// one character.
       	numback.setOnLongClickListener(this);

       	value = (EditText)findViewById(R.id.value);
       	
		Bundle extras;
		try{
			extras = getIntent().getExtras();
			if(extras != null){
				if(extras.getString("ID_VALUE") != null){
					// The old value is shown only as a hint, so entry starts from an empty field.
					value.setHint(extras.getString("ID_VALUE"));
					value.setHintTextColor(Color.parseColor("#CDCDCD"));
	            	value.setTextColor(ShareApp.THEME_colorPrimary);
	            }
				if(extras.getString("ID_TITLE") != null){
					title.setText(extras.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);
				}
	        }
		}catch(Exception e){
			
		}		

	}

	@Override
	public boolean onLongClick(View view) {
		switch(view.getId()){
			case R.id.numback:
				value.setText("");
				break;
		}
		// Returning true consumes the long press, so the ordinary click does not also run.
		return true;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Any exception in a handler is caught and ignored, so the dialog stays open with its
		// current text.
		try{
			switch(view.getId()){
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
				case R.id.clear:
					// In this dialog the clear key empties the field, and no key enters a decimal
					// point.
					value.setText("");
					break;
				case R.id.num0:
					setDisplay("0");
					break;
				case R.id.numback:
					// Drops the last character of the trimmed text; on an empty field it does
					// nothing.
					String currentValue = value.getText().toString().trim();
					if(currentValue.length() > 0){
						String newValue = currentValue.substring(0, currentValue.length()-1);
						value.setText(newValue);
					}
					break;
				case R.id.cancel:
					finish();
					break;
				case R.id.ok:
					if(!ShareApp.isNetWork()){
						Toast.makeText(DialogSetHeight.this, 
								"인터넷이 연결되지 않았습니다.\n" + 
										"상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					if(isCheckValue()){
						// Sent back as String.valueOf(int), so "170" returns as "170". The
						// launching intent is reused, and only ID_VALUE is replaced.
						int dValue = Integer.valueOf(value.getText().toString().trim());
						intent = getIntent();
						intent.putExtra("ID_VALUE",String.valueOf(dValue));
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
			}
		}catch(Exception e){
			
		}
	} 
	
	private void setDisplay(String inputString){
		String currentValue ="";
		
		try{
			currentValue = value.getText().toString().trim();
			String newValue = currentValue + inputString;
			// Integer.parseInt limits entry to whole numbers. Only the maximum is checked here,
			// because a first digit such as "1" is below 40 but may become 170. Example: "22" plus
			// "1" is 221 > 220 and is rejected with a toast, while "22" plus "0" is accepted.
			if(Integer.parseInt(newValue) > nMaxValue){
				Toast.makeText(DialogSetHeight.this, 
						"입력된 값을 확인해 주세요.\n" +
							String.valueOf(nMinValue) + "~" + String.valueOf(nMaxValue) + 
							" 이내로 입력해 주세요", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// no leading 0 or '.', a single '.', at most one decimal digit
			if(newValue.length() == 1 && (inputString.equals("0") || inputString.equals("."))){
				return;
			} else if(currentValue.contains(".") && inputString.equals(".")){
				return;
			} else if(newValue.contains(".") && (newValue.substring(newValue.indexOf(".") + 1, newValue.length())).length() > 1){
				return;
			}
			
			value.setText(newValue);
		}catch(Exception e){
			
		}
		
	}
	
	private boolean isCheckValue(){
		String getCurrentValue = "";
		int nCurrentValue;
		
		try{
			getCurrentValue = value.getText().toString().trim();
			
			if(getCurrentValue.length() <= 0){
				Toast.makeText(DialogSetHeight.this, "값을 입력해 주세요.",Toast.LENGTH_SHORT).show();
    			return false;
			}
			
			// Only the range is left to test, because setDisplay let digits through and nothing
			// else.
			nCurrentValue = Integer.valueOf(getCurrentValue);
			
			// Example: "35" could be typed because it is under 220, but it fails here since 35 <
			// 40. The values 40 and 220 themselves pass.
			if(nCurrentValue < nMinValue || nCurrentValue > nMaxValue){
				Toast.makeText(DialogSetHeight.this, 
						"입력된 값을 확인해 주세요.\n" +
								String.valueOf(nMinValue) + "~" + String.valueOf(nMaxValue) + 
							" 이내로 입력해 주세요", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}catch(Exception e){
			
		}
		
		// Reached only if parsing or showing the toast throws, and that case counts as invalid.
		return false;
	}

	/**
	 * Menu and back are consumed here; other keys get the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		//menu key 를 눌렸지만 시스템이 기본으로 가지고 있는 메뉴 리스너(팝업?)을 실행하지 않도록 여기서 처리.
		switch (keyCode) 
		{
		    // Menu and back both finish without setResult, so the caller receives RESULT_CANCELED,
		    // as with the cancel icon.
		    case KeyEvent.KEYCODE_MENU:
		    	finish();
		    //MENU 버튼을 눌렸을 경우 이곳으로 넘어온다. 여기서 아무 작업이 없다면 아무동작이 없게된다.
		    return true;
		    case KeyEvent.KEYCODE_BACK:
		    	finish();
		    //back 버튼을 눌렸을 경우 이곳으로 넘어온다. 여기서 아무 작업이 없다면 아무동작이 없게된다.
		    return true;
		}
		// 그 밖의 키(볼륨 등)는 시스템 기본 동작으로 넘긴다.
		return super.onKeyDown(keyCode, event);
    }
}
