// Stand-in for MaterialTabs' MaterialTab: one tab of a MaterialTabHost, a text with a line under it when selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only a text tab, with a 3 dp bar in its text colour while active; the library's icon and colour
 * setters are not part of this stub.
 */
public class MaterialTab {
    final TextView mView;
    MaterialTabListener mListener;
    int mPosition;
    boolean mActive;

    MaterialTab(Context context) {
        mView = new TextView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (mActive) {
                    getPaint().setColor(getCurrentTextColor());
                    canvas.drawRect(0, getHeight() - 3 * getResources().getDisplayMetrics().density,
                            getWidth(), getHeight(), getPaint());
                }
            }
        };
        mView.setGravity(Gravity.CENTER);
        mView.setSingleLine(true);
    }

    public MaterialTab setText(CharSequence text) {
        mView.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        mListener = listener;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    void setActive(boolean active) {
        mActive = active;
        mView.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        mView.setAlpha(active ? 1f : 0.6f);
        mView.invalidate();
    }
}
