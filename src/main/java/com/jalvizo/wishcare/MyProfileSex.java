/*
 * Lets the user pick one of two sex options, saves the choice to the server, then stores the
 * server's value in shared preferences. onCreate styles the window and toolbar, wires the radio
 * group so a checked button sets sToggleSexBtn to "1" or "2", and wires the save button;
 * initDisplay then preselects the stored choice. Saving sends the code with the application's
 * access token through Retrofit. A 200 reply carrying a JSON "sex" field updates the shared
 * profile object and the PREF_MYPROFILE_SEX preference and closes the screen, while errors show a
 * retry toast and re-enable the button.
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
import com.jalvizo.wishcare.databinding.MyProfileSexBinding;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileSex extends AppCompatActivity {
    ShareApplication ShareApp;
    private MyProfileSexBinding binding;
    /**
     * Holds the selected code, "" until a button is checked; the save handler treats a blank value
     * as no choice.
     */
    String sToggleSexBtn = "";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, the same as Back.
        if (id == android.R.id.home)
        {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareApplication holds the shared state this screen uses: theme colour, access token,
        // API client, profile object and preferences.
        ShareApp = ((ShareApplication) getApplication());
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        // Data binding inflates the layout, and every binding field used below depends on this
        // assignment.
        binding = DataBindingUtil.setContentView(this, R.layout.my_profile_sex);

        Toolbar mytoolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mytoolbar);
        getSupportActionBar().setTitle("성별");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The spinner stays hidden until a save request is in flight.
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        binding.segmentedgropsex.setTintColor(getResources().getColor(R.color.color_gray_text_dark), Color.parseColor("#FFFFFF"));
        binding.segmentedgropsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change the code; any other id leaves the previous value
                // in place.
                switch (checkedId) {
                    case R.id.radio_sex_1:
                        sToggleSexBtn = "1";
                        break;

                    case R.id.radio_sex_2:
                        sToggleSexBtn = "2";
                        break;
                }

            }
        });

        binding.fbSave.setRadius(100);
        binding.fbSave.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbSave.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Because of trim(), a blank value counts as no selection, so the user gets a
                // toast and no request is sent.
                if (sToggleSexBtn.trim().length() <= 0){
                    Toast.makeText(MyProfileSex.this, "정보를 등록해 주세요.", Toast.LENGTH_LONG).show();
                    return;
                }

                binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
                // Disabling the button blocks a second request while this one runs; the error
                // paths below enable it again.
                binding.fbSave.setEnabled(false);

                String sx_userTocken = ShareApp.kakaoAccessToken;

                // The call runs asynchronously, and Retrofit on Android delivers onResponse and
                // onFailure on the main thread, so the callbacks can touch views directly.
                ShareApp.apiInterfaceFirebase.updateProfileSex(sx_userTocken, sToggleSexBtn)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The spinner is hidden for any reply, before the status is
                                // checked.
                                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

                                try {
                                    if (response.isSuccessful()) {
                                        if (response.code() == 200) {
                                            // string() reads the body once; if it throws, the
                                            // outer catch shows the retry toast.
                                            String jsonResponse = response.body().string();

                                            try {
                                                JSONObject jsonObj_json = new JSONObject(jsonResponse);
                                                // The value echoed by the server, not the local
                                                // choice, is what gets stored; if the "sex" key is
                                                // missing, get() throws JSONException.
                                                String sPref_Sex = jsonObj_json.get("sex").toString();
                                                ShareApp.clsProfile.setSex(sPref_Sex);

                                                ShareApp.editor.putString("PREF_MYPROFILE_SEX", sPref_Sex);
                                                // commit() writes synchronously before finish(), so
                                                // the next read of PREF_MYPROFILE_SEX, such as
                                                // initDisplay on reopening, sees the new value.
                                                ShareApp.editor.commit();

                                                finish();

                                            } catch (JSONException e) {
                                                Toast.makeText(MyProfileSex.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                                binding.fbSave.setEnabled(true);
                                                Logger.e(e.toString());
                                            }
                                        }
                                    } else {
                                        Toast.makeText(MyProfileSex.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                        binding.fbSave.setEnabled(true);
                                        // errorBody().string() can throw IOException; the outer
                                        // catch handles it after the toast has already been shown.
                                        Logger.i("response.isSuccessful() : false" + " => " + "code : " + response.code() + " => "
                                                + response.errorBody().string());
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(MyProfileSex.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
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
                                    Toast.makeText(MyProfileSex.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                    Logger.e("onFailure:: " + t.toString());
                                } catch (Exception e) {
                                    Logger.e(e.toString());
                                }
                            }
                        });

            }
        });

        // This runs after the listener is attached, so the preselected button also fires it and
        // fills sToggleSexBtn, letting Save work without a new tap.
        initDisplay();
    }

    private void initDisplay(){
        try{
            String sPref_Sex = ShareApp.pref.getString("PREF_MYPROFILE_SEX", "");
            // contains() matches the digit anywhere in the string, and "1" is tested first. For
            // example, a stored "2" skips this branch and checks radioSex2, which sets
            // sToggleSexBtn to "2".
            if (sPref_Sex.contains("1")) {
                binding.radioSex1.setChecked(true);

            } else if (sPref_Sex.contains("2")) {
                binding.radioSex2.setChecked(true);

            } else {
                // With no stored choice, both buttons stay unchecked and sToggleSexBtn remains "".
                binding.radioSex1.setChecked(false);
                binding.radioSex2.setChecked(false);
            }

        }catch(Exception e){ }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows only the up arrow.
        return true;
    }

    /**
     * Both Menu and Back close the screen. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                finish();
                return true;

            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
