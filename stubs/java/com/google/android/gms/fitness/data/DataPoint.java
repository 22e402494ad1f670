// Stands in for Google Fit's DataPoint: a step count over a time range.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class DataPoint {

    private final long startMillis;
    private final int steps;

    public DataPoint(long startMillis, int steps) {
        this.startMillis = startMillis;
        this.steps = steps;
    }

    public DataType getDataType() { return DataType.TYPE_STEP_COUNT_DELTA; }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMillis, TimeUnit.MILLISECONDS); }

    public Value getValue(Field field) { return new Value(steps); }
}
