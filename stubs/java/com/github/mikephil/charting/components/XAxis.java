// Stand-in for MPAndroidChart's XAxis: labels below the chart, optional grid and axis line.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mSpaceBetweenLabels = 4;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    /** Free space between two labels, in characters. */
    public void setSpaceBetweenLabels(int characters) { mSpaceBetweenLabels = characters; }
    public int getSpaceBetweenLabels() { return mSpaceBetweenLabels; }
}
