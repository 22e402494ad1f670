/*
 * Shows a pregnancy card with the baby's name, the due date, the days remaining, the current week
 * and day, and a progress bar. onStart first clears the fields and hides the card unless the baby
 * widget preference is on and the stored profile type contains 3. It then fills name and due date
 * from preferences, and setDisplayInfo derives the counts from the due date. Tapping the more link
 * opens the profile type screen.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragBabyInfoBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragBabyInfo extends Fragment {
    FragBabyInfoBinding binding;
    ShareApplication ShareApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_baby_info, container, false);
        final View view = binding.getRoot();

        // 상세 설정
        binding.txMore.setOnClickListener(v -> {
            startActivity(new Intent(this.getActivity(), MyProfileTypeDiabetes.class));
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {

            // The fields are cleared first, so a missing or unparsable due date leaves them blank
            // instead of showing values from an earlier start.
            binding.progressbar.setProgress(0);
            binding.txWeek.setText("");
            binding.txRemain.setText("");
            // The profile type defaults to 1, so with no stored type the card is hidden.
            if (!ShareApp.pref.getBoolean("PREF_BABY_WIDGET_DISPLAY", true) || !ShareApp.pref.getString("PREF_MYPROFILE_TYPE_DIBETES", "1").contains("3")) {
                binding.mainLayout.setVisibility(View.GONE);
                return;
            } else {
                binding.mainLayout.setVisibility(View.VISIBLE);
            }
            // 초기 세팅
            // 아기이름 세팅
            String name = ShareApp.pref.getString("PREF_BABY_NAME", "");
            if (name.trim().length() > 0) {
                name = "❤ " + name;
            } else {
                name = "❤ " + "아기 이름";
            }
            binding.txName.setText(name);
            // 출산예정일 세팅
            String day = ShareApp.pref.getString("PREF_BABY_DAY", "");
            if (day.trim().length() > 0) {
                binding.txDay.setText(day);
            } else {
                binding.txDay.setText("출산 예정일을 설정해 주세요.");
            }
            setDisplayInfo(day);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Pregnancy start is taken as 280 days before the due date. The Korean year, month and day
     * markers and all spaces are stripped, and only an eight-digit yyyyMMdd remainder is used; any
     * other length leaves the cleared fields as they are.
     */
    private void setDisplayInfo(String expectedDay) {

        Date today;
        Date startDay;
        Date lastDay;
        try {
            String day = expectedDay.replace("년", "").replace("월", "").replace("일", "").replace(" ", "").trim();
            if (day.length() > 0) {
                if (day.length() == 8) { // yyyyMMdd
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    Date date = formatter.parse(day);
                    // 현재 날짜/시간 등의 각종 정보 얻기
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    lastDay = cal.getTime(); //예정일
                    cal.add(Calendar.DAY_OF_YEAR, -280); // 최종 임신 기간
                    startDay = cal.getTime();
                    today = new Date();
                    int remaindDay = ShareApp.doDiffOfDate(today, lastDay);

                    // A non-zero remainder is shown one higher than doDiffOfDate returns, while
                    // zero is shown as is.
                    if (remaindDay == 0) {
                        binding.txRemain.setText(remaindDay + "일 남음");
                    } else {
                        binding.txRemain.setText((remaindDay + 1) + "일 남음");
                    }
                    // 현재일 계산
                    int days = ShareApp.doDiffOfDate(startDay, today);
                    // Outside 0 to 280 remaining days, the text falls back to the due-date label
                    // and no week is shown, but the progress bar still receives days.
                    if (remaindDay > 280 || remaindDay < 0) {
                        binding.txRemain.setText("출산예정일");
                        binding.txWeek.setText("");
                    } else {
                        // Elapsed days are split into whole weeks and leftover days; for example,
                        // 100 days gives 14주 2일.
                        int week = (int) (days / 7);
                        int dayRest = (days % 7);
                        String strWeek = week + "주 " + dayRest + "일";
                        binding.txWeek.setText(strWeek);
                    }
                    binding.progressbar.setProgress(days);
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
