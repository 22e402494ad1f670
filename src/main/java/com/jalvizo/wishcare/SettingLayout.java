package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * 사용자 화면에 표시할 항목을 설정하는 부분
 */
public class SettingLayout extends AppCompatActivity {

    ShareApplication ShareApp;

    CheckBox cb_stepcounter,cb_weightpressure,cb_bmi,cb_wordcloud;

    /**
     * 툴바의 홈(뒤로가기) 버튼 클릭을 처리하는 부분
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication)this.getApplication();
        // 코드분석 포인트 #1. 앱 전체에 대한 테마기법 적용을 위한 메소드를 호출하는 부분
        ShareApp.setAppTheme(this);
        // 코드분석 포인트 #1.1. 내비게이션 바의 배경색을 검은색으로 주는 부분
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.caldroid_black));

        //코드분석 포인트 #1.2. 이하 상태바 영역에 검은색을 표시하고 위의 내비게이션 바와 같은 색으로 설정하는 부분
        //  코드분석 포인트 #1.2.1. 반투명 상태바 플래그를 해제하는 부분
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //  코드분석 포인트 #1.2.2. 시스템 바의 배경을 앱이 그리도록 안드로이드 한테 알려주는 부분
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //  코드분석 포인트 #1.2.3. 상태바 배경색을 검은색으로 주고 위에 내비게이션 바와 같은 색을 만들어 냄
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.caldroid_black));
        // The theme and window setup run before super.onCreate and setContentView, as on the other
        // settings screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);


        //코드분석 포인트 #2. 툴바를 액션바로 설정하고 뒤로가기 버튼을 달아주는 부분
        setSupportActionBar((Toolbar)findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("사용자 화면 설정");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ininDisplay();
    }

    /**
     * 체크박스를 초기화하고 변경 시 환경설정에 저장하도록 하는 부분
     */
    public void ininDisplay() {
        // The listeners are attached before the setChecked calls at the end. If a loaded value
        // differs from the box's initial state, the listener fires and writes that same value back
        // to prefs.
        cb_stepcounter = (CheckBox)findViewById(R.id.cb_stepcounter);
        // CheckBox 변경 시 처리를 위한 리스너
        cb_stepcounter.setOnCheckedChangeListener((buttonView, isChecked)->{
                // Each box is saved as soon as it changes, and commit() writes synchronously.
                if(isChecked) ShareApp.editor.putBoolean("PREF_LAYOUT_STEPCOUNT",true);
                else ShareApp.editor.putBoolean("PREF_LAYOUT_STEPCOUNT",false);

                ShareApp.editor.commit();
            });

        cb_weightpressure = (CheckBox)findViewById(R.id.cb_weightpressure);
        // CheckBox 변경 시 처리를 위한 리스너
        cb_weightpressure.setOnCheckedChangeListener((buttonView, isChecked)->{
                if(isChecked) ShareApp.editor.putBoolean("PREF_LAYOUT_WEIGHTPRESSURE",true);
                else ShareApp.editor.putBoolean("PREF_LAYOUT_WEIGHTPRESSURE",false);

                ShareApp.editor.commit();
            });

        cb_bmi = (CheckBox)findViewById(R.id.cb_bmi);
        // CheckBox 변경 시 처리를 위한 리스너
        cb_bmi.setOnCheckedChangeListener((buttonView, isChecked)->{
                if(isChecked) ShareApp.editor.putBoolean("PREF_LAYOUT_BMI",true);
                else ShareApp.editor.putBoolean("PREF_LAYOUT_BMI",false);

                ShareApp.editor.commit();
            });

        // An unset key defaults to true, so every section shows until the user turns it off.
        cb_stepcounter.setChecked(ShareApp.pref.getBoolean("PREF_LAYOUT_STEPCOUNT",true));
        cb_weightpressure.setChecked(ShareApp.pref.getBoolean("PREF_LAYOUT_WEIGHTPRESSURE",true));
        cb_bmi.setChecked(ShareApp.pref.getBoolean("PREF_LAYOUT_BMI",true));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only menu and back are consumed; they close the screen.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
