// Stands in for Google Fit's HistoryClient: reads the step counts given to Fitness.putSteps.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HistoryClient {

    /**
     * The task is already complete when returned and the steps come from Fitness.putSteps; Google
     * Fit completes it later with data read from the user's fitness history.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        if (request.bucketMillis > 0) {
            for (long start = request.startMillis; start < request.endMillis; start += request.bucketMillis) {
                buckets.add(new Bucket(Collections.singletonList(new DataSet(points(start, Math.min(start + request.bucketMillis, request.endMillis), true)))));
            }
            return Tasks.forResult(new DataReadResponse(buckets, new ArrayList<>()));
        }
        return Tasks.forResult(new DataReadResponse(buckets, Collections.singletonList(new DataSet(points(request.startMillis, request.endMillis, false)))));
    }

    /** Steps of the days starting in [start, end): their sum as one point, or one point per day. */
    private static List<DataPoint> points(long start, long end, boolean aggregate) {
        List<DataPoint> points = new ArrayList<>();
        int sum = 0;
        boolean any = false;
        synchronized (Fitness.steps) {
            for (Map.Entry<Long, Integer> e : Fitness.steps.subMap(start, end).entrySet()) {
                if (aggregate) { sum += e.getValue(); any = true; }
                else points.add(new DataPoint(e.getKey(), e.getValue()));
            }
        }
        if (any) points.add(new DataPoint(start, sum));
        return points;
    }
}
