/*
 * Fills a daily summary card for today from the shared application's full JSON. It shows glucose
 * readings per slot with before-meal, after-meal and overall averages and an HbA1c estimate, plus
 * average blood pressure and pulse, the HbA1c percent, weight and memo, medication and exercise
 * counts, and meal ratings. initProc picks today's date entry, or a blank one when none exists,
 * and setData writes every section, switching each icon between its coloured and grey drawable
 * depending on whether that section has data. This runs on every start and again when the
 * application's subject emits 1; emitting 2 hides the main layout.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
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
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.jalvizo.wishcare.databinding.FragTodayBriefingBinding;

import java.util.Locale;
import io.reactivex.disposables.Disposable;

public class FragTodayBriefing extends Fragment {

    FragTodayBriefingBinding binding;

    ShareApplication ShareApp;

    /**
     * Holds the subscription to ShareApp.subjectRx so onDestroyView can dispose it; without that,
     * emissions would keep calling into a binding whose views are gone.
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

        ShareApp = (ShareApplication)getActivity().getApplication();

        binding= DataBindingUtil.inflate(inflater, R.layout.frag_today_briefing,container,false);
        View view = binding.getRoot();

        binding.txMore.setOnClickListener(v -> {
            // Without a network connection only a long toast is shown, and the list screen is not
            // opened.
            if (!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(),"인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.",Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(getActivity(), BriefingList.class);
            getActivity().startActivity(intent);
        });

        subjectDisposable = ShareApp.subjectRx.subscribe(this::isCheckSubscribe);

        // Starting state: the spinner is visible, and the no-data text, HbA1c row and more link
        // are hidden. The first emission of 1 hides the spinner and shows the link; initProc from
        // onStart fills the data but leaves those two views as they are.
        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
        binding.txNodata.setVisibility(View.INVISIBLE);
        binding.hba1cLayout.setVisibility(View.INVISIBLE);
        binding.txMore.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the shared data on every start, so returning from another screen redraws the
        // card.
        initProc();
    }

    private void isCheckSubscribe(Integer integer) {
        try {
            // Signal 1 refreshes the card and ends the loading state, and signal 2 hides the whole
            // card and the more link. Any other value does nothing, and a null Integer throws on
            // unboxing and is only logged.
            if (integer == 1) {
                initProc();

                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                binding.txMore.setVisibility(View.VISIBLE);
            }
            if (integer == 2) {
                binding.mainLayout.setVisibility(View.GONE);
                binding.txMore.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void initProc() {
        // 1. 데이터 값이 있는지 체크
        if (ShareApp.fullJson.date.size() > 0) {
            boolean isPass = false;
            for (DTODate dtoDate : ShareApp.fullJson.date) {
                if (dtoDate.getYyyymmdd().contains(ShareApp.getCurrentTime_YYYYMMDD())) {
                    isPass = true;
                    setData(dtoDate);
                    // A day with entries but no glucose readings still shows its other sections,
                    // with the no-data text shown and the HbA1c row hidden.
                    if (dtoDate.glucose.size() > 0) {
                        binding.txNodata.setVisibility(View.INVISIBLE);
                    } else {
                        binding.txNodata.setVisibility(View.VISIBLE);
                        binding.hba1cLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
            // If there is no entry for today, or the list is empty, the card falls back to a blank
            // day so it still shows today's date and cleared fields.
            if (!isPass) {
                initDateUpdate();
            }
        } else {
            initDateUpdate();
        }
    }

    private void initDateUpdate() {
        // 첫 디폴트
        DTODate dtoDate = new DTODate();
        // Only the date is set, so setData draws today's header and treats every section as empty
        // where its lists are empty.
        dtoDate.setYyyymmdd(ShareApp.getCurrentTime_YYYYMMDD());
        setData(dtoDate);
        binding.txNodata.setVisibility(View.VISIBLE);
        binding.hba1cLayout.setVisibility(View.INVISIBLE);
    }

    private void setData(DTODate dtoDate) {

        // Every failure inside this block is caught and dropped, so an exception leaves all later
        // sections as they were. For example, a yyyymmdd shorter than eight characters fails at
        // the substring calls before any section is cleared.
        try {

            String day = ShareApp.getDateDay(dtoDate.getYyyymmdd(), "yyyyMMdd") + "요일";
            // Month and day are characters 4–5 and 6–7 of the yyyyMMdd key, so they keep their
            // leading zeros, e.g. 03 and 07.
            String month = dtoDate.getYyyymmdd().substring(4, 6);
            String date = dtoDate.getYyyymmdd().substring(6, 8);

            binding.dateMm.setText(month);
            binding.dateDd.setText(date);
            binding.day.setText(day);
            // Saturday (토요일) turns the month, day and weekday blue, Sunday (일요일) turns them red,
            // and other days use dark grey. Neither name contains the other, so the order of the
            // checks does not matter.
            if (day.contains("토요일")) {
                binding.dateMm.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                binding.dateDd.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                binding.day.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
            } else if (day.contains("일요일")) {
                binding.dateMm.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                binding.dateDd.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                binding.day.setTextColor(getResources().getColor(R.color.color_diabetes_red));
            } else {
                binding.dateMm.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                binding.dateDd.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                binding.day.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // 혈당

            binding.foodavgbefore.setText("");
            binding.foodavgafter.setText("");

            // Every slot label is cleared first so values from a previously shown day do not
            // linger.
            binding.blood990.setText("");
            binding.blood1a1.setText("");
            binding.blood1a2.setText("");
            binding.blood1b1.setText("");
            binding.blood1b2.setText("");
            binding.blood2a1.setText("");
            binding.blood2a2.setText("");
            binding.blood2b1.setText("");
            binding.blood2b2.setText("");
            binding.blood3a1.setText("");
            binding.blood3a2.setText("");
            binding.blood3b1.setText("");
            binding.blood3b2.setText("");
            binding.blood4a1.setText("");

            binding.txHba1c.setText("");

            int nBloodAvg = 0;
            int nCnt = 0;

            int nBloodAvg_before = 0;
            int nBloodAvg_After = 0;
            int nCalc_before = 0;
            int nCalc_after = 0;

            if (dtoDate.glucose.size() > 0) {

                // With readings present, every slot starts hidden. Each reading with a positive
                // value is then handed to setBloodColorWithoutUnit with its slot view, type key
                // and value.
                binding.blood990.setVisibility(View.GONE);
                binding.blood1a1.setVisibility(View.GONE);
                binding.blood1a2.setVisibility(View.GONE);
                binding.blood1b1.setVisibility(View.GONE);
                binding.blood1b2.setVisibility(View.GONE);
                binding.blood2a1.setVisibility(View.GONE);
                binding.blood2a2.setVisibility(View.GONE);
                binding.blood2b1.setVisibility(View.GONE);
                binding.blood2b2.setVisibility(View.GONE);
                binding.blood3a1.setVisibility(View.GONE);
                binding.blood3a2.setVisibility(View.GONE);
                binding.blood3b1.setVisibility(View.GONE);
                binding.blood3b2.setVisibility(View.GONE);
                binding.blood4a1.setVisibility(View.GONE);

                for (DTOGlucose dtoGlucose : dtoDate.glucose) {

                    int nVal = dtoGlucose.getValue();
                    // Zero or negative values are skipped, so they count toward none of the
                    // averages.
                    if (nVal <= 0) continue;

                    // Unknown type strings draw nothing but still take part in the overall average
                    // below.
                    switch (dtoGlucose.getType()) {
                        case "990":
                            ShareApp.setBloodColorWithoutUnit(binding.blood990, "990", nVal);
                            break;
                        case "1a1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood1a1, "1a1", nVal);
                            break;
                        case "1a2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood1a2, "1a2", nVal);
                            break;
                        case "1b1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood1b1, "1b1", nVal);
                            break;
                        case "1b2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood1b2, "1b2", nVal);
                            break;
                        case "2a1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood2a1, "2a1", nVal);
                            break;
                        case "2a2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood2a2, "2a2", nVal);
                            break;
                        case "2b1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood2b1, "2b1", nVal);
                            break;
                        case "2b2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood2b2, "2b2", nVal);
                            break;
                        case "3a1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood3a1, "3a1", nVal);
                            break;
                        case "3a2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood3a2, "3a2", nVal);
                            break;
                        case "3b1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood3b1, "3b1", nVal);
                            break;
                        case "3b2":
                            ShareApp.setBloodColorWithoutUnit(binding.blood3b2, "3b2", nVal);
                            break;
                        case "4a1":
                            ShareApp.setBloodColorWithoutUnit(binding.blood4a1, "4a1", nVal);
                            break;
                    }

                    // Types containing 1a, 2a or 3a count as before-meal, and types containing 1b,
                    // 2b or 3b count as after-meal. 990 and 4a1 match neither and only enter the
                    // overall average. For example, 1a1=100, 1b1=160 and 990=90 give before 100,
                    // after 160 and overall 350/3=116.
                    if (dtoGlucose.getType().contains("1a") || dtoGlucose.getType().contains("2a") || dtoGlucose.getType().contains("3a")) {
                        nBloodAvg_before = nBloodAvg_before + nVal;
                        nCalc_before++;
                    }

                    if (dtoGlucose.getType().contains("1b") || dtoGlucose.getType().contains("2b") || dtoGlucose.getType().contains("3b")) {
                        nBloodAvg_After = nBloodAvg_After + nVal;
                        nCalc_after++;
                    }

                    if (nVal > 0) {
                        nBloodAvg = nBloodAvg + nVal;
                        nCnt++;
                    }
                }

                if (nCnt > 0) {
                    binding.hba1cLayout.setVisibility(View.VISIBLE);

                    // Integer division truncates the mean before conversion. The % is removed from
                    // bloodToHbA1c's result so it can be parsed as a double for setHba1cColor.
                    int nAvg = nBloodAvg / nCnt;
                    double hba1c = Double.parseDouble(ShareApp.bloodToHbA1c(nAvg).replace("%", "").trim());
                    ShareApp.setHba1cColor(binding.txHba1c, hba1c);
                } else {
                    binding.hba1cLayout.setVisibility(View.INVISIBLE);
                }

                // A positive sum means at least one positive reading was counted, so the divisor
                // is never zero here.
                if (nBloodAvg_before > 0) binding.foodavgbefore.setText(String.valueOf(nBloodAvg_before / nCalc_before));
                if (nBloodAvg_After > 0) binding.foodavgafter.setText(String.valueOf(nBloodAvg_After / nCalc_after));

                binding.imgBeforeafter.setImageDrawable(getResources().getDrawable(R.drawable.icon_beforeafter));

            } else {
                binding.imgBeforeafter.setImageDrawable(getResources().getDrawable(R.drawable.icon_beforeafter_gray));
            }


            ////////////////////////////////////////////////////////////////////////////////////////
            // 혈압

            binding.pressure.setText("");
            binding.pulse.setText("");

            // Systolic, diastolic and pulse are each averaged only over entries where that value
            // is positive, using integer division: highs 120 and 131 give 125. A missing high or
            // low shows as " - ", e.g. " - /80", and a missing pulse shows as blank.
            if (dtoDate.pressure.size() > 0) {

                int nHigh = 0;
                int nHighCount = 0;
                int nLow = 0;
                int nLowCount = 0;
                int nPulse = 0;
                int nPulseCount = 0;

                for (DTOPressure dtoPressure : dtoDate.pressure) {

                    if (dtoPressure.getHigh() > 0) {
                        nHighCount++;
                        nHigh = nHigh + dtoPressure.getHigh();
                    }
                    if (dtoPressure.getLow() > 0) {
                        nLowCount++;
                        nLow = nLow + dtoPressure.getLow();
                    }
                    if (dtoPressure.getPulse() > 0) {
                        nPulseCount++;
                        nPulse = nPulse + dtoPressure.getPulse();
                    }
                }

                String sHigh = nHighCount > 0 ? String.valueOf(nHigh / nHighCount) : " - ";
                String sLow = nLowCount > 0 ? String.valueOf(nLow / nLowCount) : " - ";
                String sPulse = nPulseCount > 0 ? String.valueOf(nPulse / nPulseCount) : "";

                String sPressure = sHigh + "/" + sLow;

                binding.pressure.setText(sPressure);
                binding.pulse.setText(sPulse);

                binding.imgBloodPressure.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_pressure));

            } else {
                binding.imgBloodPressure.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_pressure_gray));
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // 추가기록

            binding.hba1c.setText("");
            binding.weight.setText("");
            binding.memo.setText("");

            // Icons start grey and turn coloured only when an addinfo entry supplies that value;
            // with several entries, later ones overwrite the text of earlier ones.
            binding.imgBloodPercent.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_percent_gray));
            binding.imgWeight.setImageDrawable(getResources().getDrawable(R.drawable.icon_weight_gray));
            binding.imgMemo.setImageDrawable(getResources().getDrawable(R.drawable.icon_memo_gray));

            for (DTOAddInfo dtoAddInfo : dtoDate.addinfo) {

                try {
                // A percent of exactly "0", or a blank one, is skipped, and a value like 7 is
                // shown as 7.0. Text that is not a number is logged and leaves the field
                // unchanged.
                if (!dtoAddInfo.getPercent().equals("0") && dtoAddInfo.getPercent().trim().length() > 0) {
                    binding.hba1c.setText(String.format(Locale.KOREA, "%.1f", Float.valueOf(dtoAddInfo.getPercent())));
                    binding.imgBloodPercent.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_percent));
                }
                } catch (NumberFormatException e) {
                    Logger.e(e.toString());
                }

                // 몸무게 소숫점
                try {
                // Trailing .0 is stripped before the zero test, so "0", "0.0" and a blank value
                // are all treated as no weight.
                if (!dtoAddInfo.getWeight().trim().replaceAll("\\.0$", "").equals("0") && dtoAddInfo.getWeight().trim().length() > 0) {

                    // 1.0 과 같이 데이터 입력되서 오는 경우 소숫점 때주기
                    if (dtoAddInfo.getWeight().trim().endsWith(".0")) {
                        binding.weight.setText(dtoAddInfo.getWeight().trim().replaceAll("\\.0$", ""));
                    } else {
                        binding.weight.setText(String.format(Locale.KOREA, "%.1f", Float.valueOf(dtoAddInfo.getWeight().trim().replaceAll("\\.0$", ""))));
                    }

                    binding.imgWeight.setImageDrawable(getResources().getDrawable(R.drawable.icon_weight));
                }
                } catch (NumberFormatException e) {
                    Logger.e(e.toString());
                }

                // Only the presence of memo text is shown, as the fixed label 메모; the memo itself
                // is never displayed.
                if (dtoAddInfo.getMemo().trim().length() > 0) {
                    binding.memo.setText("메모");
                    binding.imgMemo.setImageDrawable(getResources().getDrawable(R.drawable.icon_memo));
                }

            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // 복약

            binding.medicationcount.setText("");
            if (dtoDate.medication.size() > 0) {

                int nMedicationCnt = 0;
                for (DTOMedication dtoMedication : dtoDate.medication) {
                    // Entries with order 99 are left out of the count. Three entries with one at
                    // 99 show 2, and a list of only order-99 entries shows 0 with the coloured
                    // icon.
                    if (dtoMedication.getOrder() == 99) continue;
                    nMedicationCnt++;
                }

                binding.medicationcount.setText(String.valueOf(nMedicationCnt));
                binding.imgPill.setImageDrawable(getResources().getDrawable(R.drawable.icon_pill));
            } else {
                binding.imgPill.setImageDrawable(getResources().getDrawable(R.drawable.icon_pill_gray));
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // 운동

            binding.exercisecount.setText("");
            binding.imgExercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise_gray));

            // Starts from the number of exercise entries and subtracts each entry with order 0.
            // Any order-0 entry colours the icon and writes 0, so a day of only order-0 entries
            // shows 0. If other entries remain, their count replaces it, e.g. three entries with
            // one at order 0 show 2.
            int nExerciseCheck = dtoDate.exercise.size();
            for (DTOExercise dtoExercise : dtoDate.exercise) {

                if (dtoExercise.getOrder() == 0) {
                    binding.imgExercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise));
                    binding.exercisecount.setText("0");
                    nExerciseCheck--;
                }
            }
            if (nExerciseCheck > 0) {
                binding.imgExercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise));
                binding.exercisecount.setText(String.valueOf(nExerciseCheck));
            }
            ////////////////////////////////////////////////////////////////////////////////////////
            // 식사

            binding.food.setText("");
            binding.score.setText("");

            if (dtoDate.food.size() > 0) {
                int nFoodCheckGood = 0;
                int nFoodCheckBad = 0;
                int nFoodCheckScore = 0;

                for (DTOFood dtoFood : dtoDate.food) {
                    // Only meals with a positive rating are counted. Types containing 00 go into
                    // the first figure and all others into the second, shown as first/second, and
                    // the ratings are summed for the average.
                    if (dtoFood.getRating() > 0) {
                        if (dtoFood.getType().contains("00")) {
                            nFoodCheckGood++;
                        } else {
                            nFoodCheckBad++;
                        }

                        nFoodCheckScore += dtoFood.getRating();
                    }
                }

                binding.food.setText(String.valueOf(nFoodCheckGood) + "/" + String.valueOf(nFoodCheckBad));

                // The star score is the mean rating of the counted meals, e.g. ratings 4 and 2
                // give ★ 3.0. With no positive ratings this is 0/0, a NaN that fails the > 0 test,
                // so no score is shown.
                float nScore = (float)nFoodCheckScore / (float)(nFoodCheckGood + nFoodCheckBad);

                if (nScore > 0f) {
                    binding.score.setText("★ " + String.format(Locale.KOREA, "%.1f", nScore));
                }

                binding.imgFood.setImageDrawable(getResources().getDrawable(R.drawable.icon_food));
            } else {
                binding.imgFood.setImageDrawable(getResources().getDrawable(R.drawable.icon_food_gray));
            }

        } catch (Exception e) {
        }
    }

}
