package com.jalvizo.wishcare.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.ShareApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar of MenuCalendar. Each date cell is tagged with a Boolean, true when ShareApp.fullJson
 * holds a record of that day, and such days are shown bold in the theme colour.
 */
public class CaldroidCustomFragment extends CaldroidFragment {

    @Override
    protected void bindDateCell(Date date, TextView cell) {
        ShareApplication ShareApp = (ShareApplication) requireActivity().getApplication();
        String yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(date);

        boolean isData = false;
        for (DTODate row : ShareApp.fullJson.date) {
            if (row.getYyyymmdd().equals(yyyyMMdd)) { isData = true; break; }
        }

        cell.setTag(isData);
        if (isData) {
            cell.setTextColor(ShareApp.THEME_colorPrimary);
            cell.setTypeface(null, Typeface.BOLD);
        }
    }
}
