// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> mYVals;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;
    private int mCircleColor = 0xFF8CEAFF;
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private boolean mDrawCubic;
    private boolean mDrawValues = true;
    private float mValueTextSize = 9f;
    private int mValueTextColor = Color.BLACK;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    @Override public List<Entry> getYVals() { return mYVals; }
    @Override public String getLabel() { return mLabel; }
    public void setColor(int color) { mColor = color; }
    @Override public int getColor() { return mColor; }
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor() { return mCircleColor; }
    /**
     * The radius is kept as given, while MPAndroidChart converts it from dp to pixels and rejects
     * radii below 1.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawFilled(boolean enabled) { mDrawFilled = enabled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setDrawCubic(boolean enabled) { mDrawCubic = enabled; }
    @Override public boolean isDrawCubicEnabled() { return mDrawCubic; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    /**
     * The size is kept as given, while MPAndroidChart converts it from dp to pixels first.
     */
    @Override public void setValueTextSize(float size) { mValueTextSize = size; }
    @Override public float getValueTextSize() { return mValueTextSize; }
    @Override public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public int getValueTextColor() { return mValueTextColor; }
}
