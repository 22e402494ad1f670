/*
 * Lets the user choose one of three activity-pattern options, sends it to the server, and stores
 * the server's answer locally. onCreate themes the window and toolbar, maps each radio id to the
 * code "1", "2" or "3" in sToggleTypeBtn, and wires the save button; initDisplay preselects the
 * value saved under PREF_MYPROFILE_TYPE_ACTIVITY. A save posts the code with the application's
 * access token through Retrofit. A 200 reply's "activity" field is written to the shared profile
 * object and preferences before the screen closes, while other outcomes hide the spinner and,
 * depending on the branch, show a retry toast.
 */
package com.jalvizo.wishcare;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MyProfileTypeActivityBinding;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileTypeActivity extends AppCompatActivity {

    ShareApplication ShareApp;
    private MyProfileTypeActivityBinding  binding;
	/**
	 * Holds the selected code, "" until a radio button is checked, and is read by the save
	 * handler.
	 */
	String sToggleTypeBtn = "";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow closes the screen, like Back.
		if (id == android.R.id.home)
		{
			finish();

			return true;
		}
        return super.onOptionsItemSelected(item);
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window colours and theme are applied here before super.onCreate and before
		// setContentView inflates the layout.
		ShareApp = ((ShareApplication)getApplication());
		ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.my_profile_type_activity);

		Toolbar mytoolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(mytoolbar);
		getSupportActionBar().setTitle("활동 생활패턴");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The spinner stays hidden until a request is sent.
		binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

		binding.segmentedgropsex.setTintColor(getResources().getColor(R.color.color_gray_text_dark), Color.parseColor("#FFFFFF"));
		binding.segmentedgropsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids outside the three listed leave sToggleTypeBtn unchanged.
				switch(checkedId) {
					case R.id.type_activity_1:
						sToggleTypeBtn = "1";
						break;

					case R.id.type_activity_2:
						sToggleTypeBtn = "2";
						break;

					case R.id.type_activity_3:
						sToggleTypeBtn = "3";
						break;
				}

			}
		});

		binding.fbSave.setRadius(100);
		binding.fbSave.setBackgroundColor(ShareApp.THEME_colorPrimary);
		binding.fbSave.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
		binding.fbSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank code means nothing is selected, so a toast asks for input and no request
				// is made.
				if (sToggleTypeBtn.trim().length() <= 0){
					Toast.makeText(MyProfileTypeActivity.this, "정보를 등록해 주세요.", Toast.LENGTH_LONG).show();
					return;
				}

				binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
				// Disabling the button blocks duplicate requests while one is pending.
				binding.fbSave.setEnabled(false);

				String sx_userTocken = ShareApp.kakaoAccessToken;

				// Retrofit runs the request off the main thread and calls back on the main thread,
				// which lets the callbacks update views.
				ShareApp.apiInterfaceFirebase.updateProfileActivity(sx_userTocken, sToggleTypeBtn)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
								binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

								try {
									if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            // The body can be read only once; an exception here is
                                            // handled by the outer catch.
                                            String jsonResponse = response.body().string();

                                            try {
                                                JSONObject jsonObj_json = new JSONObject(jsonResponse);
                                                // The server's returned value is stored rather than
                                                // the local selection; if the "activity" key is
                                                // missing, get() throws JSONException.
                                                String sPref_Type = jsonObj_json.get("activity").toString();
                                                ShareApp.clsProfile.setActivity(sPref_Type);

                                                ShareApp.editor.putString("PREF_MYPROFILE_TYPE_ACTIVITY", sPref_Type);
                                                // commit() writes synchronously, so initDisplay
                                                // reads the new value the next time this screen
                                                // opens.
                                                ShareApp.editor.commit();

                                                finish();

                                            } catch (JSONException e) {
                                                Toast.makeText(MyProfileTypeActivity.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                                binding.fbSave.setEnabled(true);
                                                Logger.e(e.toString());
                                            }
                                        } else {
                                            // For a successful reply other than 200, this branch
                                            // only logs; if errorBody() or string() throws, the
                                            // outer catch shows the toast and re-enables the
                                            // button.
                                            Logger.i("response.isSuccessful() : false" + " => " + "code : " + response.code() + " => "
                                                    + response.errorBody().string());
                                        }
                                    } else {
										Toast.makeText(MyProfileTypeActivity.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
										binding.fbSave.setEnabled(true);
									}
								} catch (Exception e) {
									Toast.makeText(MyProfileTypeActivity.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
									binding.fbSave.setEnabled(true);
									Logger.e(e.toString());
								}
							}

							@Override
							public void onFailure(Call<ResponseBody> call, Throwable t) {
								// This runs on network or conversion failure, so it restores the
								// button and hides the spinner.
								try {
									binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
									binding.fbSave.setEnabled(true);
									Toast.makeText(MyProfileTypeActivity.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
									Logger.e("onFailure:: " + t.toString());
								} catch (Exception e) {
									Logger.e(e.toString());
								}
							}
						});

			}
		});

		// This runs after the listener is set, so checking the stored button also fills
		// sToggleTypeBtn.
		initDisplay();
	}

	private void initDisplay(){
		try{
			String sPref_Type = ShareApp.pref.getString("PREF_MYPROFILE_TYPE_ACTIVITY", "");
			// contains() checks the digits in order 1, 2, 3, so the first one found wins. For
			// example, a stored "3" fails the first two tests and checks typeActivity3.
			if (sPref_Type.contains("1")) {
				binding.typeActivity1.setChecked(true);
			} else if (sPref_Type.contains("2")) {
				binding.typeActivity2.setChecked(true);
			} else if (sPref_Type.contains("3")) {
				binding.typeActivity3.setChecked(true);
			} else {
				// With nothing stored, all buttons stay unchecked and the code stays "", so Save
				// asks for a choice.
				binding.typeActivity1.setChecked(false);
				binding.typeActivity2.setChecked(false);
				binding.typeActivity3.setChecked(false);
			}
		}catch(Exception e){
			Logger.e(e.toString());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no inflated items leaves the toolbar without menu entries.
		return true;
	}

	/**
	 * Both Menu and Back close the screen. Every other key is passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU:
				finish();
				return true;

			case KeyEvent.KEYCODE_BACK :
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
