// Stand-in for MPAndroidChart's LineData: x labels plus the line data sets; value styling applies to every set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;
    private ValueFormatter mValueFormatter;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() { return mXVals; }
    public List<ILineDataSet> getDataSets() { return mDataSets; }
    /**
     * The formatter stays on LineData here, while MPAndroidChart's ChartData also hands it to
     * every data set.
     */
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setValueTextColor(int color) {
        for (ILineDataSet set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (ILineDataSet set : mDataSets) set.setValueTextSize(size);
    }
}
