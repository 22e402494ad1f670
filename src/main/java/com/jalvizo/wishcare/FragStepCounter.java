/*
 * Reads step counts through RxFitness and shows them as seven daily circular gauges with date
 * labels, the last one being today, then posts today's count to the application's step
 * notification. onCreateView sets each gauge's maximum, starts the read on a computation thread
 * with results delivered on the main thread, and shows or hides the section according to a saved
 * preference. printData walks the response's buckets in order, labels each slot with its date and
 * passes every data set to dumpDataSet along with the slot index. dumpDataSet writes the values
 * into the matching text and gauge, records each one in the application's step list, and keeps
 * slot 6 as today's total. All subscriptions live in one CompositeDisposable, which is cleared
 * when the view is destroyed.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOStepCounter;
import com.jalvizo.wishcare.databinding.FragStepCounterBinding;
import com.jalvizo.wishcare.rx.RxFitness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FragStepCounter extends Fragment {
    ShareApplication                 ShareApp;
    FragStepCounterBinding binding;
    View                             view;

    /**
     * Set only from slot 6 in dumpDataSet. It stays 0 if no data reaches that slot, and it is the
     * value the delayed notification reports.
     */
    int                              todayStepcounter = 0;
    /**
     * The full-circle value for every gauge; a day with 5000 steps is half of this range.
     */
    int                              STEPCOUNTMAX = 10000;

    CompositeDisposable              compositeDisposable = new CompositeDisposable();

    /**
     * Month.day format for the labels under the gauges.
     */
    SimpleDateFormat                 mdyFormat_Date = new SimpleDateFormat("MM.dd", Locale.KOREA);
    /**
     * Compact yyyyMMdd day key stored in each DTOStepCounter.
     */
    SimpleDateFormat                 mdyFormat_Date_yyyymmdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp     = (ShareApplication) getActivity().getApplication();
        binding      = DataBindingUtil.inflate(inflater, R.layout.frag_step_counter, container, false);
        View v       =  binding.getRoot();

        try {
            binding.circluarprogressview0.setMax(STEPCOUNTMAX);
            binding.circluarprogressview1.setMax(STEPCOUNTMAX);
            binding.circluarprogressview2.setMax(STEPCOUNTMAX);
            binding.circluarprogressview3.setMax(STEPCOUNTMAX);
            binding.circluarprogressview4.setMax(STEPCOUNTMAX);
            binding.circluarprogressview5.setMax(STEPCOUNTMAX);
            binding.circluarprogressview6.setMax(STEPCOUNTMAX);
            binding.avloadingIndicatorView.setVisibility(View.GONE);
            // The fitness read runs on the computation scheduler and printData runs on the main
            // thread, where touching the views is allowed; errors are only logged.
            Disposable disposable = RxFitness.getStepCounterDataSetFull(getActivity())
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> printData(response)
                            ,throwable -> {
                                    Logger.e(throwable.toString());
                            }
                            );
            // Added so onDestroyView can stop delivery once the views are gone.
            compositeDisposable.add(disposable);

            // The section is shown unless the preference has been saved as false.
            boolean isShow      = ShareApp.pref.getBoolean("PREF_LAYOUT_STEPCOUNT", true);
            if(isShow) {
                binding.mainLayout.setVisibility(View.VISIBLE);
            } else {
                binding.mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the subscriptions but leaves the container usable if a new view is
        // created later.
        compositeDisposable.clear();
    }

    private void printData(DataReadResponse dataReadResult) {
        try {
            // If the DataReadRequest object specified aggregated data, dataReadResult will be returned as buckets containing DataSets, instead of just DataSets.
            if (dataReadResult.getBuckets().size() > 0) {
                // Each bucket fills one slot, numbered in the order the response lists them.
                int i = 0;
                for (Bucket bucket : dataReadResult.getBuckets()) {
                    // 날짜설정
                    Calendar cal = new GregorianCalendar();
                    // Slot i is 6 - i days back, so slot 0 is six days ago and slot 6 is today.
                    // The calendar starts at the current moment, so the labels follow the device's
                    // date rather than the bucket's own times.
                    cal.add(Calendar.DATE, -(6 - i));
                    // Only slots 0 to 6 have views. A later bucket gets no label, but its data
                    // sets still go to dumpDataSet, which also ignores indexes past 6.
                    switch (i) {
                        case 0:binding.circluardate0.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 1:binding.circluardate1.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 2:binding.circluardate2.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 3:binding.circluardate3.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 4:binding.circluardate4.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 5:binding.circluardate5.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                        case 6:binding.circluardate6.setText(mdyFormat_Date.format(cal.getTimeInMillis()).toString());    break;
                    }

                    for (DataSet dataSet : bucket.getDataSets()) {
                        dumpDataSet(dataSet, i);
                    }
                    i++;
                }
            } else if (dataReadResult.getDataSets().size() > 0) {
                // Without buckets, each data set takes the next slot in turn, and the date labels
                // are left as they were.
                int i = 0;
                for (DataSet dataSet : dataReadResult.getDataSets()) {
                    dumpDataSet(dataSet, i);
                    i++;
                }
            }

            // The no-argument Handler uses the looper of the calling thread, which here is the
            // main thread. The notification receives whatever todayStepcounter holds when it
            // fires.
            new Handler().postDelayed(() -> {
                ShareApp.noti.notiProcStepCounter(getContext(), todayStepcounter);
            }, 2000);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Each data point's field values go to slot i's text and gauge. With several points or fields,
     * the last value written is the one left on screen, while every value is appended to the
     * shared list.
     */
    private void dumpDataSet(DataSet dataSet, int i) {
        try {
            for (DataPoint dp : dataSet.getDataPoints()) {
                for (Field field : dp.getDataType().getFields()) {
                    DTOStepCounter dtoStepCounter = new DTOStepCounter();

                    long startTime = dp.getStartTime(TimeUnit.MILLISECONDS);
                    // The day key comes from the data point's own start time, unlike the gauge
                    // labels.
                    String today                   = mdyFormat_Date_yyyymmdd.format(startTime);
                    dtoStepCounter.setYyyymmdd     (today);

                    dtoStepCounter.setCounters(dp.getValue(field).asInt());
                    // Appended to the application-wide list on every load, so each read adds more
                    // entries.
                    ShareApp.arrayListStepCounters.add(dtoStepCounter);

                    switch (i) {
                        case 0:
                            binding.stepCounter0.setText(dp.getValue(field).toString());
                            // The gauge animates to the value parsed as a float; 5000 against the
                            // 10000 maximum fills half the range.
                            binding.circluarprogressview0.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 1:
                            binding.stepCounter1.setText(dp.getValue(field).toString());
                            binding.circluarprogressview1.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 2:
                            binding.stepCounter2.setText(dp.getValue(field).toString());
                            binding.circluarprogressview2.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 3:
                            binding.stepCounter3.setText(dp.getValue(field).toString());
                            binding.circluarprogressview3.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 4:
                            binding.stepCounter4.setText(dp.getValue(field).toString());
                            binding.circluarprogressview4.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 5:
                            binding.stepCounter5.setText(dp.getValue(field).toString());
                            binding.circluarprogressview5.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            break;
                        case 6:
                            binding.stepCounter6.setText(dp.getValue(field).toString());
                            binding.circluarprogressview6.setProgress(Float.parseFloat(dp.getValue(field).toString()), true);
                            // This count feeds the notification posted from printData.
                            todayStepcounter = Integer.parseInt(dp.getValue(field).toString());    // 오늘의 걸음수를 구함
                            break;
                    }
                }

                // Runs after every data point, so today's count becomes visible as soon as any
                // point arrives.
                binding.avloadingIndicatorView.setVisibility(View.GONE);
                binding.stepCounter6.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
