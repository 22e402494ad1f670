/*
 * Decides which notification bottom sheet to show, and with what content, for step counts, the
 * daily glucose summary and single glucose readings. Each method fills the matching group of
 * public fields on one shared NotificationProcUtil, then calls its show method, which copies those
 * fields into the sheet's arguments. Once-per-day rules are kept through the util's preference
 * keys. The welcome summary is shown at most once a day, step sheets appear only after it has been
 * marked shown that day, and each step tier appears at most once a day.
 */
package com.jalvizo.wishcare;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;

import java.util.ArrayList;

public class NotificationProc {
    /**
     * One instance serves all three methods, so a field set by an earlier call carries into a
     * later one unless that call overwrites it.
     */
    NotificationProcUtil notiUtil;

    public NotificationProc(Context context) {
        notiUtil =  new NotificationProcUtil(context);
    }

    public void notiProcStepCounter(Context context, int count) {
        try {
            // Step sheets wait until the welcome sheet has been marked shown for today.
            if (!notiUtil.isCheckExecToday("BOTTOMSHEET_WELCOME")) return;
            // Counts of 1000 or fewer show nothing.
            if (count <= 1000) return;

            notiUtil.AisAnimatonLeft = true;
            notiUtil.AanimationType = 1;
            notiUtil.AisAnimatonCelebration = false;

            // Tiers are tested from the top, so each count lands in exactly one. For example, 8500
            // fails >= 10000, passes >= 7000 and uses TYPE2, while 1001 to 6999 use TYPE1. A day
            // can still show several tiers as the count rises, since each tier has its own key.
            if (count >= 10000) {
                if (notiUtil.isCheckExecToday("BOTTOMSHEET_STEPCOUNT_TYPE3")) return;
                else {
                    // The key is written before the sheet is shown, so a failure while showing
                    // still counts as shown for today.
                    notiUtil.setValueExecToday("BOTTOMSHEET_STEPCOUNT_TYPE3");
                    notiUtil.AisAnimatonCelebration = true;
                    notiUtil.AtextTop = "하루 만보 달성";
                    notiUtil.AtextCenter = "축하합니다.";
                }
            }
            else if (count >= 7000) {
                if (notiUtil.isCheckExecToday("BOTTOMSHEET_STEPCOUNT_TYPE2")) return;
                else {
                    notiUtil.setValueExecToday("BOTTOMSHEET_STEPCOUNT_TYPE2");
                    notiUtil.AtextTop = "만보 걷기까지 얼마남지 않았어요";
                    notiUtil.AtextCenter = "하루 만보! 힘내세요.";
                }
            }
            else {
                if (notiUtil.isCheckExecToday("BOTTOMSHEET_STEPCOUNT_TYPE1")) return;
                else {
                    notiUtil.setValueExecToday("BOTTOMSHEET_STEPCOUNT_TYPE1");
                    notiUtil.AtextTop = "현재 걸음수는 " + String.valueOf(count) + "입니다.";
                    notiUtil.AtextCenter = "하루 만보 도전해 보세요.";
                }
            }

            notiUtil.callBottomSheetNotiA(context);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void notiWelcomeToday(Context context, ArrayList<DTODate> result) {
        // Marking the day first means later calls today return here even if building the summary
        // fails.
        if (notiUtil.isCheckExecToday("BOTTOMSHEET_WELCOME")) return;
        else notiUtil.setValueExecToday("BOTTOMSHEET_WELCOME");

        // The summary covers yesterday's readings, taken from the entry whose date string contains
        // yesterday's yyyyMMdd.
        DTODate dtoDate = notiUtil.getDTODate(result, notiUtil.getYesterDayDateYYYYMMDD());

        int WtextCountTotal = dtoDate.glucose.size();
        int WtextCountAim = 0;
        int WtextMax = 0;
        // Min starts from the first reading rather than 0 so the loop can only lower it. With no
        // readings, all five values stay 0.
        int WtextMin = (dtoDate.glucose.size() > 0) ? dtoDate.glucose.get(0).getValue() : 0;
        int WtextEmpty = 0;

        for (DTOGlucose puData : dtoDate.glucose) {
            // Counts only readings that getBloodAim rates 1, meaning inside their target range.
            if(notiUtil.getBloodAim(puData.getType(), puData.getValue()) > 0) WtextCountAim++;
            // When there are several fasting readings, the last one in list order is kept.
            if(puData.getType().contains("990")) WtextEmpty = puData.getValue();

            // For values 90, 150 and 110, max ends at 150 and min at 90.
            if (WtextMax < puData.getValue()) WtextMax = puData.getValue();
            if (WtextMin > puData.getValue()) WtextMin = puData.getValue();
        }

        // Stored as strings because the welcome sheet reads them with getString and compares them
        // with "0".
        notiUtil.WtextCountTotal = String.valueOf(WtextCountTotal);
        notiUtil.WtextCountAim = String.valueOf(WtextCountAim);
        notiUtil.WtextMax = String.valueOf(WtextMax);
        notiUtil.WtextMin = String.valueOf(WtextMin);
        notiUtil.WtextEmpty = String.valueOf(WtextEmpty);

        notiUtil.callBottomSheetNotiWelcome(context);
    }

    public void notiProcGlucose(Context context, String type, int value, String rdate) {
        try {
            String bloodType =  notiUtil.getBloodType(type);
            int pAim = notiUtil.getBloodAim(type, value);

            notiUtil.GtextCenter = String.valueOf(value);

            // getBloodAim returns -1 for both below-range values and unrecognised types, so an
            // unrecognised type also gets the below-target message, with an empty label from
            // getBloodType.
            if (pAim == 1) {
                notiUtil.GanimationType = 3;
                notiUtil.GtextTop = bloodType + " 목표 혈당을 달성 했어요 \uD83D\uDE00";
                notiUtil.GtextInfo = "이대로 쭉~ 잘관리하셨어요";
                notiUtil.GtextCenterColor = 1;
            } else if (pAim == 0) {
                notiUtil.GanimationType = 4;
                notiUtil.GtextTop = bloodType + " 목표 혈당을 초과 했어요 \uD83D\uDE31";
                notiUtil.GtextInfo = "그래도 응원합니다. 화이팅!";
                notiUtil.GtextCenterColor = 2;
            } else {
                notiUtil.GanimationType = 4;
                notiUtil.GtextTop = bloodType + " 목표 혈당을 미달 했어요 \uD83D\uDE30";
                notiUtil.GtextInfo = "그래도 응원합니다. 화이팅!";
                notiUtil.GtextCenterColor = 3;
            }

            // Unlike the other two methods, this one has no once-per-day check and shows a sheet
            // on every call.
            notiUtil.callBottomSheetNotiGlucose(context);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
}
