// Stand-in for MPAndroidChart's YAxis: value labels, horizontal grid, minimum and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mDrawGridLines = true;
    private boolean mGranularityEnabled;
    private boolean mCustomAxisMin;
    private float mAxisMinimum;
    private DashPathEffect mGridDashPathEffect;

    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    /** With granularity the label step is at least 1. */
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setAxisMinValue(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }
    public boolean isAxisMinCustom() { return mCustomAxisMin; }
    /**
     * Gives 0 until setAxisMinValue is called, unlike MPAndroidChart, where the axis works out its
     * minimum from the chart data.
     */
    public float getAxisMinimum() { return mAxisMinimum; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public DashPathEffect getGridDashPathEffect() { return mGridDashPathEffect; }
}
