/*
 * Shared state and helpers behind the notification bottom sheets. Callers stage content in one of
 * three public field groups: A for the step sheet, W for the welcome summary and G for a single
 * glucose reading. They then call the matching show method. That method copies the group into a
 * Bundle under keys equal to the field names and shows the sheet on the context's support fragment
 * manager under the tag "modalSheetDialog". Once-per-day flags are stored in the default
 * SharedPreferences as today's yyyyMMdd under a caller-chosen key. Glucose readings are rated
 * against target ranges read from the same preferences.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NotificationProcUtil {

    /**
     * Both come from the default preferences of the constructor's context, and setValueExecToday
     * writes through editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public String AtextTop = "";
    public String AtextCenter = "";
    /**
     * Sent under "AinterverSecond", and no method here changes it from 2.5.
     */
    public double AinterverSecond = 2.5;
    public boolean AisAnimatonBottom = true;
    public boolean AisAnimatonCelebration = false;
    public boolean AisAnimatonLeft = false;
    public int AanimationType = 1;

    /**
     * Kept as strings because the welcome sheet reads them with getString and greys out any that
     * equal "0".
     */
    public String WtextCountTotal = "0";
    public String WtextCountAim = "0";
    public String WtextMax = "0";
    public String WtextMin = "0";
    public String WtextEmpty = "0";

    public String GtextTop = "";
    public String GtextCenter = "";
    public String GtextInfo = "";
    public int GanimationType = 3;
    /**
     * NotificationProc sets this to 1, 2 or 3 for within, above or below the target. It stays 0 if
     * nothing sets it.
     */
    public int GtextCenterColor = 0;

    public NotificationProcUtil(Context context) {
       pref = PreferenceManager.getDefaultSharedPreferences(context);
       editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public void callBottomSheetNotiA(Context context) {
        try {
            Bundle mArgs = new Bundle();
            mArgs.putString("AtextTop", AtextTop);
            mArgs.putString("AtextCenter", AtextCenter);
            mArgs.putDouble("AinterverSecond", AinterverSecond);
            mArgs.putBoolean("AisAnimatonBottom", AisAnimatonBottom);
            mArgs.putBoolean("AisAnimatonCelebration", AisAnimatonCelebration);
            mArgs.putBoolean("AisAnimatonLeft", AisAnimatonLeft);
            mArgs.putInt("AanimationType", AanimationType);

            NotiA bottomSheet = new NotiA();
            bottomSheet.setArguments(mArgs);
            // The context must be a FragmentActivity. Any other context makes the cast throw, the
            // exception is logged and no sheet appears.
            bottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), "modalSheetDialog");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void callBottomSheetNotiWelcome(Context context) {
        try {
            Bundle mArgs = new Bundle();
            mArgs.putString("WtextCountTotal", WtextCountTotal);
            mArgs.putString("WtextCountAim", WtextCountAim);
            mArgs.putString("WtextMax", WtextMax);
            mArgs.putString("WtextMin", WtextMin);
            mArgs.putString("WtextEmpty", WtextEmpty);

            NotiWelcome bottomSheet = new NotiWelcome();
            bottomSheet.setArguments(mArgs);
            bottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), "modalSheetDialog");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void callBottomSheetNotiGlucose(Context context) {
        try {
            Bundle mArgs = new Bundle();
            mArgs.putString("GtextTop", GtextTop);
            mArgs.putString("GtextCenter", GtextCenter);
            mArgs.putString("GtextInfo", GtextInfo);
            mArgs.putInt("GanimationType", GanimationType);
            mArgs.putInt("GtextCenterColor", GtextCenterColor);

            NotiGlucose bottomSheet = new NotiGlucose();
            bottomSheet.setArguments(mArgs);
            bottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), "modalSheetDialog");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public DTODate getDTODate(ArrayList<DTODate> result, String yesterDayDateYYYYMMDD) {
        DTODate returnDate = new DTODate();

        try {
            // Scans the whole list, so the last entry whose date contains the given string wins.
            // With no match, or a null list, a fresh DTODate is returned.
            for (DTODate d : result) {
                if(d.getYyyymmdd().contains(yesterDayDateYYYYMMDD))
                    returnDate = d;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return returnDate;
    }

    public String getYesterDayDateYYYYMMDD() {
        String yyymmdd = "";
        Calendar cal = null;
        SimpleDateFormat format = null;
        try {
            cal = Calendar.getInstance();
            format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            // Subtracting a day through Calendar handles month and year boundaries, so the first
            // day of a month yields the last day of the previous month.
            cal.add(Calendar.DATE, -1);
            yyymmdd = format.format(cal.getTime());
        } catch (Exception e) {
            yyymmdd = format.format(cal.getTime());
        }
        return yyymmdd;
    }

    public String getTodayDateYYYYMMDD() {
        String yyymmdd = "";
        Calendar cal = null;
        SimpleDateFormat format = null;
        try {
            cal = Calendar.getInstance();
            format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            yyymmdd = format.format(cal.getTime());
        } catch (Exception e) {
            yyymmdd = format.format(cal.getTime());
        }
        return yyymmdd;
    }

    public boolean isCheckExecToday(String key) {
        boolean ret = false;
        try {
            // A flag holds the date it was set. A missing key reads as "" and an older stored date
            // does not contain today's string, so both give false and each flag resets when the
            // date changes.
            if(pref.getString(key, "").contains(getTodayDateYYYYMMDD())) ret = true;
        } catch (Exception e) {
            Logger.e(e.toString());
            // Any failure reports the flag as set.
            ret = true;
        }
        return ret;
    }

    public void setValueExecToday(String key) {
        try {
            editor.putString(key, getTodayDateYYYYMMDD());
            // commit writes synchronously, so a check made right after it sees the new date.
            editor.commit();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    // 1: within the target range, 0: above it, -1: below it or unknown type
    public int getBloodAim (String type, int pressureRate) {
        // Targets come from preferences with the shown defaults and are inclusive at both ends.
        // For example, the default before-meal range is 80 to 100.
        int min_before = pref.getInt("PREF_FOOD_BEFORE_MIN",80);
        int max_before = pref.getInt("PREF_FOOD_BEFORE_MAX",100);
        int min_after =pref.getInt("PREF_FOOD_AFTER_MIN",120);
        int max_after =pref.getInt("PREF_FOOD_AFTER_MAX",140);
        int min_sleep =pref.getInt("PREF_NIGHT_MIN",100);
        int max_sleep =pref.getInt("PREF_NIGHT_MAX",140);
        int min_fasting =pref.getInt("PREF_EMPTY_MIN",70);
        int max_fasting =pref.getInt("PREF_EMPTY_MAX",100);

        //식전 Before meal
        if(type.contains("1a") || type.contains("2a") ||type.contains("3a")){
            if(pressureRate >=min_before && pressureRate <= max_before)
                return 1;
            else if(pressureRate > max_before) return 0;
        }
        //식후 After meal
        if(type.contains("1b") || type.contains("2b") ||type.contains("3b") || type.contains("80") || type.contains("Add")){
            if(pressureRate >=min_after && pressureRate <=max_after)
                return 1;
            else if(pressureRate > max_after) return 0;
        }

        //취침전 Before Bedtime
        if(type.contains("4a")){
            if(pressureRate >=min_sleep && pressureRate <=max_sleep)
                return 1;
            else if(pressureRate > max_sleep) return 0;
        }

        //공복 Fasting
        if(type.contains("990")){
            if(pressureRate >=min_fasting && pressureRate <=max_fasting)
                return 1;
            else if(pressureRate > max_fasting) return 0;
        }

        return -1;
    }

    public String getBloodType (String type) {
        String returnType = "";

        // The first match wins. A type containing only "80", or any unrecognised type, gets no
        // label, and "" is returned.
        if(type.contains("1a") || type.contains("2a") ||type.contains("3a")) returnType = "식전";
        else if(type.contains("1b") || type.contains("2b") ||type.contains("3b")) returnType = "식후";
        else if(type.contains("4a")) returnType = "취침전";
        else if(type.contains("990")) returnType = "공복";
        else if(type.contains("Add")) returnType = "간식";

        return returnType;
    }
}
