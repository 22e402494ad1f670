/*
 * Loads ten target values into their edit boxes from preferences: eight whole numbers with DEFINE
 * defaults and two decimals with fixed string defaults. save normalises the text and checks every
 * min/max pair, then fetches a fresh Firebase ID token. It sends one updateSetting call for each
 * value that differs from the stored one. answered counts the replies down, and done runs once,
 * after the last. Only an error-free done writes all ten values to preferences, calls getAimValue,
 * copies them into fullJson.setting and closes; any failure shows a toast and re-enables the
 * button.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.jalvizo.wishcare.DTO.DTOSetting;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Target glucose (and HbA1c) ranges: stored with settingUpsert, then in the PREF_* targets and
 * fullJson.setting. The first 8 values are whole numbers, the last 2 decimals.
 */
public class SettingAimColor extends AppCompatActivity {
    ShareApplication ShareApp;

    /**
     * KEYS, PREFS and the edit ids are parallel arrays in min/max pairs. An index below
     * DEFAULTS.length marks a whole number, so the last two are decimals.
     */
    static final String[] KEYS = {"aimfoodbeforemin", "aimfoodbeforemax", "aimfoodaftermin", "aimfoodaftermax",
            "aimnightmin", "aimnightmax", "aimemptymin", "aimemptymax", "hba1cmin", "hba1cmax"};
    static final String[] PREFS = {"PREF_FOOD_BEFORE_MIN", "PREF_FOOD_BEFORE_MAX", "PREF_FOOD_AFTER_MIN", "PREF_FOOD_AFTER_MAX",
            "PREF_NIGHT_MIN", "PREF_NIGHT_MAX", "PREF_EMPTY_MIN", "PREF_EMPTY_MAX", "PREF_HBA1C_MIN", "PREF_HBA1C_MAX"};
    static final int[] DEFAULTS = {DEFINE.INT_FOOD_BEFORE_MIN, DEFINE.INT_FOOD_BEFORE_MAX, DEFINE.INT_FOOD_AFTER_MIN,
            DEFINE.INT_FOOD_AFTER_MAX, DEFINE.INT_NIGHT_MIN, DEFINE.INT_NIGHT_MAX, DEFINE.INT_EMPTY_MIN, DEFINE.INT_EMPTY_MAX};

    EditText[] edits = new EditText[KEYS.length];
    Button btnSave;
    AVLoadingIndicatorView loading;
    /**
     * Replies still outstanding for the current save, reset in the token callback before any call
     * is sent.
     */
    int pending;
    /**
     * Set by any non-200 reply or network failure; answered reads it when the count reaches zero.
     */
    boolean failed;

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
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_aim_color);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("목표 혈당 설정");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int[] ids = {R.id.aim_food_before_min, R.id.aim_food_before_max, R.id.aim_food_after_min, R.id.aim_food_after_max,
                R.id.aim_night_min, R.id.aim_night_max, R.id.aim_empty_min, R.id.aim_empty_max,
                R.id.aim_hba1c_min, R.id.aim_hba1c_max};
        for (int i = 0; i < KEYS.length; i++) {
            edits[i] = findViewById(ids[i]);
            edits[i].setText(current(i));
        }

        loading = findViewById(R.id.avloadingIndicatorView);
        loading.setVisibility(View.INVISIBLE);

        btnSave = findViewById(R.id.aim_save);
        btnSave.setBackgroundColor(ShareApp.THEME_colorPrimary);
        btnSave.setOnClickListener(v -> save());
    }

    private String current(int i) {
        if (i < DEFAULTS.length) return String.valueOf(ShareApp.pref.getInt(PREFS[i], DEFAULTS[i]));
        // The decimals are stored as strings, with "4.0" as the default for index 8 and "6.5" for
        // index 9.
        return ShareApp.pref.getString(PREFS[i], i == 8 ? "4.0" : "6.5");
    }

    private void save() {
        String[] values = new String[KEYS.length];
        try {
            for (int i = 0; i < KEYS.length; i++) {
                String text = edits[i].getText().toString().trim();
                // Parsing and printing back normalises the text: "070" becomes "70" and "6.50"
                // becomes "6.5". The comparison with current below therefore treats equal values
                // as unchanged.
                values[i] = i < DEFAULTS.length ? String.valueOf(Integer.parseInt(text)) : String.valueOf(Double.parseDouble(text));
            }
            // The pairs are (0,1), (2,3) … (8,9). A min above its max is reported like a bad
            // number, while equal values pass.
            for (int i = 0; i < KEYS.length; i += 2)
                if (Double.parseDouble(values[i]) > Double.parseDouble(values[i + 1])) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            Toast.makeText(this, "최소값과 최대값을 숫자로 확인해 주세요.", Toast.LENGTH_LONG).show();
            return;
        }

        if (!ShareApp.isNetWork()) {
            Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n상태 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
            return;
        }

        // The button stays disabled until done runs, so a second save can't start while replies
        // are pending.
        btnSave.setEnabled(false);
        loading.setVisibility(View.VISIBLE);
        try {
            // The token is force-refreshed. Any exception on the way, including having no
            // signed-in user, ends in the catch below as an error.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    done(values, true);
                    return;
                }
                String idToken = "Bearer " + task.getResult().getToken();
                String sha1 = ShareApp.pref.getString("PREF_LOGIN_UID_SHA1", "");
                pending = 0;
                failed = false;
                // pending is counted in full before any reply can decrement it. When nothing
                // changed, done runs at once and no call is sent.
                for (int i = 0; i < KEYS.length; i++) if (!values[i].equals(current(i))) pending++;
                if (pending == 0) done(values, false);

                for (int i = 0; i < KEYS.length; i++) {
                    if (values[i].equals(current(i))) continue;
                    ShareApp.apiInterfaceFirebase.updateSetting(idToken, sha1, KEYS[i], values[i]).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only HTTP 200 counts as success.
                            answered(values, response.code() == 200);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Logger.e("onFailure:: " + t.toString());
                            answered(values, false);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.e(e.toString());
            done(values, true);
        }
    }

    private void answered(String[] values, boolean ok) {
        if (!ok) failed = true;
        // A single failure makes the whole save an error, even if other values were already stored
        // on the server.
        if (--pending == 0) done(values, failed);
    }

    private void done(String[] values, boolean error) {
        loading.setVisibility(View.INVISIBLE);
        btnSave.setEnabled(true);
        if (error) {
            Toast.makeText(this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
            return;
        }
        // All ten values are written, changed or not, and committed before getAimValue is called.
        for (int i = 0; i < KEYS.length; i++) {
            if (i < DEFAULTS.length) ShareApp.editor.putInt(PREFS[i], Integer.parseInt(values[i]));
            else ShareApp.editor.putString(PREFS[i], values[i]);
        }
        ShareApp.editor.commit();
        ShareApp.getAimValue();

        DTOSetting s = ShareApp.fullJson.setting;
        // Without a loaded setting, only the preferences are updated.
        if (s != null) {
            s.setAimfoodbeforemin(values[0]);
            s.setAimfoodbeforemax(values[1]);
            s.setAimfoodaftermin(values[2]);
            s.setAimfoodaftermax(values[3]);
            s.setAimnightmin(values[4]);
            s.setAimnightmax(values[5]);
            s.setAimemptymin(values[6]);
            s.setAimemptymax(values[7]);
            s.setHba1cmin(values[8]);
            s.setHba1cmax(values[9]);
        }
        Toast.makeText(this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
