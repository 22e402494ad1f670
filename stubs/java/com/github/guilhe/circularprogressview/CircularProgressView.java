// Stand-in for guilhe's CircularProgressView: a ring filled clockwise by progress / max, optionally animated.
package com.github.guilhe.circularprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private float mProgress;
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        if (mAnimator != null) mAnimator.cancel();
        mProgress = progress;
        invalidate();
    }

    public void setProgress(float progress, boolean animate) {
        setProgress(progress, animate, 1000);
    }

    public void setProgress(float progress, boolean animate, long duration) {
        if (!animate) {
            setProgress(progress);
            return;
        }
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width and both colours are fixed here. The library takes them from XML attributes
        // and setters, which this stub does not read.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.argb(60, 128, 128, 128));
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.rgb(76, 175, 80));
        canvas.drawArc(mOval, -90, 360f * Math.min(1f, mProgress / Math.max(1, mMax)), false, mPaint);
    }
}
