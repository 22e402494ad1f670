// Stand-in for MPAndroidChart's ILineDataSet: what LineChart reads from a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getYVals();
    String getLabel();
    int getColor();
    int getCircleColor();
    float getCircleRadius();
    boolean isDrawCircleHoleEnabled();
    boolean isDrawFilledEnabled();
    boolean isDrawCubicEnabled();
    boolean isDrawValuesEnabled();
    void setValueTextSize(float size);
    float getValueTextSize();
    void setValueTextColor(int color);
    int getValueTextColor();
}
