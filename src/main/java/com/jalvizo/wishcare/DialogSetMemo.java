/*
 * Dialog-styled activity for editing a free-text memo: the caller's ID_VALUE is preloaded as
 * editable text and ID_TITLE sets the heading. onCreate focuses the field and forces the soft
 * keyboard open, and onClick hides it again after a button is handled. OK requires a network
 * connection and then returns the trimmed text as ID_VALUE in the launching intent with RESULT_OK.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class DialogSetMemo extends AppCompatActivity implements android.view.View.OnClickListener{
	ShareApplication        ShareApp;
	InputMethodManager imm;
	
	EditText value;
	
	TextView    title;
	ImageView   cancel;
	Button      ok;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow();
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		supportRequestWindowFeature(1);
		
		setContentView(R.layout.dialog_set_memo);
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The dialog body takes 85% of the screen width, e.g. 1080 px gives 918 px.
		int width = (int)(metrics.widthPixels * 0.85);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout dialog_layout = (LinearLayout)findViewById(R.id.dialog_layout);
		dialog_layout.setLayoutParams(params);

		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		ShareApp = (ShareApplication)getApplication();
		title = (TextView)findViewById(R.id.title);
		cancel = (ImageView)findViewById(R.id.cancel);
		ok = (Button)findViewById(R.id.ok);
		
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		ok.setTextColor(ShareApp.THEME_colorPrimary);

		value = (EditText)findViewById(R.id.value);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.getString("ID_VALUE") != null) {
					// Unlike the numeric dialogs, the old memo becomes real text so it can be
					// edited in place.
					value.setText(extras.getString("ID_VALUE"));
					value.setTextColor(ShareApp.THEME_colorPrimary);
				}
				if(extras.getString("ID_TITLE") != null){
					title.setText(extras.getString("ID_TITLE"));
					title.setTextColor(ShareApp.THEME_colorPrimary);
				}
			}
		}catch(Exception e){}

		value.requestFocus();
		// Focus is set first so the forced keyboard types into the field; SHOW_FORCED keeps the
		// keyboard up until it is hidden explicitly.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
	}

	@Override
	public void onClick(View v){
		try {
			switch (v.getId()) {
				case R.id.cancel:
					finish();
					break;
				case R.id.ok:
					if (!ShareApp.isNetWork()) {
						Toast.makeText(
								DialogSetMemo.this,
								"인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.",
								Toast.LENGTH_LONG).show();
						// Returning here skips the keyboard hide at the end of onClick, so the
						// keyboard stays up while the toast shows.
						return;
					}
					
					if(isCheckValue()){
						Intent intent = getIntent();
						// The trimmed text is returned as is; isCheckValue returns true in every
						// case, so an empty memo is accepted too.
						intent.putExtra("ID_VALUE", value.getText().toString().trim());
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
			}
			// Runs after cancel and after OK, whether or not OK finishes, so the keyboard does not
			// linger once the dialog closes.
			imm.hideSoftInputFromWindow(value.getWindowToken(), 0);
		}catch(Exception e){
		}
	}
	
	private boolean isCheckValue(){
		
		try {
			value.getText().toString().trim();
		}catch(Exception e){
			
		}
		
		return true;
	}
	
	/**
	 * Menu and Back close with RESULT_CANCELED. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
