// Stand-in for MonthPicker's MonthPickerDialog: a dialog with a year wheel (and a month wheel unless year-only);
// OK hands the chosen month (0-11) and year to OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Builds a plain AlertDialog holding two platform NumberPicker wheels, short month names from the
 * default locale beside the year, instead of the library's own month-grid view; OK passes the
 * wheels' current values to the listener and Cancel only closes it.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog mDialog;

    private MonthPickerDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder {
        private final Context mContext;
        private final OnDateSetListener mListener;
        private int mActivatedYear;
        private int mActivatedMonth;
        private int mMinYear = 1900;
        private int mMaxYear = Calendar.getInstance().get(Calendar.YEAR);
        private boolean mYearOnly;
        private String mTitle;

        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            mContext = context;
            mListener = listener;
            mActivatedYear = activatedYear;
            mActivatedMonth = activatedMonth;
        }

        public Builder showYearOnly() {
            mYearOnly = true;
            return this;
        }

        public Builder setMinYear(int year) {
            mMinYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            mMaxYear = year;
            return this;
        }

        public Builder setActivatedYear(int year) {
            mActivatedYear = year;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MonthPickerDialog build() {
            NumberPicker year = new NumberPicker(mContext);
            year.setMinValue(mMinYear);
            year.setMaxValue(mMaxYear);
            year.setValue(Math.max(mMinYear, Math.min(mMaxYear, mActivatedYear)));
            year.setWrapSelectorWheel(false);
            NumberPicker month = new NumberPicker(mContext);
            month.setMinValue(0);
            month.setMaxValue(11);
            month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            month.setValue(Math.max(0, Math.min(11, mActivatedMonth)));
            month.setVisibility(mYearOnly ? View.GONE : View.VISIBLE);
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(android.view.Gravity.CENTER);
            row.addView(month);
            row.addView(year);
            return new MonthPickerDialog(new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setView(row)
                    .setPositiveButton(android.R.string.ok, (d, w) -> mListener.onDateSet(month.getValue(), year.getValue()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create());
        }
    }
}
