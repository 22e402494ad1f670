// Stands in for Google Fit's DataReadRequest: an aggregated step read over a time range, optionally bucketed by time.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    public final long startMillis;
    public final long endMillis;
    public final long bucketMillis;

    private DataReadRequest(Builder b) {
        startMillis = b.startMillis;
        endMillis = b.endMillis;
        bucketMillis = b.bucketMillis;
    }

    public static class Builder {
        private long startMillis, endMillis, bucketMillis;

        /**
         * The data type is ignored, so every read gives step counts, unlike Google Fit, which
         * records the type to aggregate.
         */
        public Builder aggregate(DataType type) { return this; }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() { return new DataReadRequest(this); }
    }
}
