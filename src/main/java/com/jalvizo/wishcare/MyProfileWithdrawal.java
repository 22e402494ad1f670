/*
 * Asks the user to confirm account withdrawal, then calls the server's withdrawal endpoint with
 * ShareApp.kakaoAccessToken. The withdraw button starts disabled and follows the confirmation
 * checkbox, so a request can only be sent after ticking it. A 200 reply sets RESULT_OK and closes
 * the screen; this is the only place a result is set, so every other exit leaves the default
 * result for the caller. While a request is pending the spinner shows and the button is disabled,
 * and the error paths re-enable it for a retry.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MyProfileWithdrawalBinding;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileWithdrawal extends AppCompatActivity {
    ShareApplication ShareApp;
    private MyProfileWithdrawalBinding binding;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without setting a result, the same as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        // Navigation and status bars are painted black; the flag changes let setStatusBarColor
        // apply.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.my_profile_withdrawal);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("회원탈퇴");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        // Drives the button's enabled state in both directions, so unticking disables it again
        // after it was enabled. Because the button is disabled just below, nothing can be sent
        // until the box is ticked.
        binding.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    binding.fbOut.setEnabled(true);
                }else {
                    binding.fbOut.setEnabled(false);
                }
            }
        });

        // 회원탈퇴
        binding.fbOut.setEnabled(false);
        binding.fbOut.setRadius(100);
        binding.fbOut.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbOut.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so a second tap cannot send another request; each
                // failure path re-enables it while the checkbox stays ticked.
                binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
                binding.fbOut.setEnabled(false);

                Toast.makeText(MyProfileWithdrawal.this, "잠시만 기다려 주세요.", Toast.LENGTH_SHORT).show();
                String Authorization = ShareApp.kakaoAccessToken;
                // The callback runs after onClick returns, so the screen stays open until a reply
                // or a failure arrives.
                Call<ResponseBody> resultWithdrawalApi = ShareApp.apiInterfaceFirebase.resultWithdrawal(Authorization);
                resultWithdrawalApi.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                                    // Set before finish so the launching screen receives RESULT_OK
                                    // and can act on the completed withdrawal.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(MyProfileWithdrawal.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                    binding.fbOut.setEnabled(true);
                                }
                            } else {
                                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                                // errorBody is read only for the log entry; if reading it throws,
                                // the catch below shows the same retry toast and re-enables the
                                // button.
                                Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + response.errorBody().string());
                                Toast.makeText(MyProfileWithdrawal.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                binding.fbOut.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Logger.e("onResponse:: " + e.toString());
                            Toast.makeText(MyProfileWithdrawal.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            binding.fbOut.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // Network or conversion failure: hide the spinner and allow another
                            // attempt.
                            Logger.e("onFailure:: " + t.toString());
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                            Toast.makeText(MyProfileWithdrawal.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            binding.fbOut.setEnabled(true);
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu close the screen without setting a result, so the caller sees a cancel.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
