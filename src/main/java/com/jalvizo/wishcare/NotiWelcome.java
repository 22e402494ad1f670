/*
 * Bottom sheet that shows a summary of glucose counts passed in as string arguments, then closes
 * itself after a short countdown. onCreateView inflates the layout and binds the views. It then
 * reads the five W* strings from the arguments and paints them through setValue. Finally it starts
 * the countdown and sets the bottom animation's visibility, in that order. A value equal to "0" is
 * greyed out with its text left untouched, and any other value is shown in white. The countdown
 * fills progressbar over interverSecond seconds and dismisses the sheet when it ends, and
 * onDestroy cancels it.
 */
package com.jalvizo.wishcare;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.github.guilhe.circularprogressview.CircularProgressView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

public class NotiWelcome extends BottomSheetDialogFragment {

    View view;
    ShareApplication ShareApp;

    public CircularProgressView progressbar,progressbar_aim;
    public TextView progressbar_aim_text;
    public TextView count_total, count_aim, empty, max, min;

    public LottieAnimationView lottie_display_bottom;

    public CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, passed to countDownTimer by onCreateView. Nothing here reads it
     * from the arguments, so the sheet stays open 5 seconds unless a caller changes the field
     * before the view is created.
     */
    public double interverSecond = 5;

    /**
     * Defaults to true and nothing in this class changes it, so lottieDisplayBottom shows the
     * animation unless a caller sets it false first.
     */
    public boolean isAnimatonBottom  = true;

    /**
     * These "0" defaults remain when the arguments cannot be read, and setValue then shows every
     * value greyed out.
     */
    public String WtextCountTotal = "0";
    public String WtextCountAim = "0";
    public String WtextMax = "0";
    public String WtextMin = "0";
    public String WtextEmpty = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops further ticks and the onFinish dismissal once the fragment is gone.
            // If the timer was never created, the resulting exception is only logged.
            countDownTimer.cancel();
            countDownTimer = null;
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.noti_welcome, container, false);

        // The cast assumes the host activity's Application object is a ShareApplication.
        ShareApp = (ShareApplication) getActivity().getApplication();

        progressbar = view.findViewById(R.id.progressbar);
        progressbar_aim = view.findViewById(R.id.progressbar_aim);
        progressbar_aim_text = view.findViewById(R.id.progressbar_aim_text);
        count_total = view.findViewById(R.id.count_total);
        count_aim = view.findViewById(R.id.count_aim);
        empty = view.findViewById(R.id.empty);
        max = view.findViewById(R.id.max);
        min = view.findViewById(R.id.min);
        lottie_display_bottom = view.findViewById(R.id.lottie_display_bottom);

        // If getArguments returns null, the first getString throws and the exception is logged, so
        // all five values keep their "0" defaults.
        try {
            Bundle mArgs = getArguments();

            WtextCountTotal = mArgs.getString("WtextCountTotal");
            WtextCountAim = mArgs.getString("WtextCountAim");
            WtextMax = mArgs.getString("WtextMax");
            WtextMin = mArgs.getString("WtextMin");
            WtextEmpty = mArgs.getString("WtextEmpty");
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        // Runs after the findViewById calls because it writes into those views.
        setValue();
        countDownTimer(interverSecond);

        lottieDisplayBottom();

        return view;
    }

    void setValue() {
        try {
            // A total of "0" skips the percentage entirely, so the division below never runs with
            // a zero total.
            if (WtextCountTotal.equals("0"))
                count_total.setTextColor(Color.LTGRAY);
            else {
                count_total.setTextColor(Color.WHITE);
                count_total.setText(WtextCountTotal + "회");

                // Share of in-range readings. For example, 3 in range out of 4 gives 3 / 4 * 100 =
                // 75, animated over 1500 ms and shown as " 75 %" because %3.0f pads to three
                // characters with no decimals.
                float percennt = ((Float.parseFloat(WtextCountAim) / Float.parseFloat(WtextCountTotal))) * 100; // float 로 캐스팅
                progressbar_aim.setProgress(percennt, true, 1500);
                progressbar_aim_text.setText(String.format("%3.0f", percennt) + " %");
            }

            if (WtextCountAim.equals("0"))
                count_aim.setTextColor(Color.LTGRAY);
            else {
                count_aim.setTextColor(Color.WHITE);
                count_aim.setText(WtextCountAim + "회");
            }

            if (WtextMax.equals("0"))
                max.setTextColor(Color.LTGRAY);
            else {
                max.setTextColor(Color.WHITE);
                max.setText(WtextMax);
            }

            if (WtextMin.equals("0"))
                min.setTextColor(Color.LTGRAY);
            else {
                min.setTextColor(Color.WHITE);
                min.setText(WtextMin);
            }

            if (WtextEmpty.equals("0"))
                empty.setTextColor(Color.LTGRAY);
            else {
                empty.setTextColor(Color.WHITE);
                empty.setText(WtextEmpty);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void countDownTimer(double interverSecond) {
        try {
            // Converts seconds to milliseconds and truncates to a long, so 5 becomes 5000 and 2.5
            // becomes 2500.
            long millis = Double.valueOf((interverSecond * 1000)).longValue();
            long millisInFuture = millis;
            // Ticks every 100 ms, so a 5000 ms countdown updates the bar about 50 times.
            long countDownInterval = 100;
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The long arithmetic runs before the float conversion, so the result is a
                    // whole percent. With millis 5000 and 2500 ms left, 250000 / 5000 = 50, and
                    // the bar shows 50.
                    float value = 100 - (((millisUntilFinished) * 100) / millis);
                    // Keeps the fill from going past 100.
                    if (value >= 100) value = 100;
                    progressbar.setProgress(value);
                }

                @Override
                public void onFinish() {
                    // Allowing state loss lets the sheet close even after the host has saved its
                    // instance state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }.start();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    void lottieDisplayBottom() {
        try {
            if (!isAnimatonBottom) {
                lottie_display_bottom.setVisibility(View.INVISIBLE);
            } else {
                lottie_display_bottom.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
