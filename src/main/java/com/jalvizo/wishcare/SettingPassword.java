/*
 * Shows a password-lock settings screen whose single switch mirrors the stored
 * PREF_PASSWORD_ISCHECK flag. The flag is read into the switch in onStart. Switching on opens
 * PasswordSet for a result and puts the switch back to off. Only a RESULT_OK reply in
 * onActivityResult stores true and turns the switch on. Switching off stores false at once, and
 * the up button, back key and menu key all finish the screen.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class SettingPassword extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Application object whose pref is read in onStart and whose editor is written by onClick and
	 * onActivityResult.
	 */
	ShareApplication ShareApp;

	Switch swPassword;


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home ) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied before super.onCreate and setContentView so that the inflated
		// layout uses it.
		ShareApp = (ShareApplication)getApplication();
		ShareApp.setAppTheme(SettingPassword.this);
		Window window = getWindow();
		window.setNavigationBarColor(ContextCompat
				.getColor(SettingPassword.this, R.color.caldroid_black));
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat
				.getColor(SettingPassword.this, R.color.caldroid_black));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_password);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("암호잠금");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		swPassword = (Switch)findViewById(R.id.swpassword);
		
		swPassword.setOnClickListener(this);
		

	}
	@Override
	public void onStart(){
		super.onStart();

		// Reads the stored flag again each time the screen becomes visible. A missing key reads as
		// off.
		swPassword.setChecked(ShareApp.pref.getBoolean("PREF_PASSWORD_ISCHECK", false));
	}
	@Override
	public void onClick(View v) {
		try{
			if(v.getId()==R.id.swpassword){
				if(swPassword.isChecked()){
					// The switch is only turned on once a password has been set
					Intent i = new Intent(SettingPassword.this,PasswordSet.class);
					startActivityForResult(i,0);
					
					swPassword.setChecked(false);
				} else {
					// Turning the switch off clears the flag at once and asks for no password.
					ShareApp.editor.putBoolean("PREF_PASSWORD_ISCHECK", false);
					ShareApp.editor.commit();
				}
				
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is tested, not requestCode. RESULT_CANCELED or any other code
		// leaves the flag unchanged and the switch off.
		switch (resultCode) {
		case Activity.RESULT_OK:
			try{
				ShareApp.editor.putBoolean("PREF_PASSWORD_ISCHECK", true);
				ShareApp.editor.commit();
				swPassword.setChecked(true);
			}catch(Exception e){
			}             
			break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Menu and back both close the screen. Other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}



}
