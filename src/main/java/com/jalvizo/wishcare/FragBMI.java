/*
 * Shows a body summary card with BMI, a daily calorie estimate and a standard weight. These come
 * from the first weight found in the loaded records and from the profile's height, sex and
 * activity level. On each start, if PREF_LAYOUT_BMI allows, initGetDataAndDisplay parses those
 * inputs into fields and sets one is* flag per valid input. setBmi, setKcal and setStandardWeight
 * then each draw a value only when the flags they need are set, else a dash; this order matters
 * because the setters read only the fields, not preferences. An app-wide Rx subject triggers a
 * redraw on value 1 and hides the card on value 2.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.databinding.FragBmiKcalBinding;
import io.reactivex.disposables.Disposable;

public class FragBMI extends Fragment {
    FragBmiKcalBinding binding;
    ShareApplication ShareApp;
    /**
     * Raw text from preferences and records; the parsed copies below are meaningful only while the
     * matching is* flag is true.
     */
    String strWeight = "";
    String strHeight = "";
    String strTypeActivity = "";
    String strSex = "";
    int nSex = 0;
    int nHeight = 0;
    int nTypeActivity = 0;
    double dWeight = 0;
    /**
     * Reset at the start of every initGetDataAndDisplay, so a value removed from the profile stops
     * being used by the three setters.
     */
    boolean isWeight = false, isHeight = false, isActivity = false, isSex = false;

    /**
     * Kept so onDestroyView can end the subscription; otherwise subject emissions would keep
     * reaching a binding whose view is gone.
     */
    private Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_bmi_kcal, container, false);
        final View view = binding.getRoot();

        // A new subscription is made for each view creation. The loading indicator made visible
        // below stays until the first value 1 arrives.
        subjectDisposable = ShareApp.subjectRx.subscribe(value -> {
            isCheckSubscribe(value);
        });
        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);

        binding.txMore.setOnClickListener(v -> {
            if (!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intentActivityWV = new Intent(getActivity(), MyProfile.class);
            startActivity(intentActivityWV);
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Defaults to true, so the card shows unless the preference has been set to false.
        if (ShareApp.pref.getBoolean("PREF_LAYOUT_BMI", true)) {
            binding.mainLayout.setVisibility(View.VISIBLE);
            initGetDataAndDisplay();
            setBmi();
            setKcal();
            setStandardWeight();
        } else {
            binding.mainLayout.setVisibility(View.GONE);
        }
    }

    private void isCheckSubscribe(Integer value) {
        // RX 구독 자들은 조건과 함께 값을 전달 받는다.
        try {
            if (value == 1) {

                // Re-running onStart re-reads preferences and recomputes every value before the
                // indicator is hidden. Value 2 collapses the card whatever the preference says.
                onStart();
                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
            }
            if (value == 2) {
                binding.mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void initGetDataAndDisplay() {
        binding.valueInfo.setText("");
        isWeight = false;
        isHeight = false;
        isActivity = false;
        isSex = false;
        try {
            strWeight = getWeight();
            strHeight = ShareApp.pref.getString("PREF_MYPROFILE_HEIGHT", "");
            strSex = ShareApp.pref.getString("PREF_MYPROFILE_SEX", "");
            strTypeActivity = ShareApp.pref.getString("PREF_MYPROFILE_TYPE_ACTIVITY", "");

            String strDisplay = "";
            // A blank input keeps a dash label and leaves its flag false. For example, weight 70,
            // height 175, sex 1 and activity 2 yield 70㎏ ・ 175㎝ ・ 남자 ・ 보통 활동.
            if (strWeight.trim().length() <= 0) {
                strDisplay = "몸무게 -";
            } else {
                strDisplay = strWeight.trim() + "㎏";
                dWeight = Double.parseDouble(strWeight.trim());
                isWeight = true;
            }

            if (strHeight.trim().length() <= 0) {
                strDisplay = strDisplay + " ・ 신장 -";
            } else {
                strDisplay = strDisplay + " ・ " + strHeight + "㎝";
                nHeight = Integer.parseInt(strHeight.trim());
                isHeight = true;
            }

            if (strSex.trim().length() <= 0) {
                strDisplay = strDisplay + " ・ 성별 -";
            } else {

                // Labels are chosen with contains, but the stored number comes from parseInt. A
                // value that is not a plain integer throws into the catch before valueInfo is set,
                // leaving the text empty and the flags after it false.
                if (strSex.contains("1")) {
                    strDisplay = strDisplay + " ・ 남자";
                }
                if (strSex.contains("2")) {
                    strDisplay = strDisplay + " ・ 여자";
                }
                nSex = Integer.parseInt(strSex.trim());
                isSex = true;
            }
            if (strTypeActivity.trim().length() <= 0) {
                strDisplay = strDisplay + " ・ 활동 -";
            } else {
                if (strTypeActivity.contains("1")) {
                    strDisplay = strDisplay + " ・ 가벼운 활동";
                }
                if (strTypeActivity.contains("2")) {
                    strDisplay = strDisplay + " ・ 보통 활동";
                }
                if (strTypeActivity.contains("3")) {
                    strDisplay = strDisplay + " ・ 심한 활동";
                }
                int nSelectTypeActivity = Integer.parseInt(strTypeActivity);
                nTypeActivity = nSelectTypeActivity;
                isActivity = true;
            }

            binding.valueInfo.setText(strDisplay);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * BMI is weight in kilograms divided by height in metres squared. For example, 70 kg and 175
     * cm give 70 / (1.75 × 1.75) ≈ 22.857, shown as 22.9 in light blue.
     */
    public void setBmi() {
        binding.valueBmi.setText("-");
        binding.valueBmi.setTextColor(getResources().getColor(R.color.caldroid_black));
        double dBmi = 0;
        try {
            // Both weight and height are needed; if either is missing, the dash and black colour
            // set above remain.
            if (isWeight && isHeight) {
                //체질량지수(Body Mass Index,BMI)=몸무게(kg) / 신장(m)2
                dBmi = (double) dWeight / ((float) nHeight / 100 * ((float) nHeight / 100));
                //체질량지수(BMI), 이에 따른 단계
                //18.5 미만- ~ 저체중
                //18.5 ∼ 23.0미만 - 보통
                //23.0 ∼ 25미만 - 과체중
                //25 ∼ 30 미만- 비만
                //30 이상 - 고도비만
                if (18.5 >= dBmi) {
                    // Each boundary value falls into the lower band: exactly 18.5 is grey, and
                    // exactly 23.0 is light blue.
                    binding.valueBmi.setTextColor(Color.parseColor("#777777"));
                } else if (18.5 < dBmi && dBmi <= 23.0) {
                    binding.valueBmi.setTextColor(getResources().getColor(R.color.light_blue_300));
                } else if (23.0 < dBmi && dBmi <= 25.0) {
                    binding.valueBmi.setTextColor(getResources().getColor(R.color.green_300));
                } else if (25.0 < dBmi && dBmi <= 30.0) {
                    binding.valueBmi.setTextColor(getResources().getColor(R.color.orange_500));
                } else if (30.0 < dBmi) {
                    binding.valueBmi.setTextColor(getResources().getColor(R.color.red_500));
                } else {
                    binding.valueBmi.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // %2.1f rounds to one decimal place; the 2 is only a minimum field width.
                binding.valueBmi.setText(String.format("%2.1f", dBmi));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Calories are weight times a per-activity factor, truncated to int: activity 1 uses 30,
     * activity 3 uses 40 and any other parsed value uses 35. So 70 kg gives 2100, 2800 or 2450 ㎉.
     * Only weight and activity are needed, not height.
     */
    public void setKcal() {
        binding.valueKcal.setText("-");
        int nKcal = 0;
        int nSelectTypeActivity = 0;
        try {
            if (isWeight && isActivity) {
                nSelectTypeActivity = nTypeActivity;
                if (nSelectTypeActivity == 1) { //가벼운 활동
                    nKcal = (int) (dWeight * 30);
                } else if (nSelectTypeActivity == 3) {//심한 활동
                    nKcal = (int) (dWeight * 40);
                } else { //보통 활동
                    nKcal = (int) (dWeight * 35);
                }
                binding.valueKcal.setText(String.format("%d ㎉", nKcal));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Standard weight is height in metres squared times 22 for sex 1 and times 21 for any other
     * value, so 175 cm gives 3.0625 × 22 = 67.4 ㎏ or × 21 = 64.3 ㎏. The local dWeight hides the
     * field, so the user's weight stored in the field is not changed.
     */
    public void setStandardWeight() {
        binding.valueWeight.setText("-");
        double dWeight = 0;
        try {
            if (isHeight && isSex) {
                if (nSex == 1) { //남성
                    dWeight = ((float) nHeight / 100 * ((float) nHeight / 100)) * 22;
                } else {
                    dWeight = ((float) nHeight / 100 * ((float) nHeight / 100)) * 21;
                }
                binding.valueWeight.setText(String.format("%2.1f ㎏", dWeight));
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Walks the date records in list order and each record's addinfo entries, returning the first
     * non-empty weight with a trailing .0 dropped, so 70.0 becomes 70 while 70.5 stays. An empty
     * list or any exception yields an empty string, which the caller treats as no weight.
     */
    private String getWeight() {
        String strWeight = "";
        try {
            if (ShareApp.fullJson.date.size() > 0) {
                for (DTODate list : ShareApp.fullJson.date) {
                    for (DTOAddInfo addInfo : list.addinfo) {
                        if (addInfo.getWeight().length() > 0) {
                            strWeight = addInfo.getWeight().trim().replaceAll("\\.0$", "");
                            return strWeight;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return strWeight;
    } //getWeight
}
