// Stand-in for MPAndroidChart's LineChart: draws its LineData (lines, circles, values, grid, limit lines,
// labels, legend, description) on a Canvas, with an X/Y reveal animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Unlike the library's chart, this view handles no touch at all, so taps do not highlight values
 * and there is no dragging or scaling. Only the left axis's grid lines, limit lines, minimum and
 * granularity shape the chart. The right axis, when enabled, only repeats the left labels, where
 * the library gives it its own range, grid and limit lines.
 */
public class LineChart extends View {
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private LineData mData;
    private String mDescription = "";
    private String mNoDataText = "";
    private boolean mDrawGridBackground = true;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setDescription(String description) { mDescription = description; }
    public void setNoDataTextDescription(String text) { mNoDataText = text; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    // This chart neither scales nor pans.
    public void setPinchZoom(boolean enabled) { }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public void animateXY(int durationX, int durationY) {
        final float dx = Math.max(1, durationX), dy = Math.max(1, durationY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(dx, dy));
        animator.setDuration((long) Math.max(dx, dy));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            mPhaseX = Math.min(1f, t / dx);
            mPhaseY = Math.min(1f, t / dy);
            invalidate();
        });
        mPhaseX = 0f;
        mPhaseY = 0f;
        animator.start();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
    }

    private void stroke(int color, float widthDp) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    private String yLabel(float v, float step) {
        return step >= 1f ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float w = getWidth(), h = getHeight();
        if (mData == null || mData.getDataSets().isEmpty()) {
            text(0xFFF7BD33, 12f, Paint.Align.CENTER);
            // In this stub setNoDataTextDescription sets the only no-data text, so if it is never
            // set the view stays blank. The library also shows its own default message here.
            c.drawText(mNoDataText == null ? "" : mNoDataText, w / 2, h / 2, mPaint);
            return;
        }
        List<String> xVals = mData.getXVals();

        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets())
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        if (yMin > yMax) { yMin = 0f; yMax = 1f; }
        if (mAxisLeft.isAxisMinCustom()) yMin = mAxisLeft.getAxisMinimum();
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;
        double raw = (yMax - yMin) / 5.0, mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        float step = (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag);
        if (mAxisLeft.isGranularityEnabled()) step = Math.max(step, 1f);
        yMax = (float) Math.ceil(yMax / step) * step;

        // Content area: room for Y labels on enabled sides, X labels and legend below.
        text(mAxisLeft.getTextColor(), mAxisLeft.getTextSize(), Paint.Align.RIGHT);
        float yLabelW = mPaint.measureText(yLabel(yMax, step)) + dp(6);
        float pad = dp(8);
        float legendH = mLegend.isEnabled() ? dp(mLegend.getTextSize()) * 1.8f : 0f;
        float xLabelH = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.6f : 0f;
        RectF r = mViewPortHandler.getContentRect();
        r.set(mAxisLeft.isEnabled() ? yLabelW : pad, pad + dp(6),
                w - (mAxisRight.isEnabled() ? yLabelW : pad), h - pad - legendH - xLabelH);
        float yScale = r.height() / (yMax - yMin);
        int count = Math.max(1, xVals.size());
        float xStep = count > 1 ? r.width() / (count - 1) : 0f;

        if (mDrawGridBackground) {
            mPaint.reset();
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }

        // Y grid and labels
        for (int i = 0, lines = Math.round((yMax - yMin) / step); i <= lines; i++) {
            float v = yMin + i * step;
            float y = r.bottom - (v - yMin) * yScale;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                stroke(Color.rgb(200, 200, 200), 1f);
                mPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
                mPath.reset();
                mPath.moveTo(r.left, y);
                mPath.lineTo(r.right, y);
                c.drawPath(mPath, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                text(mAxisLeft.getTextColor(), mAxisLeft.getTextSize(), Paint.Align.RIGHT);
                c.drawText(yLabel(v, step), r.left - dp(3), y + mPaint.getTextSize() / 3, mPaint);
            }
            if (mAxisRight.isEnabled()) {
                text(mAxisRight.getTextColor(), mAxisRight.getTextSize(), Paint.Align.LEFT);
                c.drawText(yLabel(v, step), r.right + dp(3), y + mPaint.getTextSize() / 3, mPaint);
            }
        }

        // X grid, axis line and labels
        text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
        float maxLabelW = 0f;
        for (String s : xVals) maxLabelW = Math.max(maxLabelW, mPaint.measureText(s));
        float need = maxLabelW + mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
        int every = xStep > 0 ? Math.max(1, (int) Math.ceil(need / xStep)) : 1;
        for (int i = 0; i < xVals.size(); i++) {
            float x = count > 1 ? r.left + i * xStep : r.centerX();
            if (mXAxis.isDrawGridLinesEnabled()) {
                stroke(Color.rgb(200, 200, 200), 1f);
                c.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            if (mXAxis.isEnabled() && i % every == 0) {
                text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
                c.drawText(xVals.get(i), x, r.bottom + dp(mXAxis.getTextSize()) * 1.3f, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, 1f);
            c.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
        }

        // Limit lines
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = r.bottom - (l.getLimit() - yMin) * yScale;
            if (y < r.top || y > r.bottom) continue;
            stroke(l.getLineColor(), l.getLineWidth());
            mPaint.setPathEffect(l.getDashPathEffect());
            mPath.reset();
            mPath.moveTo(r.left, y);
            mPath.lineTo(r.right, y);
            c.drawPath(mPath, mPaint);
            text(l.getLineColor(), l.getTextSize(), Paint.Align.RIGHT);
            c.drawText(l.getLabel(), r.right, y - dp(3), mPaint);
        }

        // Lines, circles and values, revealed by the animation phases
        int shown = (int) Math.ceil(xVals.size() * mPhaseX);
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            mPath.reset();
            float firstX = 0f, lastX = 0f, prevX = 0f, prevY = 0f;
            int drawn = 0;
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() >= shown) continue;
                float x = count > 1 ? r.left + e.getXIndex() * xStep : r.centerX();
                float y = r.bottom - (e.getVal() * mPhaseY - yMin) * yScale;
                if (drawn == 0) {
                    mPath.moveTo(x, y);
                    firstX = x;
                } else if (set.isDrawCubicEnabled()) {
                    // Both control points sit halfway between the two neighbouring points, each at
                    // its own point's height. The library shapes cubic lines with a cubic
                    // intensity instead, so curves differ.
                    float mid = (prevX + x) / 2;
                    mPath.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    mPath.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
                lastX = x;
                drawn++;
            }
            if (drawn == 0) continue;
            stroke(set.getColor(), 1f);
            c.drawPath(mPath, mPaint);
            if (set.isDrawFilledEnabled()) {
                mPath.lineTo(lastX, r.bottom);
                mPath.lineTo(firstX, r.bottom);
                mPath.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAlpha(85);
                c.drawPath(mPath, mPaint);
            }
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() >= shown) continue;
                float x = count > 1 ? r.left + e.getXIndex() * xStep : r.centerX();
                float y = r.bottom - (e.getVal() * mPhaseY - yMin) * yScale;
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, dp(set.getCircleRadius()) / 2, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Without a formatter this stub prints the raw float, such as 12.0, whereas
                    // the library falls back to its default value formatter.
                    String label = mData.getValueFormatter() == null ? String.valueOf(e.getVal())
                            : mData.getValueFormatter().getFormattedValue(e.getVal(), e, s, mViewPortHandler);
                    text(set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER);
                    c.drawText(label, x, y - dp(set.getCircleRadius()) - dp(3), mPaint);
                }
            }
        }

        // Legend below the chart, on the left
        if (mLegend.isEnabled()) {
            float box = dp(mLegend.getTextSize()) * 0.7f, x = pad, y = h - pad;
            for (ILineDataSet set : sets) {
                mPaint.reset();
                mPaint.setColor(set.getColor());
                c.drawRect(x, y - box, x + box, y, mPaint);
                text(mLegend.getTextColor(), mLegend.getTextSize(), Paint.Align.LEFT);
                c.drawText(set.getLabel(), x + box + dp(4), y, mPaint);
                x += box + dp(4) + mPaint.measureText(set.getLabel()) + dp(12);
            }
        }

        if (mDescription != null && !mDescription.isEmpty()) {
            text(Color.BLACK, 9f, Paint.Align.RIGHT);
            c.drawText(mDescription, w - pad, h - pad, mPaint);
        }
    }
}
