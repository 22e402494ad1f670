/*
 * Shows the latest recorded weight and blood pressure, each with how many days ago it was entered.
 * The rendering happens in onStart, and also when ShareApp.subjectRx emits 1. onStart sorts
 * ShareApp.fullJson.date newest first. setWeight and sePressure then walk that list, skip dates
 * after today, and show the first usable entry. Tapping either panel opens RegMenu for today's
 * date with a tab index. The Rx subscription is created in onCreateView and disposed in
 * onDestroyView.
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
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.jalvizo.wishcare.databinding.FragWeightPressureBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import io.reactivex.disposables.Disposable;

public class FragWeightPressure extends Fragment{

    FragWeightPressureBinding binding;
    ShareApplication ShareApp;

    /**
     * Today as a YYYYMMDD integer; it stays 0 if parsing fails, and then every record is skipped
     * as a future date.
     */
    int todayYYYYMMDDInt = 0;
    /**
     * After onStart this refers to the list inside ShareApp.fullJson, so the sort below reorders
     * that shared list.
     */
    ArrayList<DTODate> arryTmpDate;

    public FragWeightPressure(){}

    private Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        // Disposing stops isCheckSubscribe from touching this binding after the view is destroyed.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_weight_pressure, container, false);
        View view = binding.getRoot();

        // Emissions from the shared subject: 1 re-runs onStart and hides the loading indicator,
        // and 2 hides the panel.
        subjectDisposable = ShareApp.subjectRx.subscribe(integer -> {
            isCheckSubscribe(integer);
        });

        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);

        binding.weightLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RegMenu.class);
            intent.putExtra("ID_YYYYMMDD", ShareApp.getCurrentTime_YYYYMMDD());
            // Weight opens RegMenu with tab index 5 and pressure with 4, both for today's date.
            intent.putExtra("ID_TAB_INDEX", 5);
            startActivity(intent);
        });

        binding.pressureLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RegMenu.class);
            intent.putExtra("ID_YYYYMMDD", ShareApp.getCurrentTime_YYYYMMDD());
            intent.putExtra("ID_TAB_INDEX", 4);
            startActivity(intent);
        });

        //오늘날자
        try {
            todayYYYYMMDDInt = Integer.parseInt(ShareApp.getCurrentTime_YYYYMMDD());
            arryTmpDate = new ArrayList<>();
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The preference defaults to true, so the panel shows unless it has been turned off.
        if(ShareApp.pref.getBoolean("PREF_LAYOUT_WEIGHTPRESSURE", true)){
            binding.mainLayout.setVisibility(View.VISIBLE);
            arryTmpDate = ShareApp.fullJson.date;
            // Newest first, so each loop below stops at the most recent qualifying record.
            Collections.sort(arryTmpDate, comparator);
            setWeight();
            sePressure();
        }
        else{
            binding.mainLayout.setVisibility(View.GONE);
        }
    }

    private void isCheckSubscribe(Integer no){
        try {
            if (no == 1) {
                onStart();
                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
            }
            if (no == 2){
                binding.mainLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }
    }

    // 날자 기준 소트 : YYYYMMDD
    Comparator<DTODate> comparator = (DTODate s1, DTODate s2) ->
            s2.getYyyymmdd().compareTo(s1.getYyyymmdd()); //desc

    /**
     * 가장 최신 체중정보 display
     */
    private void setWeight(){
        // Sets the placeholders first, so they stay shown when no record qualifies or an exception
        // is logged.
        try {
            binding.dateWeight.setText("등록해 주세요.");
            binding.valueWeight.setText("기록없음");
            if (arryTmpDate.size() > 0) {
                for (DTODate tmpDate : arryTmpDate) {

                    // 오늘 날자 이후 제외
                    if (Integer.parseInt(tmpDate.getYyyymmdd()) > todayYYYYMMDDInt)
                        continue;

                    for (DTOAddInfo tmpAdd : tmpDate.addinfo) {
                        //수치정보가 있으면 가장 최신정보로 display
                        if (tmpAdd.getWeight().length() > 0) {
                            binding.dateWeight.setText(displayDateInfo(tmpDate.getYyyymmdd()));

                            // Removes a trailing dot followed only by zeros. For example "65.0"
                            // becomes "65 ㏏", while "65.50" is left as it is.
                            String weight = tmpAdd.getWeight().trim().replaceAll("\\.0+$", "") + " ㏏";
                            binding.valueWeight.setText(weight);
                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }
    }

    /**
     * 가장 최신 혈압정보 display
     */
    private void sePressure(){
        try {
            binding.datePressure.setText("등록해 주세요.");
            binding.valuePressure.setText("기록없음");

            if (arryTmpDate.size() > 0) {
                for (DTODate tmpDate : arryTmpDate) {

                    // 오늘 날자 이후 제외
                    if (Integer.parseInt(tmpDate.getYyyymmdd()) > todayYYYYMMDDInt)
                        continue;

                    for (DTOPressure tmpPressure : tmpDate.pressure){
                        // A record counts if any one of high, low or pulse is positive.
                        if( tmpPressure.getPulse() > 0 || tmpPressure.getHigh() > 0 || tmpPressure.getLow() > 0 ){
                            binding.datePressure.setText(displayDateInfo(tmpDate.getYyyymmdd()));
                            StringBuffer stringBuffer = new StringBuffer();
                            // Values are joined as high・low・pulse, and any value that is not
                            // positive shows as a heart symbol. For example high 120, low 80,
                            // pulse 0 shows 120・80 followed by the heart.
                            if(tmpPressure.getHigh() > 0)
                                stringBuffer.append(String.valueOf(tmpPressure.getHigh()));
                            else
                                stringBuffer.append(" \u2764\ufe0e\ufe0e ");

                            stringBuffer.append("・");

                            if(tmpPressure.getLow() > 0)
                                stringBuffer.append(String.valueOf(tmpPressure.getLow()));
                            else
                                stringBuffer.append(" \u2764\ufe0e\ufe0e\ufe0e ");

                            stringBuffer.append("・");

                            if(tmpPressure.getPulse() > 0)
                                stringBuffer.append(String.valueOf(tmpPressure.getPulse()));
                            else
                                stringBuffer.append(" \u2764\ufe0e\ufe0e\ufe0e ");

                            binding.valuePressure.setText(stringBuffer.toString());

                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }
    }

    /**
     * Turns the day difference from today into a label: 0 gives today, 1 gives yesterday, and for
     * example 3 gives "3일전 등록". A negative difference or an exception returns the check mark.
     */
    private String displayDateInfo(String displayDate){
        String showDate = "\u2714\ufe0e";
        int diffDate = 0;
        try {
            diffDate = ShareApp.doDiffOfDateToday(displayDate);
            if (diffDate < 0)
                return showDate;
            switch (diffDate) {
                case 0:
                    showDate = "오늘 등록";
                    break;
                case 1:
                    showDate = "어제 등록";
                    break;
                default:
                    showDate = String.valueOf(diffDate) + "일전 등록";
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }
        return showDate;
    }

}
