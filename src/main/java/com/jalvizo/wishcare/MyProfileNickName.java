/*
 * Nickname editor. The field starts from the cached PREF_LOGIN_NICKNAME, and Save sends the
 * trimmed text with the stored Kakao token. While the call runs, the spinner shows and Save is
 * disabled. A 200 reply with a JSON nickname updates clsProfile so bound views redraw, saves the
 * preference and closes the screen. The error paths go through retry, which restores the button.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MyProfileNickNameBinding;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the nickname, sends it with updateProfileNickName and caches the server's answer under
 * PREF_LOGIN_NICKNAME.
 */
public class MyProfileNickName extends AppCompatActivity {
    ShareApplication ShareApp;
    private MyProfileNickNameBinding binding;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = ((ShareApplication) getApplication());
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.my_profile_nick_name);

        Toolbar mytoolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mytoolbar);
        getSupportActionBar().setTitle("닉네임");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        binding.etNickname.setText(ShareApp.pref.getString("PREF_LOGIN_NICKNAME", ""));

        // The save button takes the theme's primary colour from the application object.
        binding.fbSave.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbSave.setOnClickListener(v -> {
            String nickname = binding.etNickname.getText().toString().trim();
            // A blank or all-space entry is refused before any request is made.
            if (nickname.length() <= 0) {
                Toast.makeText(MyProfileNickName.this, "정보를 등록해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }

            binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
            binding.fbSave.setEnabled(false);

            // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
            // views and the toast can be touched directly there.
            ShareApp.apiInterfaceFirebase.updateProfileNickName(ShareApp.kakaoAccessToken, nickname)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    if (response.code() == 200) {
                                        try {
                                            // The stored name is the one the server returns, not
                                            // the one typed, so a change made by the server is
                                            // what gets cached.
                                            JSONObject jsonObj_json = new JSONObject(response.body().string());
                                            String sPref_NickName = jsonObj_json.get("nickname").toString();
                                            ShareApp.clsProfile.setNickName(sPref_NickName);

                                            ShareApp.editor.putString("PREF_LOGIN_NICKNAME", sPref_NickName);
                                            ShareApp.editor.commit();

                                            finish();

                                        } catch (JSONException e) {
                                            // A body that is not JSON, or that has no nickname
                                            // key, throws JSONException and ends up in retry.
                                            retry(e.toString());
                                        }
                                    }
                                } else {
                                    // A non-2xx reply logs its code and error body. Reading the
                                    // body can throw an IOException, which the outer handler
                                    // catches.
                                    retry("code : " + response.code() + " => " + response.errorBody().string());
                                }
                            } catch (Exception e) {
                                retry(e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network failures and request errors arrive here without any
                            // response.
                            retry("onFailure:: " + t.toString());
                        }
                    });
        });
    }

    /**
     * Undoes the busy state so Save can be tapped again, shows a generic toast and logs the
     * detailed reason.
     */
    private void retry(String log) {
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        binding.fbSave.setEnabled(true);
        Toast.makeText(MyProfileNickName.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
        Logger.e(log);
    }
}
