package com.jalvizo.wishcare.rx;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Google Fit reads as RxJava streams.
 */
public class RxFitness {

    /**
     * Step counts of the last 7 days, one daily bucket each, the first 6 days ago and the last
     * today. The read blocks, so subscribe on a background scheduler.
     */
    public static Observable<DataReadResponse> getStepCounterDataSetFull(Activity activity) {
        return Observable.fromCallable(() -> {
            Calendar cal = Calendar.getInstance();
            long endTime = cal.getTimeInMillis();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DATE, -6);
            long startTime = cal.getTimeInMillis();

            DataReadRequest request = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();

            return Tasks.await(Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).readData(request));
        });
    }
}
