/*
 * Lets the user pick one of five diabetes types from a segmented radio group, save it to the
 * server, and keep optional baby details (name, due date, widget toggle) in ShareApp's shared
 * preferences. onCreate wires the listeners and then calls initDisplay, which restores the saved
 * type and baby fields from ShareApp.pref. The radio listener keeps sToggleTypeBtn in step with
 * the checked button and shows the baby panel for type 3. The save button sends that code through
 * ShareApp.apiInterfaceFirebase and, on a parsed reply, writes the returned type to
 * ShareApp.clsProfile and preferences before closing. Baby fields are committed as they change,
 * and the name again in onDestroy.
 */
package com.jalvizo.wishcare;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MyProfileTypeDiabetesBinding;

import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileTypeDiabetes extends AppCompatActivity {
    ShareApplication ShareApp;
    private MyProfileTypeDiabetesBinding binding;
    /**
     * Type code "1" to "5" taken from the checked radio button; it stays empty until a button is
     * checked, which the save click treats as nothing chosen.
     */
    String sToggleTypeBtn = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way back does, hiding the keyboard
        // first.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        // Navigation and status bars are painted black; clearing the translucent status flag and
        // adding the bar-background flag is what lets setStatusBarColor take effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.my_profile_type_diabetes);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("당뇨유형");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        // Baby details stay hidden until type 3 is checked, either by the user or by initDisplay
        // restoring a saved "3".
        binding.babyinfo.setVisibility(View.INVISIBLE);

        binding.segmentedgropsex.setTintColor(getResources().getColor(R.color.color_gray_text_dark), Color.parseColor("#FFFFFF"));
        // Registered before initDisplay, so restoring a saved check fires this listener and fills
        // sToggleTypeBtn without a user tap. The panel is hidden first on every change, so moving
        // from type 3 to any other type hides it again.
        binding.segmentedgropsex.setOnCheckedChangeListener((radioGroup, checkedId) ->{
            binding.babyinfo.setVisibility(View.INVISIBLE);
            switch (checkedId){
                case R.id.type_diabetes_1:
                    sToggleTypeBtn = "1";
                    break;
                case R.id.type_diabetes_2:
                    sToggleTypeBtn = "2";
                    break;
                case R.id.type_diabetes_3:
                    sToggleTypeBtn = "3";
                    binding.babyinfo.setVisibility(View.VISIBLE);
                    break;
                case R.id.type_diabetes_4:
                    sToggleTypeBtn = "4";
                    break;
                case R.id.type_diabetes_5:
                    sToggleTypeBtn = "5";
                    break;
            }
        });

        // 당뇨 유형 저장
        binding.fbSave.setRadius(100);
        binding.fbSave.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbSave.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // No type checked yet: warn and send nothing.
                if (sToggleTypeBtn.trim().length() <= 0){
                    Toast.makeText(MyProfileTypeDiabetes.this, "정보를 등록해 주세요.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The spinner shows and the button is disabled while the call is in flight, so
                // repeated taps cannot queue duplicate updates; the failure paths re-enable it.
                binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
                binding.fbSave.setEnabled(false);
                String authorization = ShareApp.kakaoAccessToken;
                // Sends the stored access token with the chosen code; the callback runs later,
                // after this click handler has returned.
                Call<ResponseBody> profiletypeApi = ShareApp.apiInterfaceFirebase.updateProfileType(authorization, sToggleTypeBtn);
                profiletypeApi.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    String apiReturn = response.body().string();
                                    try {
                                        // The value kept afterwards is the server's "type" field,
                                        // not sToggleTypeBtn; a body without that field throws
                                        // JSONException and leaves the screen open with the button
                                        // usable again.
                                        JSONObject resObj = new JSONObject(apiReturn);
                                        String type = resObj.get("type").toString();

                                        ShareApp.clsProfile.setTypeDiabets(type);
                                        ShareApp.editor.putString("PREF_MYPROFILE_TYPE_DIBETES", type);
                                        // commit writes synchronously, so the value is stored
                                        // before finish and initDisplay reads it the next time the
                                        // screen opens.
                                        ShareApp.editor.commit();
                                        finish();
                                    } catch (JSONException e) {
                                        Toast.makeText(MyProfileTypeDiabetes.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                        binding.fbSave.setEnabled(true);
                                        Logger.e(e.toString());
                                    }

                                } else {
                                    // A successful reply with a code other than 200 is only
                                    // logged.
                                    Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + response.errorBody().string());
                                }
                            } else {
                                Toast.makeText(MyProfileTypeDiabetes.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                binding.fbSave.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(MyProfileTypeDiabetes.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            binding.fbSave.setEnabled(true);
                            Logger.e(e.toString());
                        } finally {
                            // Runs on every onResponse path, parse failures included, so the
                            // spinner never stays visible after a reply.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // Network or conversion failure: restore the controls so the user can
                            // retry.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                            binding.fbSave.setEnabled(true);
                            Toast.makeText(MyProfileTypeDiabetes.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            Logger.e("onFailure:: " + t.toString());
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                });
            }
        });

        binding.babyday.setOnClickListener(v -> setBabyDay());
        // The widget flag is written on every tap, so it persists even if the type is never saved.
        binding.checkbox.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                ShareApp.editor.putBoolean("PREF_BABY_WIDGET_DISPLAY", true);
            } else {
                ShareApp.editor.putBoolean("PREF_BABY_WIDGET_DISPLAY", false);
            }
            ShareApp.editor.commit();
        });
        // Clears both the fields and their stored values; the placeholder text and gray color
        // match the empty state that initDisplay shows.
        binding.clear.setOnClickListener(v -> {
            try {
                binding.babyname.setText("");
                binding.babyday.setText("출산 예정일을 입력해 주세요.");
                binding.babyday.setTextColor(Color.parseColor("#888888"));
                ShareApp.editor.putString("PREF_BABY_NAME", "");
                ShareApp.editor.putString("PREF_BABY_DAY", "");
                ShareApp.editor.commit();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        });
        initDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The name field has no listener of its own, so it is saved here on every exit. The
            // value is trimmed, so a name of only spaces is stored as empty.
            ShareApp.editor.putString("PREF_BABY_NAME", binding.babyname.getText().toString().trim());
            ShareApp.editor.commit();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 디스플레이
     */
    private void initDisplay() {
        try {
            String typeDiabetes = ShareApp.pref.getString("PREF_MYPROFILE_TYPE_DIBETES", "");
            // contains is tested in order 1 to 5 and the first hit wins, so a stored "23" checks
            // type 2. An empty or unmatched value unchecks all five and leaves sToggleTypeBtn
            // empty.
            if (typeDiabetes.contains("1")){
                binding.typeDiabetes1.setChecked(true);
            }else if (typeDiabetes.contains("2")){
                binding.typeDiabetes2.setChecked(true);
            }else if (typeDiabetes.contains("3")){
                binding.typeDiabetes3.setChecked(true);
            }else if (typeDiabetes.contains("4")){
                binding.typeDiabetes4.setChecked(true);
            }else if (typeDiabetes.contains("5")){
                binding.typeDiabetes5.setChecked(true);
            }else {
                binding.typeDiabetes1.setChecked(false);
                binding.typeDiabetes2.setChecked(false);
                binding.typeDiabetes3.setChecked(false);
                binding.typeDiabetes4.setChecked(false);
                binding.typeDiabetes5.setChecked(false);
            }

            // With no stored value the widget checkbox starts checked.
            binding.checkbox.setChecked(ShareApp.pref.getBoolean("PREF_BABY_WIDGET_DISPLAY", true));
            binding.babyname.setText(ShareApp.pref.getString("PREF_BABY_NAME", ""));
            // A stored date is shown in dark text; with none, the gray placeholder prompt is shown
            // instead.
            if (ShareApp.pref.getString("PREF_BABY_DAY", "").length() > 0) {
                binding.babyday.setText(ShareApp.pref.getString("PREF_BABY_DAY", ""));
                binding.babyday.setTextColor(Color.parseColor("#333333"));
            } else {
                binding.babyday.setText("출산 예정일을 입력해 주세요.");
                binding.babyday.setTextColor(Color.parseColor("#888888"));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed and close the screen. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 날짜 변경하기
     */
    private void setBabyDay() {
        try {
            // The dialog opens on today's date, not on any stored due date.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Date today = new Date();
                    // targetDay keeps the current time of day and today is taken just before it,
                    // so choosing today passes. Any earlier day is rejected: a pick of yesterday
                    // is about 24 hours behind today and shows the date warning.
                    Calendar targetDay = Calendar.getInstance();
                    targetDay.set(Calendar.YEAR, year);
                    targetDay.set(Calendar.MONTH, monthOfYear);
                    targetDay.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (today.getTime() > targetDay.getTimeInMillis()) {
                        Toast.makeText(MyProfileTypeDiabetes.this, "날짜를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Calendar months start at 0, hence the +1: picking March gives monthOfYear 2,
                    // written as "03".
                    String date = String.format("%04d년 %02d월 %02d일", year, (monthOfYear + 1), dayOfMonth);
                    binding.babyday.setText(date);
                    binding.babyday.setTextColor(Color.parseColor("#333333"));
                    // The formatted display string itself is stored, so PREF_BABY_DAY holds this
                    // text and initDisplay shows it unchanged.
                    ShareApp.editor.putString("PREF_BABY_DAY", date);
                    ShareApp.editor.commit();
                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            datePickerDialog.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything enables an options menu with no items.
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the baby name field's window token; flag 0 requests no special hide behaviour.
        inputManager.hideSoftInputFromWindow(binding.babyname.getWindowToken(), 0);
    }

}
