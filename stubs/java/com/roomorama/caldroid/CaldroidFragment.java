// Stand-in for Caldroid's CaldroidFragment, on androidx: a month grid with previous/next arrows (and swipe);
// date taps reach CaldroidListener. Subclasses mark date cells in bindDateCell.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CaldroidFragment extends Fragment {
    /**
     * Only these five argument keys are read, whereas the library also takes keys such as the
     * start day of the week, minimum and maximum dates, and disabled or selected dates.
     */
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    public static final String THEME_RESOURCE = "themeResource";

    /** Shown month, 1-12, and year. */
    protected int month;
    protected int year;
    private boolean mEnableSwipe = true;
    private boolean mSixWeeks = true;
    private int mThemeResource;
    private CaldroidListener mCaldroidListener;
    private TextView mTitle;
    private LinearLayout mWeeks;

    public void setCaldroidListener(CaldroidListener listener) { mCaldroidListener = listener; }
    public void setThemeResource(int themeResource) { mThemeResource = themeResource; }
    public void setEnableSwipe(boolean enableSwipe) { mEnableSwipe = enableSwipe; }

    /** Takes the arguments saved under key, if any. */
    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle(key);
        if (state != null) setArguments(state);
    }

    /** Keeps the shown month and the settings under key, for restoreStatesFromKey. */
    public void saveStatesToKey(Bundle outState, String key) {
        Bundle state = new Bundle();
        state.putInt(MONTH, month);
        state.putInt(YEAR, year);
        state.putBoolean(ENABLE_SWIPE, mEnableSwipe);
        state.putBoolean(SIX_WEEKS_IN_CALENDAR, mSixWeeks);
        state.putInt(THEME_RESOURCE, mThemeResource);
        outState.putBundle(key, state);
    }

    /** Called for every date cell after its day number is set; a subclass marks the cell here. */
    protected void bindDateCell(Date date, TextView cell) { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        month = args.getInt(MONTH, now.get(Calendar.MONTH) + 1);
        year = args.getInt(YEAR, now.get(Calendar.YEAR));
        mEnableSwipe = args.getBoolean(ENABLE_SWIPE, mEnableSwipe);
        mSixWeeks = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        int theme = args.getInt(THEME_RESOURCE, mThemeResource);
        Context ctx = theme != 0 ? new ContextThemeWrapper(requireContext(), theme) : requireContext();

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(ctx);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(ctx);
        prev.setText("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        Button next = new Button(ctx);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        mTitle = new TextView(ctx);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        header.addView(prev);
        header.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(ctx);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // Weeks always start on Sunday here, whereas the library takes the first day of the week
        // from its arguments, with Sunday as the default.
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            TextView t = new TextView(ctx);
            t.setText(names[d]);
            t.setGravity(Gravity.CENTER);
            weekdays.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(weekdays);
        mWeeks = new LinearLayout(ctx);
        mWeeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(mWeeks);
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCaldroidListener != null) mCaldroidListener.onCaldroidViewCreated();
    }

    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1 + delta, 1);
        month = c.get(Calendar.MONTH) + 1;
        year = c.get(Calendar.YEAR);
        refreshView();
        if (mCaldroidListener != null) mCaldroidListener.onChangeMonth(month, year);
    }

    /** Rebuilds the grid of the shown month. */
    public void refreshView() {
        if (mWeeks == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        mTitle.setText(new SimpleDateFormat("yyyy MMMM", Locale.getDefault()).format(c.getTime()));
        int weeks = mSixWeeks ? 6
                : (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        // Swiping is a fling detected on the date cells that switches the month at once, whereas
        // the library pages between month grids in a view pager.
        GestureDetector swipe = new GestureDetector(mWeeks.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                if (!mEnableSwipe || e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        mWeeks.removeAllViews();
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(mWeeks.getContext());
            for (int d = 0; d < 7; d++) {
                final Date date = c.getTime();
                TextView cell = new TextView(mWeeks.getContext());
                cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight((int) (48 * mWeeks.getResources().getDisplayMetrics().density));
                if (c.get(Calendar.MONTH) != month - 1) cell.setTextColor(Color.LTGRAY);
                cell.setOnClickListener(v -> {
                    if (mCaldroidListener != null) mCaldroidListener.onSelectDate(date, v);
                });
                cell.setOnLongClickListener(v -> {
                    if (mCaldroidListener != null) mCaldroidListener.onLongClickDate(date, v);
                    return true;
                });
                cell.setOnTouchListener((v, e) -> swipe.onTouchEvent(e));
                // Cells are marked only through this hook, whereas the library marks dates through
                // its own setters for background and text colour and through custom grid adapters,
                // none of which exist in this stub.
                bindDateCell(date, cell);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            mWeeks.addView(row);
        }
    }
}
