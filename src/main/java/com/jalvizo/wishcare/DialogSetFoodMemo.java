/*
 * Dialog activity that collects a star rating and a free-text memo, fills them from the launching
 * intent, and returns both to the caller. The rating bar listener keeps nRatingCount current, and
 * OK is accepted only when that count is positive and the network is up. A checkbox writes its
 * state straight into the shared preferences under PREF_ALARM_OPEN_FOOD; if it is ticked when OK
 * is accepted, the dialog also opens MenuAlarm after finishing. The soft keyboard is forced open
 * for the memo on creation and hidden again after a handled click.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.hedgehog.ratingbar.RatingBar;

public class DialogSetFoodMemo extends AppCompatActivity implements View.OnClickListener{

	ShareApplication ShareApp;
	InputMethodManager imm;
	
	TextView title;
	ImageView cancel;
	Button ok;
	EditText value;
	CheckBox cb_check;
	
	RatingBar ratingbar;
	/**
	 * Current star count. 0 means unrated, which isCheckValue refuses. It is set from the
	 * ID_VALUE_RATING extra and then by each rating change.
	 */
	int nRatingCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

		setContentView(R.layout.dialog_set_food_memo);
				
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.alpha = 1.0f; 
		getWindow().setAttributes(lpWindow);

		// dialog width: 85% of the screen width
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels * 0.85);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout tableforlocking = (LinearLayout) findViewById(R.id.dialog_layout);
        tableforlocking.setLayoutParams(pp);
        
        ShareApp = (ShareApplication)getApplication();
        imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        
       	title = (TextView)findViewById(R.id.title);
       	cancel = (ImageView)findViewById(R.id.cancel);
       	ok = (Button)findViewById(R.id.ok);

       	cancel.setOnClickListener(this);
       	ok.setOnClickListener(this);
       	ok.setTextColor(ShareApp.THEME_colorPrimary);

       	value = (EditText)findViewById(R.id.value);
       	
       	ratingbar = (RatingBar)findViewById(R.id.ratingbar);
		ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(int ratingCount) {
				// Stores the new count for OK and lets ShareApp recolor the bar to match it.
				nRatingCount = ratingCount;
				ShareApp.setRatingColor(ratingbar, nRatingCount);
			}
		});
			
       	
		Bundle extras;
		try{
			extras = getIntent().getExtras();
			if(extras != null){
				// getInt returns 0 when ID_VALUE_RATING is absent, so a new memo starts unrated
				// and OK is refused until a star is picked.
				nRatingCount = extras.getInt("ID_VALUE_RATING");
				ShareApp.setRatingColor(ratingbar, extras.getInt("ID_VALUE_RATING"));
				
				if(extras.getString("ID_VALUE_MEMO") != null){
	            	// Unlike in the keypad dialogs, the old memo is placed as real text, so it can
	            	// be edited instead of retyped.
	            	value.setText(extras.getString("ID_VALUE_MEMO"));
	            	value.setTextColor(ShareApp.THEME_colorPrimary);
	            }
				if(extras.getString("ID_TITLE") != null){
					title.setText(extras.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);
				}
	        }
		}catch(Exception e){
			
		}
		value.requestFocus();
		// SHOW_FORCED keeps the keyboard up for the focused memo field until onClick hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		
		cb_check = (CheckBox)findViewById(R.id.cb_check);
		// The listener is attached before setChecked below, so restoring a saved true state fires
		// it once and writes the same value back. Each toggle is committed synchronously.
		cb_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ShareApp.editor.putBoolean("PREF_ALARM_OPEN_FOOD", true);
				} else{
					ShareApp.editor.putBoolean("PREF_ALARM_OPEN_FOOD", false);
				}
				ShareApp.editor.commit();
			}
		});
			
		cb_check.setChecked(ShareApp.pref.getBoolean("PREF_ALARM_OPEN_FOOD", false));
		
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		try{
			switch(view.getId()){
				case R.id.cancel:
					finish();
					break;
				case R.id.ok:
					if(!ShareApp.isNetWork()){
						Toast.makeText(DialogSetFoodMemo.this, 
								"인터넷이 연결되지 않았습니다.\n" + 
										"상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					// isCheckValue requires only a rating, so an empty memo is accepted and
					// returned as an empty string after trimming.
					if(isCheckValue()){
						intent = getIntent();
						intent.putExtra("ID_VALUE_RATING",nRatingCount);
						intent.putExtra("ID_VALUE_MEMO", value.getText().toString().trim());
						setResult(RESULT_OK, intent);
						finish();
						// finish only schedules the close, so this activity can still start the
						// alarm screen after setting its result.
						if(cb_check.isChecked()){
							intent = new Intent(this, MenuAlarm.class);
							startActivity(intent);
						}
					}
					break;
			}
			// Runs after cancel and after a handled OK, but the early network return above skips
			// it and leaves the keyboard shown.
			imm.hideSoftInputFromWindow(value.getWindowToken(), 0);
		}catch(Exception e){
			
		}
	} 
	
	private boolean isCheckValue(){
		
		try{
			if(nRatingCount <= 0){
				Toast.makeText(DialogSetFoodMemo.this, "별점을 평가해 주세요.",Toast.LENGTH_SHORT).show();
    			return false;
			}
			
		}catch(Exception e){
			
		}
		
		// Reached when the rating is positive, and also if the check throws, so here an exception
		// counts as valid.
		return true;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		//menu key 를 눌렸지만 시스템이 기본으로 가지고 있는 메뉴 리스너(팝업?)을 실행하지 않도록 여기서 처리.
		switch (keyCode) 
		{
		    // Menu and back finish without setResult, so the caller receives RESULT_CANCELED and
		    // the edited memo and rating are not returned.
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
