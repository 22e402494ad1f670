package com.jalvizo.wishcare;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a single tap as a click, for views such as a WebView whose own
 * click listener never fires. Other touches pass through to the view.
 */
public class OnClickWithOnTouchListener implements View.OnTouchListener {

    public interface OnClickListener {
        void onClick();
    }

    private final GestureDetector gestureDetector;

    public OnClickWithOnTouchListener(Context context, OnClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
