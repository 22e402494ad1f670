// Stand-in for AVLoadingIndicatorView: three pulsing dots while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Always draws three gray dots pulsing on a sine of uptime; the library's XML attributes for
 * indicator type and colour are not read here.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w / 6, h / 2) * 0.8f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin((t / 300.0) - i * 0.6));
            canvas.drawCircle(w / 6 * (2 * i + 1), h / 2, r * scale, mPaint);
        }
        if (isShown()) postInvalidateDelayed(50);
    }
}
