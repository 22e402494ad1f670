/*
 * Login screen flow. Both consent boxes must be ticked and a network must be present before the
 * login button starts the Kakao account login. A Kakao token leads to a Firebase sign-in. Success
 * goes to loginDone, which saves the user's ids and profile to the shared preferences and replaces
 * the task with Diabetes. Any error along the way goes to loginFailed, which enables the button
 * again. ShareApp.kakaoAccessToken keeps the token for later calls.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kakao.sdk.user.UserApiClient;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.LoginKakaoBinding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Kakao login, then Firebase sign-in with the Kakao token; stores the login prefs and opens Diabetes.
 */
public class LoginKakao extends AppCompatActivity {
    ShareApplication ShareApp;
    private LoginKakaoBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        // The translucent flag is cleared and the bar-background flag added so that the bar
        // colours set here take effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.login_kakao);

        // The spinner stays hidden and the signed-in view stays gone until a login is under way or
        // done.
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        binding.loggedInView.setVisibility(View.GONE);

        // Ticking the all box copies its state to both boxes. Ticking either single box sets the
        // all box to true only when both are ticked.
        binding.cbAll.setOnClickListener(v -> {
            binding.cb01.setChecked(binding.cbAll.isChecked());
            binding.cb02.setChecked(binding.cbAll.isChecked());
        });
        View.OnClickListener each = v -> binding.cbAll.setChecked(binding.cb01.isChecked() && binding.cb02.isChecked());
        binding.cb01.setOnClickListener(each);
        binding.cb02.setOnClickListener(each);

        binding.terms.setOnClickListener(v -> startActivity(new Intent(this, SettingEtcTerms.class)));
        binding.policy.setOnClickListener(v -> startActivity(new Intent(this, SettingEtcPrivacy.class)));

        binding.loginButton.setOnClickListener(v -> {
            if (!binding.cb01.isChecked() || !binding.cb02.isChecked()) {
                Toast.makeText(this, "이용약관과 개인정보 처리방침에 동의해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            if (!ShareApp.isNetWork()) {
                Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            // The button stays disabled while the login is pending, so a second tap cannot start a
            // second login; loginFailed enables it again.
            binding.loginButton.setEnabled(false);
            binding.avloadingIndicatorView.setVisibility(View.VISIBLE);

            UserApiClient.getInstance().loginWithKakaoAccount(this, (token, error) -> {
                if (token == null) {
                    loginFailed(String.valueOf(error));
                } else {
                    ShareApp.kakaoAccessToken = token.getAccessToken();
                    FirebaseAuth.getInstance().signInWithCustomToken(token.getAccessToken()).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) loginDone(FirebaseAuth.getInstance().getCurrentUser());
                        else loginFailed(String.valueOf(task.getException()));
                    });
                }
                // The SDK callback is a function that must return a value, so the lambda returns
                // null.
                return null;
            });
        });
    }

    private void loginDone(FirebaseUser user) {
        try {
            String uid = user.getUid();
            // Each of the 20 digest bytes becomes two lowercase hex digits, which gives 40
            // characters; a byte of -1 prints as ff and a byte of 10 as 0a.
            StringBuilder sha1 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(uid.getBytes(StandardCharsets.UTF_8)))
                sha1.append(String.format("%02x", b));

            ShareApp.editor.putString("PREF_LOGIN_UID", uid);
            ShareApp.editor.putString("PREF_LOGIN_UID_SHA1", sha1.toString());
            ShareApp.editor.putString("PREF_LOGIN_NICKNAME", user.getDisplayName());
            ShareApp.editor.putString("PREF_LOGIN_IMAGEURL", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());
            ShareApp.editor.putBoolean("PREF_INIT_INSTALL", false);
            // commit writes synchronously, so the values are stored before Diabetes is started.
            ShareApp.editor.commit();

            binding.setCurrentUser(user);
            binding.loggedInView.setVisibility(View.VISIBLE);

            Intent intent = new Intent(this, Diabetes.class);
            // Clearing the task removes this screen from the back stack, so Back from Diabetes
            // does not return to the login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            loginFailed(e.toString());
        }
    }

    private void loginFailed(String why) {
        Logger.e("login: " + why);
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        binding.loginButton.setEnabled(true);
        Toast.makeText(this, "로그인하지 못했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
    }
}
