/*
 * A bottom sheet in which the user sets minutes for one exercise, from 0 to 100, and sees the
 * calories computed from them. It reads `name`, `ratiokcal` and `progress` from its arguments. The
 * seek bar, the plus and minus buttons and the initial arguments all go through
 * `setCircularProgressView`, which updates both rings, both labels and the seek bar together. Save
 * refuses zero minutes; otherwise it passes the name, calories and minutes to the host activity's
 * `addItem`, which requires the host to be a `RegExercise`.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.guilhe.circularprogressview.CircularProgressView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

import mehdi.sakout.fancybuttons.FancyButton;

public class RegExerciseInfo extends BottomSheetDialogFragment {
    ShareApplication ShareApp;
    CircularProgressView circularMinute, circularKcal;
    TextView displayMinute, displayKcal, displayName;
    /**
     * The current minute value, kept equal to the seek bar's progress by
     * `setCircularProgressView`.
     */
    int nSeekBarValue = 0;
    SeekBar seekBar;

    // Bundle에서 넘오온 값
    String returnName = "";
    float returnRatioKcal = 0;
    int returnProgressValue = 0;

    View view = null;

    @Override
    public View onCreateView(final
                             @NonNull
                                     LayoutInflater inflater,
                             final
                             @Nullable
                                     ViewGroup container,
                             final
                             @Nullable
                                     Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reg_exercise_info, container, false);

        ShareApp = (ShareApplication) getActivity().getApplication();

        displayMinute = (TextView) view.findViewById(R.id.display_minute);
        displayKcal = (TextView) view.findViewById(R.id.display_kcal);
        displayName = (TextView) view.findViewById(R.id.name);

        circularMinute = (CircularProgressView) view.findViewById(R.id.circular_minute);
        circularKcal = (CircularProgressView) view.findViewById(R.id.circular_kcal);

        circularMinute.setMax(100);
        // The minute ring uses the same 0–100 scale as the seek bar; the calorie ring uses a
        // separate scale of 2000.
        circularKcal.setMax(2000);

        FancyButton fancyButton = (FancyButton) view.findViewById(R.id.fb_save);
        fancyButton.setRadius(70);
        fancyButton.setBackgroundColor(ShareApp.THEME_colorPrimary);
        fancyButton.setFocusBackgroundColor(this.getResources().getColor(R.color.caldroid_white));
        fancyButton.setOnClickListener(v -> {
            // Zero minutes is rejected with a toast, and the sheet stays open.
            if(seekBar.getProgress()<=0){

                Toast.makeText(getActivity(),"⏱ 시간을 설정해 주세요.", Toast.LENGTH_SHORT).show();
            }else {

                // The calories sent are the calorie ring's progress, i.e. the truncated integer
                // computed in `setCircularProgressView`.
                dismiss();
                ((RegExercise) getActivity()).addItem(displayName.getText().toString().trim(),
                        circularKcal.getProgress(), seekBar.getProgress());
            }
        });

        ImageView image_add = (ImageView) view.findViewById(R.id.add);
        image_add.setOnClickListener(
                v -> {
                    // The plus and minus steps are bounded to 0–100, matching the seek bar's
                    // maximum; at either end the click does nothing.
                    nSeekBarValue = seekBar.getProgress() + 1;
                    if (nSeekBarValue > 100) return;
                    setCircularProgressView(nSeekBarValue);
                });
        ImageView image_minus = (ImageView) view.findViewById(R.id.minus);
        image_minus.setOnClickListener(
                v -> {
                    nSeekBarValue = seekBar.getProgress() - 1;
                    if (nSeekBarValue < 0) return;
                    setCircularProgressView(nSeekBarValue);
                });

        // The seek bar is assigned after the button listeners are created; those listeners read
        // the field only when clicked, so the order works. It must exist before `setBundleValue`,
        // which updates it.
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                        setCircularProgressView(progressValue);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });

        setBundleValue();

        return view;
    }

    private void setCircularProgressView(int progressValue) {
        nSeekBarValue = progressValue;

        String strNum = String.valueOf(nSeekBarValue) + " 분";

        displayMinute.setText(strNum);
        circularMinute.setProgress(nSeekBarValue);

        // Calories are minutes times the ratio, truncated; for example, 7 minutes at 3.3 gives
        // 23.1, shown as 23.
        int kcal = (int) (nSeekBarValue * returnRatioKcal);

        strNum = String.valueOf(kcal) + " ㎉";

        displayKcal.setText(strNum);
        circularKcal.setProgress(kcal);

        // Keeps the seek bar in step when the change came from the buttons or from the arguments.
        seekBar.setProgress(nSeekBarValue);
    }

    private void setBundleValue() {
        try {

            Bundle args = getArguments();

            // If there are no arguments, `args` is null, and the exception is caught and logged,
            // leaving the defaults in place. Missing float or int keys read as 0, and a missing
            // name reads as null.
            returnName = args.getString("name");
            returnRatioKcal = args.getFloat("ratiokcal");
            returnProgressValue = args.getInt("progress");

            displayName.setText(returnName);
            setCircularProgressView(returnProgressValue);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
