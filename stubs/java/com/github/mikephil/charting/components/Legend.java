// Stand-in for MPAndroidChart's Legend: one colour box and label per data set, drawn below the chart on the left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_LEFT }

    // BELOW_CHART_LEFT is the only position, and LineChart always draws the legend there.
    public void setPosition(LegendPosition position) { }
}
