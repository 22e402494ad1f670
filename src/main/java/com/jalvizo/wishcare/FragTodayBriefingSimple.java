/*
 * Shows today's glucose readings and an HbA1c estimate from the shared application data.
 * onCreateView wires the "more" action, which opens BriefingList only when the network is up. It
 * subscribes to the app's subjectRx and starts with the loading indicator shown and the content
 * hidden. onStart and a subject value of 1 both run initProc, which picks the date entry matching
 * today (or an empty DTODate) and hands it to setData. setData clears and hides the fourteen
 * reading views, passes each positive reading to the view for its type code, and averages those
 * readings into the HbA1c figure. The subscription is disposed in onDestroyView.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.databinding.FragTodayBriefingSimpleBinding;
import io.reactivex.disposables.Disposable;

public class FragTodayBriefingSimple extends Fragment {
    /**
     * Set in onCreateView; every other method here dereferences it, so none may run before the
     * view is created.
     */
    FragTodayBriefingSimpleBinding binding;
    ShareApplication ShareApp;

    /**
     * Held so onDestroyView can dispose it; otherwise the subject would keep calling
     * isCheckSubscribe against a destroyed view.
     */
    private Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        // Null when no subscription was made; it is cleared after disposal so a repeated
        // onDestroyView skips it.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The cast requires the app's Application class to be ShareApplication, and getActivity()
        // is attached during onCreateView.
        ShareApp = (ShareApplication)getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_today_briefing_simple, container, false);
        View v = binding.getRoot();
        binding.txMore.setOnClickListener(view -> {
            // Connectivity is checked at tap time, not when the listener is set.
            if (!ShareApp.isNetWork()){
                Toast.makeText(getActivity(),
                        "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Intent intent = new Intent(getActivity(), BriefingList.class);
                getActivity().startActivity(intent);
            }
        });
        // A new subscription is made each time the view is created. The emitted Integer drives
        // isCheckSubscribe: 1 reloads and reveals, 2 hides, and other values do nothing.
        subjectDisposable = ShareApp.subjectRx.subscribe(subscribe -> isCheckSubscribe(subscribe));
        // Starting state until a 1 arrives. initProc in onStart may still set the no-data text
        // visible before then.
        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
        binding.txNodata.setVisibility(View.INVISIBLE);
        binding.hba1cLayout.setVisibility(View.INVISIBLE);
        binding.txMore.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Recomputing on every start means a change of day is reflected without waiting for a
        // subject event.
        initProc();
    }

    private void isCheckSubscribe(Integer integer) {
        try{
            // The boxed Integer is unboxed for the comparison, so a null value throws
            // NullPointerException, which is caught and logged below.
            if (integer == 1)
            {
                // Data is refreshed first, and only then is the indicator swapped for the "more"
                // action.
                initProc();
                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                binding.txMore.setVisibility(View.VISIBLE);
            }
            if (integer == 2)
            {
                // GONE removes the layout from measurement as well as hiding it. Nothing in this
                // class makes it visible again.
                binding.mainLayout.setVisibility(View.GONE);
                binding.txMore.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void initProc() {
        //날짜 갱신
        boolean getData = false;
        if (ShareApp.fullJson.date.size() > 0)
        {
            for (DTODate value : ShareApp.fullJson.date)
            {
                String tmpDate = value.getYyyymmdd();
                String today = ShareApp.getCurrentTime_YYYYMMDD();
                // contains rather than equals, so a stored string that holds today's date plus
                // extra characters (such as a time suffix) still matches. Only the first match is
                // used because of the break.
                if (tmpDate.contains(today))
                {
                    setData(value);
                    getData = true;
                    // This is needed because setData leaves the HbA1c layout untouched when the
                    // list is empty, so the layout is hidden here.
                    if (value.glucose.size() > 0) {
                        binding.txNodata.setVisibility(View.INVISIBLE);
                    } else {
                        binding.txNodata.setVisibility(View.VISIBLE);
                        binding.hba1cLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }

        //오늘 데이터가 없으면 빈 날짜로 갱신
        if (!getData)
        {
            // Without this, fields from an earlier call would stay on screen when today has no
            // entry.
            initDateUpdate();
        }
    }

    private void initDateUpdate() {
        DTODate date = new DTODate();
        date.setYyyymmdd(ShareApp.getCurrentTime_YYYYMMDD());
        // The new DTODate carries only the date. setData clears every text, and this method then
        // shows the no-data state.
        setData(date);
        binding.txNodata.setVisibility(View.VISIBLE);
        binding.hba1cLayout.setVisibility(View.INVISIBLE);
    }

    private void setData(DTODate value) { //값을 설정
        // Texts are blanked first so values from a previous day or call never remain, even when
        // the list is empty.
        try {
            //일단 데이터를 비워두고 시작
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

            // The views are hidden only when readings exist. With an empty list they keep their
            // previous visibility but show blank text.
            if (value.glucose.size() > 0) {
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

                int count = 0;
                int countTotal = 0;
                for (DTOGlucose glucose : value.glucose) {
                    int glucoseValue = glucose.getValue();
                    // Non-positive readings are neither displayed nor averaged.
                    if (glucoseValue <= 0) continue;

                    // Type codes not listed fall through with no view, yet they are still counted
                    // in the average below. A null type throws here, and the catch abandons the
                    // remaining readings.
                    switch (glucose.getType())
                    {
                        case "990": ShareApp.setBloodColorWithoutUnit(binding.blood990, "990", glucoseValue); break;
                        case "1a1": ShareApp.setBloodColorWithoutUnit(binding.blood1a1, "1a1", glucoseValue); break;
                        case "1a2": ShareApp.setBloodColorWithoutUnit(binding.blood1a2, "1a2", glucoseValue); break;
                        case "1b1": ShareApp.setBloodColorWithoutUnit(binding.blood1b1, "1b1", glucoseValue); break;
                        case "1b2": ShareApp.setBloodColorWithoutUnit(binding.blood1b2, "1b2", glucoseValue); break;
                        case "2a1": ShareApp.setBloodColorWithoutUnit(binding.blood2a1, "2a1", glucoseValue); break;
                        case "2a2": ShareApp.setBloodColorWithoutUnit(binding.blood2a2, "2a2", glucoseValue); break;
                        case "2b1": ShareApp.setBloodColorWithoutUnit(binding.blood2b1, "2b1", glucoseValue); break;
                        case "2b2": ShareApp.setBloodColorWithoutUnit(binding.blood2b2, "2b2", glucoseValue); break;
                        case "3a1": ShareApp.setBloodColorWithoutUnit(binding.blood3a1, "3a1", glucoseValue); break;
                        case "3a2": ShareApp.setBloodColorWithoutUnit(binding.blood3a2, "3a2", glucoseValue); break;
                        case "3b1": ShareApp.setBloodColorWithoutUnit(binding.blood3b1, "3b1", glucoseValue); break;
                        case "3b2": ShareApp.setBloodColorWithoutUnit(binding.blood3b2, "3b2", glucoseValue); break;
                        case "4a1": ShareApp.setBloodColorWithoutUnit(binding.blood4a1, "4a1", glucoseValue); break;
                    }
                    if (glucose.getType().contains("1a") || glucose.getType().contains("2a") || glucose.getType().contains("3a"))
                    {
                    }
                    if (glucose.getType().contains("1b") || glucose.getType().contains("2b") || glucose.getType().contains("3b"))
                    {
                    }
                    // Always true at this point because of the continue above.
                    if (glucoseValue > 0) {
                        countTotal += glucoseValue;
                        count += 1;
                    }
                }

                // Guards the division below against a count of zero.
                if (count > 0) {
                    binding.hba1cLayout.setVisibility(View.VISIBLE);
                    double resultDouble = 0.0;

                    // Integer division truncates. For readings 100 and 101, the sum is 201 and the
                    // average is 100.
                    int result = countTotal / count; //측정값 평균
                    // The returned string has any "%" stripped and is trimmed before parsing. For
                    // example, "6.5 %" becomes 6.5. Text that is not numeric throws
                    // NumberFormatException, which is caught and logged.
                    resultDouble = Double.parseDouble(ShareApp.bloodToHbA1c(result).replace("%","").trim());

                    ShareApp.setHba1cColor(binding.txHba1c, resultDouble);
                }
                else
                {
                    binding.hba1cLayout.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
