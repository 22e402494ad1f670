/*
 * Locks the app behind a numeric passcode. The passcode is read from the shared preferences under
 * "PREF_PASSWORD_TEXT". Each keypad press goes through onClick to Display_Password, which edits
 * the text in txPassWord. That text is the only record of the input: it is checked against
 * strPASSWORD after every key, and updateDisply redraws the four dots tx1–tx4 from its length. A
 * correct entry simply finishes this screen, while the star button or the back key sends the task
 * to the background and kills the app's process.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;


public class Password extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application object whose pref field supplies the stored passcode; the cast below fails if
     * the manifest's application class is not ShareApplication.
     */
    ShareApplication ShareApp;

    /**
     * Passcode to match, loaded once in onCreate and compared against the whole typed string.
     */
    String strPASSWORD;

    TextView txPassWord, txTitle, txInfo;
    TextView tx1, tx2, tx3, tx4;

    String strTitle1 = "암호입력";
    String strTitle2 = "암호 재입력";

    String strInfo1 = "암호를 입력해 주세요.";
    String strInfo2 = "확인을 위해 한 번 더 입력해 주세요.";
    String strInfo3 = "암호가 일치하지 않습니다.";

    public void onCreate(Bundle savedInstanceState) {
        ShareApp = ((ShareApplication)getApplication());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.password);

        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // required for setStatusBarColor to take effect.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        txPassWord = (TextView)findViewById(R.id.password_txpassword);
        txTitle = (TextView)findViewById(R.id.title);
        txInfo = (TextView)findViewById(R.id.info);

        tx1 = (TextView)findViewById(R.id.tx1);
        tx2 = (TextView)findViewById(R.id.tx2);
        tx3 = (TextView)findViewById(R.id.tx3);
        tx4 = (TextView)findViewById(R.id.tx4);

        Button btnNum0 = (Button)findViewById(R.id.btn_NUM0);
        Button btnNum1 = (Button)findViewById(R.id.btn_NUM1);
        Button btnNum2 = (Button)findViewById(R.id.btn_NUM2);
        Button btnNum3 = (Button)findViewById(R.id.btn_NUM3);
        Button btnNum4 = (Button)findViewById(R.id.btn_NUM4);
        Button btnNum5 = (Button)findViewById(R.id.btn_NUM5);
        Button btnNum6 = (Button)findViewById(R.id.btn_NUM6);
        Button btnNum7 = (Button)findViewById(R.id.btn_NUM7);
        Button btnNum8 = (Button)findViewById(R.id.btn_NUM8);
        Button btnNum9 = (Button)findViewById(R.id.btn_NUM9);
        Button btnStar = (Button)findViewById(R.id.btn_STAR);
        Button btnBack = (Button)findViewById(R.id.btn_BACK);

        // This one listener handles all twelve keys; onClick tells them apart by view id.
        View.OnClickListener listener = this;

        btnNum0.setOnClickListener(listener);
        btnNum1.setOnClickListener(listener);
        btnNum2.setOnClickListener(listener);
        btnNum3.setOnClickListener(listener);
        btnNum4.setOnClickListener(listener);
        btnNum5.setOnClickListener(listener);
        btnNum6.setOnClickListener(listener);
        btnNum7.setOnClickListener(listener);
        btnNum8.setOnClickListener(listener);
        btnNum9.setOnClickListener(listener);
        btnStar.setOnClickListener(listener);
        btnBack.setOnClickListener(listener);

        // With nothing saved yet, a fixed four-digit default is used, so the screen can always be
        // unlocked.
        strPASSWORD = ShareApp.pref.getString("PREF_PASSWORD_TEXT", "0691");

        txTitle.setText(strTitle1);

        // Starts with all dots light and the first info message shown.
        initMark();
    }

    /**
     * "<" removes the last character and does nothing on empty input; a digit is appended, but a
     * fifth digit replaces the four already shown, so "1234" then "5" gives "5". Any exception is
     * swallowed and the screen stays as it was.
     */
    public void Display_Password(String strNum) {
        try {
            String strInput = txPassWord.getText().toString().trim();

            if(strNum.equals("<")) {
                if(strInput.length() == 0) {
                    txPassWord.setText("");
                }
                else {
                    strInput = strInput.substring(0, strInput.length() - 1);
                    txPassWord.setText(strInput);
                }
            }
            else {
                if(strInput.length() == 4) {
                    txPassWord.setText(strNum);
                }
                else {
                    txPassWord.setText(strInput + strNum);
                }
            }

            // Re-reads the view so the comparison sees exactly what is displayed after the edit.
            strInput = txPassWord.getText().toString().trim();

            // The check runs on every key, so a stored "0691" unlocks as soon as the fourth digit
            // is typed; any non-matching input only redraws the dots.
            if(strInput.equals(strPASSWORD)) {
                finish();
            }
            else {
                updateDisply();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_BACK:
                Display_Password("<");
                break;
            case R.id.btn_NUM0:
                Display_Password("0");
                break;
            case R.id.btn_NUM1:
                Display_Password("1");
                break;
            case R.id.btn_NUM2:
                Display_Password("2");
                break;
            case R.id.btn_NUM3:
                Display_Password("3");
                break;
            case R.id.btn_NUM4:
                Display_Password("4");
                break;
            case R.id.btn_NUM5:
                Display_Password("5");
                break;
            case R.id.btn_NUM6:
                Display_Password("6");
                break;
            case R.id.btn_NUM7:
                Display_Password("7");
                break;
            case R.id.btn_NUM8:
                Display_Password("8");
                break;
            case R.id.btn_NUM9:
                Display_Password("9");
                break;
            case R.id.btn_STAR:
                // The star key never unlocks; it quits the app the same way the back key does.
                finishPefect();
                break;
        }
    }

    /**
     * Resets every dot, then darkens the first n for an input of length n. A four-digit input can
     * only reach here when it did not match, because a match has already finished the activity.
     */
    private void updateDisply() {
        initMark();

        String strInput = txPassWord.getText().toString().trim();

        int nLength = strInput.length();

        if(nLength == 1) {
            tx1.setBackgroundResource(R.drawable.circle_grey_dk);
        }
        else if(nLength == 2) {
            tx1.setBackgroundResource(R.drawable.circle_grey_dk);
            tx2.setBackgroundResource(R.drawable.circle_grey_dk);
        }
        else if(nLength == 3) {
            tx1.setBackgroundResource(R.drawable.circle_grey_dk);
            tx2.setBackgroundResource(R.drawable.circle_grey_dk);
            tx3.setBackgroundResource(R.drawable.circle_grey_dk);
        }
        else if(nLength == 4) {
            tx1.setBackgroundResource(R.drawable.circle_grey_dk);
            tx2.setBackgroundResource(R.drawable.circle_grey_dk);
            tx3.setBackgroundResource(R.drawable.circle_grey_dk);
            tx4.setBackgroundResource(R.drawable.circle_grey_dk);

            // Mismatch feedback; it stays visible until the next key, when initMark restores the
            // first message.
            txInfo.setText(strInfo3);

  			/// VIBRATION
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(300);
        }
    }

    /**
     * Also resets the info text, so each redraw clears an earlier mismatch message.
     */
    private void initMark() {
        txInfo.setText(strInfo1);

        tx1.setBackgroundResource(R.drawable.circle_grey_lt);
        tx2.setBackgroundResource(R.drawable.circle_grey_lt);
        tx3.setBackgroundResource(R.drawable.circle_grey_lt);
        tx4.setBackgroundResource(R.drawable.circle_grey_lt);
    }


    /**
     * Back is consumed and quits the app instead of just closing this screen; every other key
     * returns false as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPefect();
            return true;
        }

        return false;
    }

    /**
     * Backgrounds the task, finishes this activity, then kills the current process; nothing placed
     * after killProcess would run.
     */
    private void finishPefect() {
        moveTaskToBack(true); // 태스크를 백그라운드로 이동
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
