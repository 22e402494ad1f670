/*
 * Bottom sheet that shows two lines of text and optional Lottie animations, then dismisses itself
 * when a countdown ends. onCreateView copies its settings from the fragment arguments into the
 * public fields. It then applies the text, starts the timer and sets up each animation view in
 * turn. The countdown fills the circular progress bar from 0 to 100 percent over the given
 * interval, and onDestroy cancels it so no tick or dismiss runs after the fragment is gone.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.github.guilhe.circularprogressview.CircularProgressView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotiA  extends BottomSheetDialogFragment {

    View view;

    public CountDownTimer countDownTimer;

    public CircularProgressView progressbar;

    public TextView txTop;
    public TextView txCenter;

    public LottieAnimationView lottie_display_bottom;
    public LottieAnimationView lottie_display_celebration;
    public LottieAnimationView lottie_display_left;

    public String AtextTop ="";
    public String AtextCenter ="";

    /**
     * Seconds until auto-dismiss. The value from the arguments replaces this default.
     */
    public double AinterverSecond =2.5;

    public boolean AisAnimatonBottom =true;
    public boolean AisAnimatonCelebration =false;
    public boolean AisAnimatonLeft =false;

    /**
     * Selects the left animation, 1 to 5. Any other value falls back to the walking animation.
     */
    public int AanimationType=1;

    ShareApplication ShareApp;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The style is set here because it must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // Cancelling stops any pending ticks and the pending dismiss. Any exception here is
            // only logged.
            countDownTimer.cancel();
            countDownTimer=null;

        } catch (Exception e) {

            Logger.e(e.toString());

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.noti_a, container, false);

        ShareApp= (ShareApplication) getActivity().getApplication();

        progressbar = (CircularProgressView) view.findViewById(R.id.progressbar) ;

        txTop = (TextView) view.findViewById(R.id.txtop) ;
        txCenter = (TextView) view.findViewById(R.id.txcenter) ;


        lottie_display_bottom = (LottieAnimationView) view.findViewById(R.id.lottie_display_bottom);
        lottie_display_celebration = (LottieAnimationView) view.findViewById(R.id.lottie_display_celebration);

        lottie_display_left = (LottieAnimationView) view.findViewById(R.id.lottie_display_left);



        try {

            // Missing keys return Bundle defaults (null, 0.0, false, 0), which replace the field
            // defaults. A null arguments bundle throws on the first get and leaves every field at
            // its default.
            Bundle mArgs = getArguments();

            AtextTop=mArgs.getString("AtextTop");
            AtextCenter=mArgs.getString("AtextCenter");

            AinterverSecond=mArgs.getDouble("AinterverSecond");

            AisAnimatonBottom=  mArgs.getBoolean("AisAnimatonBottom");
            AisAnimatonCelebration=  mArgs.getBoolean("AisAnimatonCelebration");
            AisAnimatonLeft=  mArgs.getBoolean("AisAnimatonLeft");

            AanimationType=  mArgs.getInt("AanimationType");

        } catch (Exception e) {

            Logger.e(e.toString());

        }

        // Every call below uses the views looked up above, so those lookups must come first.
        setValue();

        countDownTimer(AinterverSecond);

        lottieDisplayBottom();

        lottieDisplayCelebration();

        lottieDisplayLeft(AanimationType);

        return view;
    }

    void setValue() {

        try {

            txTop.setText(AtextTop);
            txCenter.setText(AtextCenter);

        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


    public void countDownTimer(double interverSecond) {

        try {

            // Converts seconds to milliseconds, so 2.5 becomes 2500.
            long mills =Double.valueOf(interverSecond*1000).longValue();

            countDownTimer = new CountDownTimer(mills, 100) {

                public void onTick(long millisUntilFinished) {

                    // Elapsed share in whole percent, using integer division: with 2500 ms in
                    // total and 1000 ms left, this is 100 - 100000/2500 = 60.
                    long percent = 100 - (millisUntilFinished * 100 / mills) ;

                    float inputPercent = (float) percent;

                    // Clamped so the bar never reads above 100.
                    if(percent >= 100){

                        inputPercent = (float) 100;

                    }


                    progressbar.setProgress(inputPercent);

                }


                public void onFinish() {


                    // Allowing state loss lets the sheet close even if the timer ends after the
                    // host has saved its state.
                    dismissAllowingStateLoss();



                }
            }.start();


        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


    void lottieDisplayCelebration() {

        try{

            if(AisAnimatonCelebration==false){

                lottie_display_celebration.setVisibility(View.INVISIBLE);

            }else {

                List<String> jsons = new ArrayList<>();

                jsons.add("lottie/lottie-celebration01.json");
                jsons.add("lottie/lottie-celebration03.json");

                // Math.random() is in [0,1), so the index is 0 or 1 and always inside the
                // two-entry list.
                String lottieJson = jsons.get((int) (Math.random() * jsons.size())).trim();

                lottie_display_celebration.setAnimation(lottieJson);

                lottie_display_celebration.setVisibility(View.VISIBLE);

            }



        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }



    void lottieDisplayBottom() {

        try{

            // Only the visibility changes here; no animation file is set in code.
            if(AisAnimatonBottom==false){

                lottie_display_bottom.setVisibility(View.INVISIBLE);

            }else {

                lottie_display_bottom.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


    void lottieDisplayLeft(int type) {

        try{

            if(AisAnimatonLeft){

                String lottieJson = "lottie/lottie-walk.json";

                // Unknown types, including 0 from a missing argument, keep the walking animation
                // set just above.
                switch (type) {

                    case 1:

                        lottieJson="lottie/lottie-walk.json";

                        break;

                    case 2:

                        lottieJson="lottie/lottie-gift.json";

                        break;

                    case 3:

                        lottieJson="lottie/lottie-clap.json";

                        break;

                    case 4:

                        lottieJson="lottie/lottie-crying.json";

                        break;

                    case 5:

                        lottieJson="lottie/lottie-typing.json";

                        break;

                }

                lottie_display_left.setAnimation(lottieJson);

                lottie_display_left.setVisibility(View.VISIBLE);



            }else {

                lottie_display_left.setVisibility(View.INVISIBLE);

            }

        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


}
