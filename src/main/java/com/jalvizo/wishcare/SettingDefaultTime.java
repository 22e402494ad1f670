/*
 * Lets the user view and change eight daily time slots, each stored as an "HH:MM" string under its
 * own PREF_TIME_* key in ShareApp's preferences. onCreate looks up each slot's time button and
 * close icon and wires them all to the single onClick. ininDisplay then loads the stored values,
 * or per-slot defaults, onto the buttons. Tapping a time button calls setTimeDlg, which records
 * that button and its key in two fields and opens a picker seeded from the button's text; the
 * shared mTimeSetListener later writes the picked time back to both. Tapping a close icon routes
 * through setClose to an initXxx method that restores that slot's default.
 */
package com.jalvizo.wishcare;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class SettingDefaultTime extends AppCompatActivity implements View.OnClickListener {

    /**
     * Application object cast in onCreate; its pref is read for stored times, and its editor is
     * written and committed on every change.
     */
    ShareApplication ShareApp;

    ImageView close_990,close_1a1,close_1b1,close_2a1,close_2b1,close_3a1,close_3b1,close_4a1;
    String strTime990,strTime1a1,strTime1b1,strTime2a1,strTime2b1,strTime3a1,strTime3b1,strTime4a1;
    /**
     * Preference key of the slot being edited; setTimeDlg sets it and mTimeSetListener reads it,
     * so the listener writes to whichever slot was tapped last.
     */
    String flagDefinePrefTime;
    /**
     * Button whose picker is open; setTimeDlg sets it together with flagDefinePrefTime.
     */
    Button flagTimeButtonView;
    Button time_990,time_1a1,time_1b1,time_2a1,time_2b1,time_3a1,time_3b1,time_4a1;

    /**
     * One listener serves all eight slots, so it relies on setTimeDlg having set
     * flagTimeButtonView and flagDefinePrefTime before the dialog is shown.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String strHour = String.format("%02d", hourOfDay);
            String strMin = String.format("%02d", minute);
            // Zero-padding keeps the "HH:MM" shape that setTimeDlg parses by position, e.g. hour 7
            // and minute 5 give "07:05"; hourOfDay is 0 to 23 even though the picker shows 12-hour
            // mode.
            String strRtn = strHour + ":" +  strMin;

            flagTimeButtonView.setText(strRtn.trim());
            // Saving under the same key that ininDisplay reads lets the new time survive reopening
            // the screen.
            ShareApp.editor.putString(flagDefinePrefTime,strRtn.trim());
            ShareApp.editor.commit();
        }
    };

    /**
     * 툴바의 홈(뒤로가기) 버튼 클릭을 처리하는 부분
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The home id is the up arrow enabled on the toolbar in onCreate.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and window colors are applied before super.onCreate and setContentView, so they
        // are in place when the layout is inflated.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_default_time);


        //코드분석 포인트 #2. 툴바를 액션바로 설정하고 뒤로가기 버튼을 달아주는 부분
        setSupportActionBar((Toolbar)findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("시간대");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All eight time buttons must be found before ininDisplay runs, since it sets their text.
        time_990 = (Button)findViewById(R.id.time_990);
        time_1a1 = (Button)findViewById(R.id.time_1a1);
        time_1b1 = (Button)findViewById(R.id.time_1b1);
        time_2a1 = (Button)findViewById(R.id.time_2a1);
        time_2b1 = (Button)findViewById(R.id.time_2b1);
        time_3a1 = (Button)findViewById(R.id.time_3a1);
        time_3b1 = (Button)findViewById(R.id.time_3b1);
        time_4a1 = (Button)findViewById(R.id.time_4a1);

        time_990.setOnClickListener(this);
        time_1a1.setOnClickListener(this);
        time_1b1.setOnClickListener(this);
        time_2a1.setOnClickListener(this);
        time_2b1.setOnClickListener(this);
        time_3a1.setOnClickListener(this);
        time_3b1.setOnClickListener(this);
        time_4a1.setOnClickListener(this);

        close_990 = (ImageView)findViewById(R.id.close_990);
        close_1a1 = (ImageView)findViewById(R.id.close_1a1);
        close_1b1 = (ImageView)findViewById(R.id.close_1b1);
        close_2a1 = (ImageView)findViewById(R.id.close_2a1);
        close_2b1 = (ImageView)findViewById(R.id.close_2b1);
        close_3a1 = (ImageView)findViewById(R.id.close_3a1);
        close_3b1 = (ImageView)findViewById(R.id.close_3b1);
        close_4a1 = (ImageView)findViewById(R.id.close_4a1);

        close_990.setOnClickListener(this);
        close_1a1.setOnClickListener(this);
        close_1b1.setOnClickListener(this);
        close_2a1.setOnClickListener(this);
        close_2b1.setOnClickListener(this);
        close_3a1.setOnClickListener(this);
        close_3b1.setOnClickListener(this);
        close_4a1.setOnClickListener(this);

        // Runs last, after every button exists; it fills the buttons with stored or default times
        // that setTimeDlg later parses.
        ininDisplay();
    }

    /**
     * 시간 버튼과 닫기 아이콘의 클릭이벤트를 처리하는 부분
     */
    @Override
    public void onClick(View v) {
        try {
            //  코드분석 포인트 #1. 예외로 앱이 강제종료되는 문제를 막기 위해 try-catch 구문으로 모든 부분을 포괄한 상태임
            switch (v.getId()) {

                // 닫기 아이콘 클릭시
                case R.id.close_990 :
                    setClose("990");
                    break;
                case R.id.close_1a1 :
                    setClose("1a1");
                    break;
                case R.id.close_1b1 :
                    setClose("1b1");
                    break;
                case R.id.close_2a1 :
                    setClose("2a1");
                    break;
                case R.id.close_2b1 :
                    setClose("2b1");
                    break;
                case R.id.close_3a1 :
                    setClose("3a1");
                    break;
                case R.id.close_3b1 :
                    setClose("3b1");
                    break;
                case R.id.close_4a1 :
                    setClose("4a1");
                    break;

                // 시간 버튼 클릭시
                case R.id.time_990 :

                    setTimeDlg("PREF_TIME_990", time_990);
                    break;
                case R.id.time_1a1 :

                    setTimeDlg("PREF_TIME_1A1", time_1a1);
                    break;
                case R.id.time_1b1 :

                    setTimeDlg("PREF_TIME_1B1", time_1b1);
                    break;
                case R.id.time_2a1 :

                    setTimeDlg("PREF_TIME_2A1", time_2a1);
                    break;
                case R.id.time_2b1 :

                    setTimeDlg("PREF_TIME_2B1", time_2b1);
                    break;
                case R.id.time_3a1 :

                    setTimeDlg("PREF_TIME_3A1", time_3a1);
                    break;
                case R.id.time_3b1 :

                    setTimeDlg("PREF_TIME_3B1", time_3b1);
                    break;
                case R.id.time_4a1 :

                    setTimeDlg("PREF_TIME_4A1", time_4a1);
                    break;

                default:

                    break;
            }

        }catch(Exception ex) {

        }
    }

    /**
     * Resets one slot to its default by code. The code is lowercased and trimmed first, so "2B1 "
     * also matches "2b1"; an unknown code matches no case and changes nothing.
     */
    public void setClose(String strKey) {
        try {

            switch (strKey.toLowerCase().trim()) {
                case "990":

                    init990();
                    break;
                case "1a1":

                    init1a1();
                    break;
                case "1b1":

                    init1b1();
                    break;
                case "2a1":

                    init2a1();
                    break;
                case "2b1":

                    init2b1();
                    break;
                case "3a1":

                    init3a1();
                    break;
                case "3b1":

                    init3b1();
                    break;
                case "4a1":

                    init4a1();
                    break;
            }
        }catch(Exception ex) {}
    }
    /**
     * Reads each slot's stored time and falls back to that slot's default when the key has never
     * been saved, e.g. a fresh install shows 06:00 on time_990 and 22:00 on time_4a1. These
     * defaults must match the ones in the initXxx methods, or a reset would show a different time
     * than a first launch.
     */
    public void ininDisplay() {

        strTime990 = ShareApp.pref.getString("PREF_TIME_990", "06:00");
        strTime1a1 = ShareApp.pref.getString("PREF_TIME_1A1", "07:00");
        strTime1b1 = ShareApp.pref.getString("PREF_TIME_1B1", "09:00");
        strTime2a1 = ShareApp.pref.getString("PREF_TIME_2A1", "12:00");
        strTime2b1 = ShareApp.pref.getString("PREF_TIME_2B1", "14:00");
        strTime3a1 = ShareApp.pref.getString("PREF_TIME_3A1", "18:00");
        strTime3b1 = ShareApp.pref.getString("PREF_TIME_3B1", "20:00");
        strTime4a1 = ShareApp.pref.getString("PREF_TIME_4A1", "22:00");

        time_990.setText(strTime990);
        time_1a1.setText(strTime1a1);
        time_1b1.setText(strTime1b1);
        time_2a1.setText(strTime2a1);
        time_2b1.setText(strTime2b1);
        time_3a1.setText(strTime3a1);
        time_3b1.setText(strTime3b1);
        time_4a1.setText(strTime4a1);
    }

    /**
     * Each initXxx method sets the button text and the stored value to the same default, so screen
     * and storage agree after a reset; the default is written explicitly rather than the key being
     * removed.
     */
    private void init990(){

        time_990.setText("06:00");

        ShareApp.editor.putString("PREF_TIME_990","06:00");
        ShareApp.editor.commit();
    }

    private void init1a1(){

        time_1a1.setText("07:00");

        ShareApp.editor.putString("PREF_TIME_1A1","07:00");
        ShareApp.editor.commit();
    }

    private void init1b1(){

        time_1b1.setText("09:00");

        ShareApp.editor.putString("PREF_TIME_1B1","09:00");
        ShareApp.editor.commit();
    }

    private void init2a1(){

        time_2a1.setText("12:00");

        ShareApp.editor.putString("PREF_TIME_2A1","12:00");
        ShareApp.editor.commit();
    }

    private void init2b1(){

        time_2b1.setText("14:00");

        ShareApp.editor.putString("PREF_TIME_2B1","14:00");
        ShareApp.editor.commit();
    }

    private void init3a1(){

        time_3a1.setText("18:00");

        ShareApp.editor.putString("PREF_TIME_3A1","18:00");
        ShareApp.editor.commit();
    }

    private void init3b1(){

        time_3b1.setText("20:00");

        ShareApp.editor.putString("PREF_TIME_3B1","20:00");
        ShareApp.editor.commit();
    }

    private void init4a1(){

        time_4a1.setText("22:00");

        ShareApp.editor.putString("PREF_TIME_4A1","22:00");
        ShareApp.editor.commit();
    }

    /**
     * Stores the tapped button and key for mTimeSetListener, then seeds the picker from the
     * button's current text.
     */
    private void setTimeDlg(String strKey, Button sender){

        flagTimeButtonView = sender;
        flagDefinePrefTime = strKey;
        // Parses by fixed position, so the text must be exactly "HH:MM": "14:30" gives hour 14
        // from chars 0–1 and minute 30 from chars 3–4. Any other shape throws, onClick swallows
        // the exception, and no dialog opens.
        int getHour = Integer.parseInt(sender.getText().toString().substring(0,2));
        int getMin = Integer.parseInt(sender.getText().toString().substring(3,5));

        // The final false requests 12-hour display; the listener still receives a 24-hour
        // hourOfDay.
        TimePickerDialog dialog = new TimePickerDialog(this, mTimeSetListener, getHour ,getMin,false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and back are consumed and close the screen. Other keys get default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 툴바에 메뉴를 추가하지 않는 부분
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

}
