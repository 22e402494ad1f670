// Stand-in for FancyButtons' FancyButton: a Button with rounded corners, a border and a pressed colour.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Extends Button rather than the library's LinearLayout and reads no fb_ XML attributes, so
 * styling takes effect only through the setters, each of which rebuilds the whole background.
 */
public class FancyButton extends Button {
    private int mBackgroundColor;
    private int mFocusBackgroundColor;
    private int mBorderColor;
    private int mBorderWidth;
    private int mRadius;

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        refresh();
    }

    public void setFocusBackgroundColor(int color) {
        mFocusBackgroundColor = color;
        refresh();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        refresh();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        refresh();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        refresh();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(mRadius);
        if (mBorderWidth > 0) d.setStroke(mBorderWidth, mBorderColor);
        return d;
    }

    private void refresh() {
        StateListDrawable states = new StateListDrawable();
        int pressed = mFocusBackgroundColor != 0 ? mFocusBackgroundColor : mBackgroundColor;
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed));
        states.addState(new int[]{android.R.attr.state_focused}, shape(pressed));
        states.addState(new int[]{}, shape(mBackgroundColor));
        setBackground(states);
    }
}
