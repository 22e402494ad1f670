// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area, where lines are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() { return mContentRect; }
}
