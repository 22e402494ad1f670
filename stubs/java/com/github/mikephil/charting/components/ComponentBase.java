// Stand-in for MPAndroidChart's ComponentBase: text size (dp), text colour and enabled flag of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;
    protected boolean mEnabled = true;

    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
}
