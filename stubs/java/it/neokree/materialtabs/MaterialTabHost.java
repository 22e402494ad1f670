// Stand-in for MaterialTabs' MaterialTabHost: a row of equal-width tabs; a tap selects a tab and tells its listener.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's primaryColor, accentColor and textColor XML attributes are not read here, so the
 * tabs keep the TextView's default colours.
 */
public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> mTabs = new ArrayList<>();
    private int mSelected = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(MaterialTab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.mView.setOnClickListener(v -> {
            MaterialTabListener l = tab.mListener;
            if (tab.mPosition == mSelected) {
                if (l != null) l.onTabReselected(tab);
                return;
            }
            if (mSelected >= 0 && mTabs.get(mSelected).mListener != null)
                mTabs.get(mSelected).mListener.onTabUnselected(mTabs.get(mSelected));
            setSelectedNavigationItem(tab.mPosition);
            if (l != null) l.onTabSelected(tab);
        });
        if (mSelected < 0) setSelectedNavigationItem(0);
        else tab.setActive(false);
    }

    /** Marks the tab at position as selected, without calling listeners. */
    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= mTabs.size()) return;
        mSelected = position;
        for (MaterialTab t : mTabs) t.setActive(t.mPosition == position);
    }
}
