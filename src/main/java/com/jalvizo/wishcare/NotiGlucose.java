/*
 * Bottom sheet with three lines of text, a center text colored by a numeric code, and Lottie
 * animations. It closes itself after a countdown. onCreateView reads the texts, animation type and
 * color code from the arguments, then applies the text, starts the timer and sets up the
 * animations. A button dismisses the sheet and opens MenuAlarm. The timer and animation helpers
 * work the same way as in NotiA.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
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

public class NotiGlucose  extends BottomSheetDialogFragment {

    View view;

    public CountDownTimer countDownTimer;

    public CircularProgressView progressbar;

    public TextView txTop;
    public TextView txCenter;
    public TextView txInfo;

    public LottieAnimationView lottie_display_bottom;

    public LottieAnimationView lottie_display_celebration;



    public LottieAnimationView lottie_display_left;

    public String GtextTop ="";
    public String GtextCenter ="";
    public String GtextInfo ="";

    /**
     * Not read from the arguments, so the sheet stays up for 2.5 seconds unless a caller sets this
     * public field before the view is created.
     */
    public double GinterverSecond =2.5;

    /**
     * This flag and the one below are never overridden by the arguments, so both stay true unless
     * a caller changes them.
     */
    public boolean GisAnimatonBottom =true;

    public boolean GisAnimatonLeft =true;

    public int GanimationType=3;

    /**
     * The codes 1, 2 and 3 select blue, red and dark gray for the center text. Any other value
     * keeps the color from the layout.
     */
    public int GtextCenterColor=0;



    ShareApplication ShareApp;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set in onCreate so the style is applied before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // Stops the ticks and the pending dismiss once the fragment is destroyed. Errors are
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

        view = inflater.inflate(R.layout.noti_glucose, container, false);

        ShareApp= (ShareApplication) getActivity().getApplication();

        progressbar = (CircularProgressView) view.findViewById(R.id.progressbar) ;

        txTop = (TextView) view.findViewById(R.id.txtop) ;
        txCenter = (TextView) view.findViewById(R.id.txcenter) ;

        txInfo = (TextView) view.findViewById(R.id.txinfo) ;

        lottie_display_bottom = (LottieAnimationView) view.findViewById(R.id.lottie_display_bottom);


        lottie_display_left = (LottieAnimationView) view.findViewById(R.id.lottie_display_left);



        View button = view.findViewById(R.id.btnalarm);

        // Dismisses the sheet first, then opens MenuAlarm from the hosting activity.
        button.setOnClickListener(v -> {

            dismissAllowingStateLoss();

            startActivity(new Intent(getActivity(), MenuAlarm.class));

        });


        try {

            // Missing keys give null or 0. A color code of 0 keeps the layout color, and a type of
            // 0 falls back to the walking animation.
            Bundle mArgs = getArguments();

            GtextTop=mArgs.getString("GtextTop");
            GtextCenter=mArgs.getString("GtextCenter");
            GtextInfo=mArgs.getString("GtextInfo");

            GanimationType=  mArgs.getInt("GanimationType");

            GtextCenterColor=  mArgs.getInt("GtextCenterColor");

        } catch (Exception e) {

            Logger.e(e.toString());

        }

        setValue();

        countDownTimer(GinterverSecond);

        lottieDisplayBottom();

        lottieDisplayLeft(GanimationType);

        return view;
    }

    void setValue() {

        try {

            txTop.setText(GtextTop);
            txInfo.setText(GtextInfo);
            txCenter.setText(GtextCenter);


            // The three checks are independent, but the field holds a single value, so at most one
            // of them applies.
            if (GtextCenterColor ==1 ){

                txCenter.setTextColor(getResources().getColor(R.color.color_diabetes_blue));

            }

            if (GtextCenterColor ==2 ){

                txCenter.setTextColor(getResources().getColor(R.color.color_diabetes_red));

            }

            if (GtextCenterColor ==3 ){

                txCenter.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

            }




        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


    public void countDownTimer(double interverSecond) {

        try {

            long mills =Double.valueOf(interverSecond*1000).longValue();

            countDownTimer = new CountDownTimer(mills, 100) {

                public void onTick(long millisUntilFinished) {

                    // Integer percent of time elapsed: with 2500 ms in total and 500 ms left, this
                    // is 100 - 50000/2500 = 80.
                    long percent = 100 - (millisUntilFinished * 100 / mills) ;

                    float inputPercent = (float) percent;

                    if(percent >= 100){

                        inputPercent = (float) 100;

                    }


                    progressbar.setProgress(inputPercent);

                }


                public void onFinish() {


                    // Allowing state loss lets the sheet close even if its host has already saved
                    // its state.
                    dismissAllowingStateLoss();



                }
            }.start();


        } catch (Exception e) {

            Logger.e(e.toString());

        }

    }


    void lottieDisplayBottom() {

        try{

            // Only the visibility changes here; no animation file is set in code.
            if(GisAnimatonBottom==false){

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

            if(GisAnimatonLeft){

                String lottieJson = "lottie/lottie-walk.json";

                // Types outside 1 to 5 keep the walking animation. The field default is 3 (clap),
                // but a missing argument resets it to 0, which gives walk.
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
