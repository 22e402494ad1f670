/*
 * Holds the user's record (fullJson, with one DTODate per day), the preference store, the theme
 * and the glucose targets, plus helpers screens use to colour readings, format dates and parse
 * memo text. Edits go through the update and delete methods, which change the in-memory day first
 * and then send that whole day to the Firebase API with a fresh ID token. A day left with no
 * entries is removed locally and deleted on the server. callServerGetDateOfTerm loads older days
 * into fullJson and reports 1 or 2 through subjectRx_getDateOfTerm on the main thread. Alarms are
 * scheduled with AlarmManager and mirrored as a JSON list in preferences so past ones can be
 * pruned; onCreate must run first because it creates pref, editor, fullJson and noti.
 */
package com.jalvizo.wishcare;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.data.Entry;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTOCustom;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOFullJson;
import com.jalvizo.wishcare.DTO.DTOFullJsonLast;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.jalvizo.wishcare.DTO.DTOProfile;
import com.jalvizo.wishcare.DTO.DTOSetting;
import com.jalvizo.wishcare.DTO.DTOStepCounter;
import com.jalvizo.wishcare.Rest.APIClient;
import com.jalvizo.wishcare.Rest.APIInterfaceForFirebase;
import com.jalvizo.wishcare.Rest.APIInterfaceForHosting;
import com.jalvizo.wishcare.Rest.APIInterfaceForService;
import com.jalvizo.wishcare.ui.FoodInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 프로그램 전역변수 및 공통 함수. Holds the user's record (fullJson) and every screen's shared state,
 * and writes each change to the local record before it is pushed to the server.
 */
public class ShareApplication extends Application {

    /**
     * Every method here writes through this one editor and calls commit(), which writes
     * synchronously, so a value is stored before the method returns.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    /**
     * In-memory copy of the user's record. Its date list holds one DTODate per yyyyMMdd in no
     * particular order, and both the chart JSON and the server pushes read from it.
     */
    public DTOFullJson fullJson;
    public DTOProfile dtoProfile;
    public DTOSetting dtoSetting;
    public DTOCustom dtoCustom;
    public ClsProfile clsProfile;

    public String RegMenuDate = "";
    // fullJson.date 에 로드된 기간의 시작일 (yyyyMMdd)
    public String dateOfStartfromServer = "";

    public int THEME_colorPrimary;
    public NestedScrollView WishcareTodayLayout;
    public TextView txNoticeCode;
    public int remoteNoticeCode = -1;
    public String kakaoAccessToken = "";
    public boolean AdDisplayFlag = true;   // 광고표시 여부

    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public String shopAD = "";
    public String shopADInfo = "";
    public String shopADEvent = "";
    public String shopADMenu = "";
    public String shopCoupang = "";

    public ArrayList<DTOStepCounter> arrayListStepCounters;
    public NotificationProc noti;

    /**
     * Glucose target bounds for each measurement slot, filled by getAimValue from preferences.
     * Call getAimValue again after the targets change to refresh them.
     */
    public int nAimFoodBeforeMin, nAimFoodBeforeMax, nAimFoodAfterMin, nAimFoodAfterMax;
    public int nAimNightMin, nAimNightMax, nAimEmptyMin, nAimEmptyMax;

    /**
     * Absolute path of a wishcare folder at the external storage root, ending in a slash so a file
     * name can be appended directly.
     */
    public String FolderName_Root;

    public APIInterfaceForFirebase apiInterfaceFirebase;
    public APIInterfaceForHosting apiInterfaceHosting;
    public APIInterfaceForService apiInterfaceService;

    // 1 : 완료, 2 : 실패
    public PublishSubject<Integer> subjectRx;
    /**
     * Emits on the main thread: 1 once the requested period is in fullJson.date, 2 on any failure.
     */
    public PublishSubject<Integer> subjectRx_getDateOfTerm;
    public PublishSubject<Integer> subjectRx_shopAD;
    public PublishSubject<Integer> subjectRx_shopADInfo;
    public PublishSubject<Integer> subjectRx_shopADEvent;
    public PublishSubject<Integer> subjectRx_shopADMenu;
    public PublishSubject<Integer> subjectRx_shopCoupang;

    // PREF_THEME 0..19 (MenuThemeChange 순서), 20 = 랜덤
    private static final int[] THEME_STYLE = {
            R.style.AppTheme_Theme0, R.style.AppTheme_Theme1, R.style.AppTheme_Theme2, R.style.AppTheme_Theme3,
            R.style.AppTheme_Theme4, R.style.AppTheme_Theme5, R.style.AppTheme_Theme6, R.style.AppTheme_Theme7,
            R.style.AppTheme_Theme8, R.style.AppTheme_Theme9, R.style.AppTheme_Theme10, R.style.AppTheme_Theme11,
            R.style.AppTheme_Theme12, R.style.AppTheme_Theme13, R.style.AppTheme_Theme14, R.style.AppTheme_Theme15,
            R.style.AppTheme_Theme16, R.style.AppTheme_Theme17, R.style.AppTheme_Theme18, R.style.AppTheme_Theme19};
    /**
     * Parallel to THEME_STYLE: one index gives both a theme's style and its primary colour, so the
     * two arrays must keep the same 20 entries in the same order.
     */
    private static final int[] THEME_COLOR = {
            R.color.red_500, R.color.pink_500, R.color.purple_500, R.color.deep_purple_500,
            R.color.indigo_500, R.color.blue_500, R.color.light_blue_500, R.color.cyan_500,
            R.color.teal_500, R.color.green_500, R.color.light_green_500, R.color.lime_500,
            R.color.scarlet_500, R.color.amber_500, R.color.orange_500, R.color.deep_orange_500,
            R.color.brown_500, R.color.grey_500, R.color.blue_grey_500, android.R.color.black};

    // 메모 안의 항목 표시: 항목(파싱 대상) / 화면 표시용 요약
    private static final String MARK_ITEM = "▪";
    /**
     * MARK_DISPLAY lines are regenerated summaries, so the parsers skip them and read only
     * MARK_ITEM lines back into lists.
     */
    private static final String MARK_DISPLAY = "└";

    /**
     * Set as the intent action, so alarm PendingIntents match on action, receiver class and
     * request code, and cancelling uses the same action.
     */
    private static final String ALARM_ACTION = "com.android.alarmclock.ALARM_ALERT";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());

        // Preferences are created first because getThemeIndex and getAimValue below read them.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        // Starts with an empty profile, setting, custom object and day list. Days are added by the
        // update methods or loaded by callServerGetDateOfTerm.
        fullJson = new DTOFullJson();
        fullJson.profile = new DTOProfile();
        fullJson.setting = new DTOSetting();
        fullJson.custom = new DTOCustom();
        fullJson.date = new ArrayList<>();
        clsProfile = new ClsProfile();
        arrayListStepCounters = new ArrayList<>();
        // noti has to exist before any colour helper runs, since getBloodColor asks noti.notiUtil
        // for the target band.
        noti = new NotificationProc(this);

        subjectRx = PublishSubject.create();
        subjectRx_getDateOfTerm = PublishSubject.create();
        subjectRx_shopAD = PublishSubject.create();
        subjectRx_shopADInfo = PublishSubject.create();
        subjectRx_shopADEvent = PublishSubject.create();
        subjectRx_shopADMenu = PublishSubject.create();
        subjectRx_shopCoupang = PublishSubject.create();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // One Retrofit service per backend base URL. Server sync in this class uses only
        // apiInterfaceFirebase.
        apiInterfaceFirebase = APIClient.getClient(APIClient.API_SERVER_WISHCARE_FIREBASE).create(APIInterfaceForFirebase.class);
        apiInterfaceHosting = APIClient.getClient(APIClient.API_SERVER_WISHCARE_HOSTING).create(APIInterfaceForHosting.class);
        apiInterfaceService = APIClient.getClient(APIClient.API_SERVER_WISHCARE_SERVICE_APPENGIN).create(APIInterfaceForService.class);

        RegMenuDate = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
        FolderName_Root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wishcare/";

        // Initial primary colour. When PREF_THEME is out of range, a random theme is picked here
        // and may differ from the one setAppTheme picks later.
        THEME_colorPrimary = ContextCompat.getColor(this, THEME_COLOR[getThemeIndex()]);
        getAimValue();
    }

    /**
     * Theme
     */
    private int getThemeIndex() {
        // Values 0..19 index the theme arrays directly. Any other value, including the 20 stored
        // for random, draws a new index on each call; with 20 entries that is nextInt(20), giving
        // 0..19.
        int nTheme = pref.getInt("PREF_THEME", 0);
        if (nTheme < 0 || nTheme >= THEME_STYLE.length) nTheme = new Random().nextInt(THEME_STYLE.length);
        return nTheme;
    }

    // setContentView 이전에 호출
    public void setAppTheme(Activity activity) {
        // Call this before the activity inflates views, since setTheme does not restyle existing
        // views. THEME_colorPrimary is updated so later code colours with the same theme.
        int nTheme = getThemeIndex();
        activity.setTheme(THEME_STYLE[nTheme]);
        THEME_colorPrimary = ContextCompat.getColor(this, THEME_COLOR[nTheme]);
    }

    /**
     * 목표 혈당
     */
    public void getAimValue() {
        // Each bound falls back to its DEFINE default when no preference has been saved.
        nAimFoodBeforeMin = pref.getInt("PREF_FOOD_BEFORE_MIN", DEFINE.INT_FOOD_BEFORE_MIN);
        nAimFoodBeforeMax = pref.getInt("PREF_FOOD_BEFORE_MAX", DEFINE.INT_FOOD_BEFORE_MAX);
        nAimFoodAfterMin = pref.getInt("PREF_FOOD_AFTER_MIN", DEFINE.INT_FOOD_AFTER_MIN);
        nAimFoodAfterMax = pref.getInt("PREF_FOOD_AFTER_MAX", DEFINE.INT_FOOD_AFTER_MAX);
        nAimNightMin = pref.getInt("PREF_NIGHT_MIN", DEFINE.INT_NIGHT_MIN);
        nAimNightMax = pref.getInt("PREF_NIGHT_MAX", DEFINE.INT_NIGHT_MAX);
        nAimEmptyMin = pref.getInt("PREF_EMPTY_MIN", DEFINE.INT_EMPTY_MIN);
        nAimEmptyMax = pref.getInt("PREF_EMPTY_MAX", DEFINE.INT_EMPTY_MAX);
    }

    /**
     * Color & Text
     */
    private int getResColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    // 목표 범위 안: 파랑, 초과: 빨강, 미달: 회색
    private int getRangeColor(int value, int min, int max) {
        // The checks run top-down, so both ends of the range count as inside: with 90..139, 140 is
        // red, 139 and 90 are blue, and 89 is grey.
        if (value > max) return getResColor(R.color.color_diabetes_red);
        if (value >= min) return getResColor(R.color.color_diabetes_blue);
        return getResColor(R.color.color_gray_text_dark);
    }

    private int getBloodColor(String type, int value) {
        // NotificationProcUtil.getBloodAim: 1 목표 범위, 0 초과, -1 미달 또는 알수없는 타입
        int nAim = noti.notiUtil.getBloodAim(type, value);
        if (nAim == 1) return getResColor(R.color.color_diabetes_blue);
        if (nAim == 0) return getResColor(R.color.color_diabetes_red);
        return getResColor(R.color.color_gray_text_dark);
    }

    public void setBloodColor(TextView view, String type, int value) {
        // The unit string is appended directly to the number, and the view is made visible in case
        // it was hidden earlier.
        view.setText(value + DEFINE.UNIT_DIABETES);
        view.setTextColor(getBloodColor(type, value));
        view.setVisibility(View.VISIBLE);
    }

    public void setBloodColorWithoutUnit(TextView view, String type, int value) {
        view.setText(String.valueOf(value));
        view.setTextColor(getBloodColor(type, value));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * RemoteViews variant: text, colour and visibility are set through view-id setters, using the
     * unit the caller passes.
     */
    public void setBloodColorRemoteView(RemoteViews remoteViews, int viewId, String type, int value, String unit) {
        remoteViews.setTextViewText(viewId, value + unit);
        remoteViews.setTextColor(viewId, getBloodColor(type, value));
        remoteViews.setViewVisibility(viewId, View.VISIBLE);
    }

    public void setHba1cColor(TextView view, double percent) {
        view.setText(String.format(Locale.KOREA, "%.1f", percent) + " " + DEFINE.UNIT_BLOOD_PERCENT);
        // The targets are stored as strings and parsed on every call, and a non-numeric stored
        // value throws. The lower bound is exclusive: with min 4.0 and max 6.5, 4.0 is red and 6.5
        // is blue.
        double min = Double.parseDouble(pref.getString("PREF_HBA1C_MIN", String.valueOf(DEFINE.DB_HBA1C_MIN)));
        double max = Double.parseDouble(pref.getString("PREF_HBA1C_MAX", String.valueOf(DEFINE.DB_HBA1C_MAX)));
        if (min < percent && percent <= max) view.setTextColor(getResColor(R.color.color_diabetes_blue));
        else view.setTextColor(getResColor(R.color.color_diabetes_red));
    }

    // 수축기 90~139, 이완기 60~89, 심박수 60~100 이 정상 범위
    public void setPressureHighColor(TextView view, int value) {
        view.setText(value + DEFINE.UNIT_BLOOD_PRESSURE);
        view.setTextColor(getRangeColor(value, 90, 139));
    }

    public void setPressureLowColor(TextView view, int value) {
        view.setText(value + DEFINE.UNIT_BLOOD_PRESSURE);
        view.setTextColor(getRangeColor(value, 60, 89));
    }

    public void setPulseColor(TextView view, int value) {
        view.setText(value + DEFINE.UNIT_BLOOD_PULSE);
        view.setTextColor(getRangeColor(value, 60, 100));
    }

    public void setPressureHighColorWithoutUnit(TextView view, int value) {
        view.setText(String.valueOf(value));
        view.setTextColor(getRangeColor(value, 90, 139));
    }

    public void setPressureLowColorWithoutUnit(TextView view, int value) {
        view.setText(String.valueOf(value));
        view.setTextColor(getRangeColor(value, 60, 89));
    }

    public void setPulseColorWithoutUnit(TextView view, int value) {
        view.setText(String.valueOf(value));
        view.setTextColor(getRangeColor(value, 60, 100));
    }

    public void setRatingColor(RatingBar ratingBar, int rating) {
        ratingBar.setStar(rating);
    }

    // "0730" -> "07:30"
    public void setTime(TextView view, String hm) {
        try {
            // Removing the colon lets both "07:30" and "0730" work. A string shorter than four
            // characters throws inside the try, is logged, and leaves the view unchanged.
            String hhmm = hm.replace(":", "").trim();
            view.setText(hhmm.substring(0, 2) + ":" + hhmm.substring(2, 4));
            view.setTextColor(getResColor(R.color.color_gray_text_dark));
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    /**
     * Conversion
     */
    // 평균 혈당 -> 추정 당화혈색소 (ADAG : (mg/dL + 46.7) / 28.7)
    public String bloodToHbA1c(int blood) {
        // Example: an average of 154 gives (154 + 46.7) / 28.7 = 6.99, shown as "7.0" with the
        // percent unit appended.
        return String.format(Locale.KOREA, "%.1f", (blood + 46.7) / 28.7) + DEFINE.UNIT_BLOOD_PERCENT;
    }

    // RegTab1.getFoodType 의 반대
    public String getFoodTypeString(String type) {
        // The code is trimmed first, and an unknown code yields an empty string rather than an
        // error.
        switch (type.trim()) {
            case "990": return "공복";
            case "1a1": return "아침 식전";
            case "1b1": return "아침 식후";
            case "2a1": return "점심 식전";
            case "2b1": return "점심 식후";
            case "3a1": return "저녁 식전";
            case "3b1": return "저녁 식후";
            case "4a1": return "취침전";
            case "1a2": return "아침 식전 2차";
            case "1b2": return "아침 식후 2차";
            case "2a2": return "점심 식전 2차";
            case "2b2": return "점심 식후 2차";
            case "3a2": return "저녁 식전 2차";
            case "3b2": return "저녁 식후 2차";
            case "801": return "간식1";
            case "802": return "간식2";
            case "803": return "간식3";
            case "804": return "간식4";
            default: return "";
        }
    }

    public String getMedicationValueString(int value) {
        switch (value) {
            case 1: return "당뇨약";
            case 2: return "인슐린주사";
            case 3: return "인슐린펌프";
            case 4: return "혈압강하제";
            default: return "";
        }
    }

    public int getMedicationValue(String label) {
        // Reverse lookup that tries each code from 1 to 4. A label that matches none, including an
        // empty label, returns 0.
        for (int i = 1; i <= 4; i++) {
            if (getMedicationValueString(i).equals(label.trim())) return i;
        }
        return 0;
    }

    /**
     * Date
     */
    private String getFormatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(date);
    }

    // "yyyyMMdd", "yyyy-MM-dd", "yyyy.MM.dd" -> Date (00:00)
    private Date getParseDate(String date) throws Exception {
        // Removing dashes and dots lets all three forms parse with one pattern. The result is
        // midnight in the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).parse(date.replace("-", "").replace(".", "").trim());
    }

    public String getCurrentTime_YYYYMMDD() { return getFormatDate(new Date(), "yyyyMMdd"); }

    public String getCurrentTime_HHMM() { return getFormatDate(new Date(), "HHmm"); }

    public String getCurrentTime_YYYYMMDDHHMMSS() { return getFormatDate(new Date(), "yyyyMMddHHmmss"); }

    public Date getBeforeDate(int days) {
        Calendar cal = Calendar.getInstance();
        // Moves back by calendar days and keeps the current time of day; a negative count moves
        // forward.
        cal.add(Calendar.DATE, -days);
        return cal.getTime();
    }

    // yyyy-MM-dd
    public String getBeforeDateString(int days) {
        return getFormatDate(getBeforeDate(days), "yyyy-MM-dd");
    }

    public Date getDatefromYYYYMMDD(String date) {
        try {
            return getParseDate(date);
        } catch (Exception e) {
            Logger.e(e.toString());
            // Unparseable input falls back to the current moment, so callers get today instead of
            // an exception.
            return new Date();
        }
    }

    // 요일 한 글자 (일 ~ 토)
    public String getDateDay(String date, String pattern) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat(pattern, Locale.KOREA).parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
            // seven-character string; Sunday yields its first character.
            return "일월화수목금토".substring(cal.get(Calendar.DAY_OF_WEEK) - 1, cal.get(Calendar.DAY_OF_WEEK));
        } catch (Exception e) {
            Logger.e(e.toString());
            return "";
        }
    }

    public Date getStartDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    // 날짜 차이 (일) : to - from
    public int doDiffOfDate(Date from, Date to) {
        long diff = getStartDate(to).getTime() - getStartDate(from).getTime();
        // Both ends are truncated to midnight, and the millisecond gap is divided by one day and
        // rounded. A 23- or 25-hour day across a daylight-saving change therefore still counts as
        // 1, and the result is negative when to is before from.
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }

    public int doDiffOfDate(String from, String to) {
        return doDiffOfDate(getDatefromYYYYMMDD(from), getDatefromYYYYMMDD(to));
    }

    public int doDiffOfDateToday(String yyyyMMdd) {
        // Positive when the given day is in the past, and 0 for today.
        return doDiffOfDate(getDatefromYYYYMMDD(yyyyMMdd), new Date());
    }

    // "yyyy-MM" 또는 "yyyyMM"
    private Calendar getMonthCalendar(String month) {
        // Accepts the same separators as getParseDate. The input must start with four year digits
        // and two month digits, otherwise substring or parseInt throws to the caller.
        String yyyyMM = month.replace("-", "").replace(".", "").trim();
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields, so the month starts at exactly midnight on day 1. The
        // month field is zero-based, hence the minus one.
        cal.clear();
        cal.set(Integer.parseInt(yyyyMM.substring(0, 4)), Integer.parseInt(yyyyMM.substring(4, 6)) - 1, 1);
        return cal;
    }

    public Date getMonthStart(String month) {
        return getMonthCalendar(month).getTime();
    }

    public Date getMonthEnd(String month) {
        Calendar cal = getMonthCalendar(month);
        // getActualMaximum gives the true last day, covering 28 to 31 days and leap years.
        // Milliseconds stay 0 from clear(), so the end is 23:59:59.000.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    public int getMonthLastDay(String month) {
        return getMonthCalendar(month).getActualMaximum(Calendar.DATE);
    }

    /**
     * Memo / Food / Exercise
     * 항목 : "▪ 쌀밥 : 210g, 310㎉, 68/6/1", "▪ 걷기 : 30분, 112㎉"
     * 요약 : "└ 쌀밥 210g, 김치 50g (총 340㎉)"
     */
    // part 0 : 메모, part 1 : 항목 (요약줄은 제외)
    public String getParsingMemoInfo(String text, int part) {
        // Part 1 keeps MARK_ITEM lines and any other part keeps the remaining lines; MARK_DISPLAY
        // summaries are dropped in both. Example: "밥 먹음\n▪ 쌀밥 : …\n└ 쌀밥 210g" gives "밥 먹음" for
        // part 0 and the ▪ line for part 1.
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.trim().startsWith(MARK_DISPLAY)) continue;
            if (line.trim().startsWith(MARK_ITEM) == (part == 1)) sb.append(line).append("\n");
        }
        return sb.toString().trim();
    }

    private int getRoundValue(String value) {
        // Keeps only digits, dots and minus signs, then rounds half up: "210g" gives 210 and
        // "12.5㎉" gives 13. A value with no digits left throws NumberFormatException.
        return Math.round(Float.parseFloat(value.replaceAll("[^0-9.\\-]", "")));
    }

    public String getDisplayDTOFoodInfo(ArrayList<DTOFoodInfo> list, int mode) {
        StringBuilder sb = new StringBuilder();
        int kcal = 0;
        for (DTOFoodInfo info : list) {
            // Mode 0 writes one parseable item line per food. Any other mode writes a one-line
            // summary and totals the calories.
            if (mode == 0) {
                sb.append(MARK_ITEM).append(" ").append(info.getN()).append(" : ").append(info.getA()).append("g, ")
                        .append(info.getB()).append("㎉, ").append(info.getC()).append("/").append(info.getD()).append("/").append(info.getE()).append("\n");
            } else {
                // Only the first entry gets the MARK_DISPLAY prefix and later ones get a comma,
                // because sb is empty only before the first entry.
                sb.append(sb.length() > 0 ? ", " : MARK_DISPLAY + " ").append(info.getN()).append(" ").append(info.getA()).append("g");
                kcal += info.getB();
            }
        }
        // Example: 쌀밥 210g/310㎉ and 김치 50g/30㎉ give "└ 쌀밥 210g, 김치 50g (총 340㎉)". An empty list
        // gives an empty string in both modes.
        if (mode != 0 && list.size() > 0) sb.append(" (총 ").append(kcal).append("㎉)");
        return sb.toString().trim();
    }

    /**
     * Converts FoodInfo rows to DTOFoodInfo by rounding each string field, then formats them like
     * getDisplayDTOFoodInfo. A field with no digits throws out of this method.
     */
    public String getDisplayFoodInfo(ArrayList<FoodInfo> list, int mode) {
        ArrayList<DTOFoodInfo> dtoList = new ArrayList<>();
        for (FoodInfo item : list) {
            DTOFoodInfo info = new DTOFoodInfo();
            info.setN(item.getN().trim());
            info.setA(getRoundValue(item.getA()));
            info.setB(getRoundValue(item.getB()));
            info.setC(getRoundValue(item.getC()));
            info.setD(getRoundValue(item.getD()));
            info.setE(getRoundValue(item.getE()));
            dtoList.add(info);
        }
        return getDisplayDTOFoodInfo(dtoList, mode);
    }

    public void setArrayListDTOFoodInfo(String text, ArrayList<DTOFoodInfo> list) {
        // Appends to the caller's list without clearing it. Each line is parsed in its own try, so
        // a malformed line is logged and skipped while the rest still parse.
        for (String line : text.split("\n")) {
            try {
                line = line.trim();
                if (!line.startsWith(MARK_ITEM)) continue;
                // Splitting at the last " : " isolates the numeric tail. Example: "▪ 쌀밥 : 210g,
                // 310㎉, 68/6/1" gives values 210g, 310㎉ and 68/6/1, and nutrients 68, 6 and 1.
                int pos = line.lastIndexOf(" : ");
                String[] values = line.substring(pos + 3).split(", ");
                String[] nutrient = values[2].split("/");

                DTOFoodInfo info = new DTOFoodInfo();
                info.setN(line.substring(MARK_ITEM.length(), pos).trim());
                info.setA(getRoundValue(values[0]));
                info.setB(getRoundValue(values[1]));
                info.setC(getRoundValue(nutrient[0]));
                info.setD(getRoundValue(nutrient[1]));
                info.setE(getRoundValue(nutrient[2]));
                list.add(info);
            } catch (Exception e) { Logger.e(e.toString()); }
        }
    }

    public String getDisplayExerciseInfo(ArrayList<DTOExerciseInfo> list, int mode) {
        StringBuilder sb = new StringBuilder();
        int kcal = 0;
        for (DTOExerciseInfo info : list) {
            if (mode == 0) {
                sb.append(MARK_ITEM).append(" ").append(info.getN()).append(" : ").append(info.getM()).append("분, ")
                        .append(info.getK()).append("㎉\n");
            } else {
                sb.append(sb.length() > 0 ? ", " : MARK_DISPLAY + " ").append(info.getN()).append(" ").append(info.getM()).append("분");
                kcal += info.getK();
            }
        }
        if (mode != 0 && list.size() > 0) sb.append(" (총 ").append(kcal).append("㎉)");
        return sb.toString().trim();
    }

    public void setArrayListDTOExeriseInfo(String text, ArrayList<DTOExerciseInfo> list) {
        // Reads back lines written by mode 0 of getDisplayExerciseInfo, where values[0] is minutes
        // and values[1] is calories. It appends without clearing and skips malformed lines.
        for (String line : text.split("\n")) {
            try {
                line = line.trim();
                if (!line.startsWith(MARK_ITEM)) continue;
                int pos = line.lastIndexOf(" : ");
                String[] values = line.substring(pos + 3).split(", ");

                DTOExerciseInfo info = new DTOExerciseInfo();
                info.setN(line.substring(MARK_ITEM.length(), pos).trim());
                info.setM(getRoundValue(values[0]));
                info.setK(getRoundValue(values[1]));
                list.add(info);
            } catch (Exception e) { Logger.e(e.toString()); }
        }
    }

    // 차트 : 값이 0 인 날은 선에서 제외 (x 위치는 그대로)
    public ArrayList<Entry> lineChartValueZero(ArrayList<Entry> values) {
        ArrayList<Entry> result = new ArrayList<>();
        for (Entry entry : values) {
            // An exact zero counts as no record for that day. Dropping it leaves the other entries
            // at their own x positions, so the line joins across the gap instead of dipping to
            // zero.
            if (entry.getVal() != 0) result.add(entry);
        }
        return result;
    }

    // WebView 차트에 넘기는 전체 데이터
    public String getCurrentFullJson() {
        // Serialises the whole record, including every loaded day, on each call.
        return new Gson().toJson(fullJson);
    }

    /**
     * Preference
     */
    public void addJsonRecentFood(String name) {
        try {
            // Stored as a JSON array of {name, time} objects. An earlier entry with the same name
            // is dropped, so the food moves to the front with a new timestamp.
            JSONArray jArray = new JSONArray(pref.getString("PREF_RECENT_FOOD", "[]"));
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                if (!jArray.getJSONObject(i).getString("name").equals(name)) list.add(jArray.getJSONObject(i));
            }
            JSONObject food = new JSONObject();
            food.put("name", name);
            food.put("time", getCurrentTime_YYYYMMDDHHMMSS());
            list.add(food);

            // 최근 10개만 보관
            Collections.sort(list, (o1, o2) -> o2.optString("time").compareTo(o1.optString("time")));
            // The time is yyyyMMddHHmmss, so the string sort orders entries newest first, and the
            // newest ten are copied.
            JSONArray result = new JSONArray();
            for (int i = 0; i < list.size() && i < 10; i++) result.put(list.get(i));

            editor.putString("PREF_RECENT_FOOD", result.toString());
            editor.commit();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    // 오늘 이미 걸음수를 갱신했으면 true, 아니면 오늘로 기록하고 false
    public boolean isCheckDailyUpdateStepCounter() {
        String today = getCurrentTime_YYYYMMDD();
        // This check has a side effect: the first call on a given day records the day and returns
        // false, so only that call runs the update; later calls that day return true.
        if (pref.getString(DEFINE.PREF_UPDATE_DATE_STEPCOUNTER, "").equals(today)) return true;
        editor.putString(DEFINE.PREF_UPDATE_DATE_STEPCOUNTER, today);
        editor.commit();
        return false;
    }

    public void logoutClearAll() {
        // Removes only the login and profile keys. Theme, glucose targets, alarms and recent foods
        // stay in preferences.
        editor.remove("PREF_LOGIN_UID");
        editor.remove("PREF_LOGIN_UID_SHA1");
        editor.remove("PREF_LOGIN_NICKNAME");
        editor.remove("PREF_LOGIN_IMAGEURL");
        editor.remove("PREF_MYPROFILE_SEX");
        editor.remove("PREF_MYPROFILE_YEAR_BIRTH");
        editor.remove("PREF_MYPROFILE_TYPE_DIBETES");
        editor.remove("PREF_MYPROFILE_YEAR_OUTBREAK");
        editor.remove("PREF_MYPROFILE_HEIGHT");
        editor.remove("PREF_MYPROFILE_TYPE_ACTIVITY");
        editor.commit();

        // The in-memory copies are reset as well. dateOfStartfromServer is cleared so the next
        // callServerGetDateOfTerm fetches again instead of taking the already-loaded shortcut.
        kakaoAccessToken = "";
        dateOfStartfromServer = "";
        clsProfile.setUid("");
        clsProfile.setUidSHA1("");
        clsProfile.setNickName("");
        clsProfile.setImgUrl("");
        clsProfile.setSex("");
        clsProfile.setYearBirth("");
        clsProfile.setTypeDiabets("");
        clsProfile.setYearOutbreak("");
        clsProfile.setHeight("");
        clsProfile.setActivity("");
    }

    /**
     * Alarm
     */
    private PendingIntent getAlarmIntent(Context context, int hhmm) {
        // The request code is the alarm time as an int ("0730" becomes 730), so each time of day
        // has its own PendingIntent and the same time always maps to the same one.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ACTION);
        // FLAG_UPDATE_CURRENT reuses an existing matching intent, and a mutability flag is
        // required from Android 12.
        return PendingIntent.getBroadcast(context, hhmm, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // 오늘 hhmm 에 알람 (이미 지난 시간이면 다음날)
    public void setAlarmTime(String hhmm, Activity activity) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
            cal.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2, 4)));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // A time at or before now moves to tomorrow. Example: at 08:00, "0730" fires tomorrow
            // at 07:30 while "0900" fires today.
            if (cal.getTimeInMillis() <= System.currentTimeMillis()) cal.add(Calendar.DATE, 1);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getAlarmIntent(activity, Integer.parseInt(hhmm));
            // From Android 12, exact alarms need the user's permission; without it the alarm is
            // set inexact rather than throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            else
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

            // The preference mirror first drops any entry with the same hhmm, so rescheduling a
            // time leaves one entry holding its next fire time as yyyyMMddHHmm.
            JSONArray alarms = removeJsonAlarm(Integer.parseInt(hhmm), null);
            JSONObject alarm = new JSONObject();
            alarm.put("hhmm", hhmm);
            alarm.put("time", getFormatDate(cal.getTime(), "yyyyMMddHHmm"));
            alarms.put(alarm);
            editor.putString("PREF_ALARM_JSONARRAY", alarms.toString());
            editor.commit();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    public void releaseAlarm(Activity activity, int hhmm) {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getAlarmIntent(activity, hhmm);
            // Both cancels are needed: the first removes the scheduled alarm, and the second
            // invalidates the PendingIntent so a later getBroadcast creates a new one.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();

            editor.putString("PREF_ALARM_JSONARRAY", removeJsonAlarm(hhmm, null).toString());
            editor.commit();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    // 지난 시간 삭제
    public void deletePassDateJsonAlarm() {
        try {
            // An hhmm of -1 matches no stored time, so only the time cutoff applies and entries
            // timed before now are dropped.
            editor.putString("PREF_ALARM_JSONARRAY", removeJsonAlarm(-1, getFormatDate(new Date(), "yyyyMMddHHmm")).toString());
            editor.commit();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    // hhmm 이 같거나 time 이 before 이전인 알람을 뺀 목록
    private JSONArray removeJsonAlarm(int hhmm, String before) throws Exception {
        // Builds a filtered copy of the stored list and leaves saving it to the caller.
        // yyyyMMddHHmm strings are fixed width, so compareTo orders them by time.
        JSONArray alarms = new JSONArray(pref.getString("PREF_ALARM_JSONARRAY", "[]"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < alarms.length(); i++) {
            JSONObject alarm = alarms.getJSONObject(i);
            if (Integer.parseInt(alarm.getString("hhmm")) == hhmm) continue;
            if (before != null && alarm.getString("time").compareTo(before) < 0) continue;
            result.put(alarm);
        }
        return result;
    }

    /**
     * Platform
     */
    public boolean isNetWork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void checkPermission(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> request = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested. If all are granted, no dialog
            // appears and no result arrives for this request code.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) request.add(permission);
        }
        if (request.size() > 0) ActivityCompat.requestPermissions(activity, request.toArray(new String[0]), requestCode);
    }

    public void checkPermissionFitness(Activity activity) {
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10, so earlier versions
        // need no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            checkPermission(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1001);
    }

    public void checkPermissionGPS(Activity activity) {
        checkPermission(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
    }

    public void checkPermissionFileReadWrite(Activity activity) {
        checkPermission(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
    }

    public boolean bSDCARD_mount() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean File_Save_SDCARD(String path, String data, String charset) {
        try {
            File file = new File(path);
            // Missing parent folders are created. A path with no parent makes getParentFile null,
            // and that exception is caught and returned as false.
            file.getParentFile().mkdirs();
            // Any existing file is overwritten. try-with-resources closes the writer and the
            // stream even when the write fails, and the method then returns false.
            try (FileOutputStream fos = new FileOutputStream(file);
                 Writer writer = new OutputStreamWriter(fos, charset)) {
                writer.write(data);
            }
            return true;
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
    }

    public String loadJSONFromAsset(String fileName) {
        try (InputStream is = getAssets().open(fileName)) {
            // available() is taken as the asset's full length, and the loop reads until the buffer
            // holds that many bytes. Any failure returns null.
            byte[] buffer = new byte[is.available()];
            int size = 0;
            while (size < buffer.length) size += is.read(buffer, size, buffer.length - size);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    // 회원탈퇴 : 앱 데이터 삭제 (설정값은 editor 로 초기화)
    public void clearApplicationData() {
        try {
            // The cache directory's parent is the app's data directory. Everything in it except
            // lib and shared_prefs is deleted, and preferences are then cleared through editor.
            File appDir = new File(getCacheDir().getParent());
            String[] children = appDir.list();
            if (children != null) {
                for (String child : children) {
                    if (!child.equals("lib") && !child.equals("shared_prefs")) deleteDir(new File(appDir, child));
                }
            }
            editor.clear();
            editor.putBoolean("PREF_INIT_INSTALL", true);
            editor.commit();
            // The in-memory login fields are reset, then the loaded days and custom data are
            // dropped so no screen still holds the old account's record.
            logoutClearAll();
            fullJson.date.clear();
            fullJson.custom = new DTOCustom();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    private boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            // Deletion is depth first because File.delete fails on a non-empty folder. listFiles
            // returns null for a plain file, which ends the recursion.
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String getSysInfo() {
        return "model : " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "os : Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
    }

    /**
     * Data (local fullJson) : 로컬에 먼저 반영하고 그 날짜 전체를 서버로 보낸다
     */
    private interface Matcher<T> { boolean isMatch(T item); }
    /**
     * Matcher picks the list items to drop, and OnDate receives the day to edit inside
     * removeItemsAndPush.
     */
    private interface OnDate { void apply(DTODate dtoDate); }

    private <T> void removeItems(ArrayList<T> list, Matcher<T> matcher) {
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator avoids ConcurrentModificationException during the
            // scan.
            if (matcher.isMatch(iterator.next())) iterator.remove();
        }
    }

    private DTODate getDTODate(String yyyyMMdd, boolean isCreate) {
        // Linear search by yyyyMMdd. With isCreate false a missing day returns null; with isCreate
        // true a new empty day is appended to fullJson.date.
        for (DTODate dtoDate : fullJson.date) {
            if (dtoDate.getYyyymmdd().equals(yyyyMMdd)) return dtoDate;
        }
        if (!isCreate) return null;
        DTODate dtoDate = new DTODate();
        dtoDate.setYyyymmdd(yyyyMMdd);
        fullJson.date.add(dtoDate);
        return dtoDate;
    }

    // 삭제 후 빈 날짜는 목록에서 제거하고 서버에 전송
    private void removeItemsAndPush(String yyyyMMdd, OnDate remover) {
        try {
            DTODate dtoDate = getDTODate(yyyyMMdd, false);
            if (dtoDate != null) {
                remover.apply(dtoDate);
                // A day whose six lists are all empty is removed, so the push that follows finds
                // no day and sends a delete. The push also happens when the day was never loaded.
                if (dtoDate.glucose.isEmpty() && dtoDate.medication.isEmpty() && dtoDate.pressure.isEmpty()
                        && dtoDate.addinfo.isEmpty() && dtoDate.food.isEmpty() && dtoDate.exercise.isEmpty())
                    fullJson.date.remove(dtoDate);
            }
            callServerUpdateDate(yyyyMMdd);
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    public void updateGlucose(String yyyyMMdd, String type, DTOGlucose glucose) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        // Replace semantics: a reading of the same type is removed before the new one is added, so
        // each type appears at most once per day. Example: saving "1a1" twice leaves only the
        // second reading.
        removeItems(dtoDate.glucose, item -> item.getType().equals(type));
        dtoDate.glucose.add(glucose);
        // The whole day is sent, not just this reading.
        callServerUpdateDate(yyyyMMdd);
    }

    public void deleteGlucose(String yyyyMMdd, String type) {
        removeItemsAndPush(yyyyMMdd, day -> removeItems(day.glucose, item -> item.getType().equals(type)));
    }

    public void updateMedication(String yyyyMMdd, int order, DTOMedication medication) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        // Medication, pressure and exercise are keyed by order instead of type.
        removeItems(dtoDate.medication, item -> item.getOrder() == order);
        dtoDate.medication.add(medication);
        callServerUpdateDate(yyyyMMdd);
    }

    public void deleteMedication(String yyyyMMdd, int order) {
        removeItemsAndPush(yyyyMMdd, day -> removeItems(day.medication, item -> item.getOrder() == order));
    }

    public void updatePressure(String yyyyMMdd, int order, DTOPressure pressure) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        removeItems(dtoDate.pressure, item -> item.getOrder() == order);
        dtoDate.pressure.add(pressure);
        callServerUpdateDate(yyyyMMdd);
    }

    public void deletePressure(String yyyyMMdd, int order) {
        removeItemsAndPush(yyyyMMdd, day -> removeItems(day.pressure, item -> item.getOrder() == order));
    }

    // 부가정보는 하루 한 건
    public void updateAddInfo(String yyyyMMdd, DTOAddInfo addInfo) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        dtoDate.addinfo.clear();
        dtoDate.addinfo.add(addInfo);
        callServerUpdateDate(yyyyMMdd);
    }

    // key : p(당화혈색소), w(몸무게), b(허리둘레), k(케톤)
    public void deleteAddInfo(String yyyyMMdd, String key) {
        // Blanks the chosen field in every record of the day, then drops records whose percent,
        // weight, belly, ketone and memo are all empty, so a memo alone keeps the record. An
        // unknown key blanks nothing.
        removeItemsAndPush(yyyyMMdd, day -> {
            for (DTOAddInfo item : day.addinfo) {
                switch (key) {
                    case "p": item.setPercent(""); break;
                    case "w": item.setWeight(""); break;
                    case "b": item.setBelly(""); break;
                    case "k": item.setKeton(""); break;
                }
            }
            removeItems(day.addinfo, item -> (item.getPercent() + item.getWeight() + item.getBelly() + item.getKeton() + item.getMemo()).trim().isEmpty());
        });
    }

    public void updateFood(String yyyyMMdd, String type, DTOFood food) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        removeItems(dtoDate.food, item -> item.getType().equals(type));
        dtoDate.food.add(food);
        callServerUpdateDate(yyyyMMdd);
    }

    public void deleteFood(String yyyyMMdd, String type) {
        removeItemsAndPush(yyyyMMdd, day -> removeItems(day.food, item -> item.getType().equals(type)));
    }

    public void updateExercise(String yyyyMMdd, int order, DTOExercise exercise) {
        DTODate dtoDate = getDTODate(yyyyMMdd, true);
        removeItems(dtoDate.exercise, item -> item.getOrder() == order);
        dtoDate.exercise.add(exercise);
        callServerUpdateDate(yyyyMMdd);
    }

    public void deleteExercise(String yyyyMMdd, int order) {
        removeItemsAndPush(yyyyMMdd, day -> removeItems(day.exercise, item -> item.getOrder() == order));
    }

    // fullJson.date 에 서버 날짜를 합친다 (같은 날짜는 교체)
    private void mergeDate(ArrayList<DTODate> dates) {
        // A server day replaces the local day with the same yyyyMMdd in place, and new days are
        // appended, so the list is not kept sorted.
        for (DTODate dtoDate : dates) {
            DTODate local = getDTODate(dtoDate.getYyyymmdd(), false);
            if (local == null) fullJson.date.add(dtoDate);
            else fullJson.date.set(fullJson.date.indexOf(local), dtoDate);
        }
    }

    /**
     * Server (Firebase Functions)
     */
    private interface OnIdToken { void onIdToken(String idToken) throws Exception; }

    private final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    // Firebase ID 토큰 ("Bearer ...") 을 받아서 처리
    private void callWithIdToken(OnIdToken job) {
        callWithIdToken(job, null);
    }

    private void callWithIdToken(OnIdToken job, Runnable onError) {
        try {
            // getIdToken(true) forces a token refresh on every call. With no signed-in user,
            // getCurrentUser is null and the outer catch reports the error.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
                try {
                    // The job runs in the task's completion listener, so any request it starts
                    // goes out only after the token arrives. Exceptions thrown by the job also
                    // trigger onError.
                    if (task.isSuccessful()) job.onIdToken("Bearer " + task.getResult().getToken());
                    else {
                        Logger.e("getIdToken failed");
                        if (onError != null) onError.run();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    if (onError != null) onError.run();
                }
            });
        } catch (Exception e) {
            Logger.e(e.toString());
            if (onError != null) onError.run();
        }
    }

    /**
     * Shared by the fire-and-forget updates: failures are only logged, nothing is retried, and the
     * local change in fullJson stays as it is.
     */
    private final Callback<ResponseBody> callbackUpdate = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (!response.isSuccessful()) Logger.e(call.request().url() + " : " + response.code());
            // Closing the body releases the connection back to OkHttp.
            if (response.body() != null) response.body().close();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Logger.e("onFailure:: " + t.toString());
        }
    };

    // 그 날짜의 현재 내용 전체를 보낸다. 날짜가 비었으면 삭제
    private void callServerUpdateDate(String yyyyMMdd) {
        callWithIdToken(idToken -> {
            String sha1 = pref.getString("PREF_LOGIN_UID_SHA1", "");
            // The day is read only when the token arrives, so the request carries fullJson's state
            // at that moment. If the day was emptied in the meantime, a delete is sent.
            DTODate dtoDate = getDTODate(yyyyMMdd, false);
            if (dtoDate == null) {
                apiInterfaceFirebase.deleteDate(idToken, sha1, yyyyMMdd).enqueue(callbackUpdate);
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("sha1", sha1);
                // Gson serialises the whole DTODate, including every list for that day.
                json.add("date", new Gson().toJsonTree(dtoDate));
                apiInterfaceFirebase.updateItem(idToken, RequestBody.create(MEDIA_TYPE_JSON, json.toString())).enqueue(callbackUpdate);
            }
        });
    }

    public void callServerUpdateCustomData(DTOCustom custom) {
        callWithIdToken(idToken -> {
            JsonObject json = new JsonObject();
            json.addProperty("sha1", pref.getString("PREF_LOGIN_UID_SHA1", ""));
            // Sends the object passed in, not fullJson.custom.
            json.add("custom", new Gson().toJsonTree(custom));
            apiInterfaceFirebase.updateCustomData(idToken, RequestBody.create(MEDIA_TYPE_JSON, json.toString())).enqueue(callbackUpdate);
        });
    }

    private void onNextGetDateOfTerm(int value) {
        // Posting to the main looper means subscribers receive these emissions on the main thread,
        // whichever thread reports the result.
        new Handler(Looper.getMainLooper()).post(() -> subjectRx_getDateOfTerm.onNext(value));
    }

    // yyyyMMdd 부터의 기록이 fullJson.date 에 있도록 읽어온 뒤 subjectRx_getDateOfTerm 1
    public void callServerGetDateOfTerm(String yyyyMMdd) {
        try {
            // Normalised to yyyyMMdd so that string comparison with dateOfStartfromServer orders
            // by date.
            String start = yyyyMMdd.replace("-", "").replace(".", "").trim();
            // 이미 읽어온 기간
            if (dateOfStartfromServer.length() > 0 && start.compareTo(dateOfStartfromServer) >= 0) {
                // Example: with days loaded from the 10th, a request for the 12th lands here and
                // reports 1 without a network call.
                onNextGetDateOfTerm(1);
                return;
            }

            String end = getCurrentTime_YYYYMMDD();
            // Only the gap is fetched: the range ends the day before the loaded start, or today
            // when nothing is loaded. Example: with days loaded from the 1st of a month, a request
            // for the 15th of the previous month fetches the 15th through the last day of that
            // previous month.
            if (dateOfStartfromServer.length() > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(getParseDate(dateOfStartfromServer));
                cal.add(Calendar.DATE, -1);
                end = getFormatDate(cal.getTime(), "yyyyMMdd");
            }
            String sha1 = pref.getString("PREF_LOGIN_UID_SHA1", "");
            String endDate = end;

            callWithIdToken(idToken -> apiInterfaceFirebase.getDateOfTerms(idToken, sha1, start, endDate).enqueue(new Callback<DTOFullJsonLast>() {
                @Override
                public void onResponse(Call<DTOFullJsonLast> call, Response<DTOFullJsonLast> response) {
                    // A non-200 status, or a body without a date list, is reported as 2 and leaves
                    // fullJson untouched.
                    if (response.code() != 200 || response.body() == null || response.body().date == null) {
                        Logger.e("getDateOfTerms : " + response.code());
                        onNextGetDateOfTerm(2);
                        return;
                    }
                    ArrayList<DTODate> dates = response.body().date;
                    // Merging happens on the main thread, and 1 is emitted only after the merge so
                    // subscribers see the new days.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mergeDate(dates);
                        if (dateOfStartfromServer.length() > 0) dateOfStartfromServer = start;
                        subjectRx_getDateOfTerm.onNext(1);
                    });
                }

                @Override
                public void onFailure(Call<DTOFullJsonLast> call, Throwable t) {
                    Logger.e("onFailure:: " + t.toString());
                    onNextGetDateOfTerm(2);
                }
            }), () -> onNextGetDateOfTerm(2));
        } catch (Exception e) {
            // Parse errors, such as an unparseable stored start, also report 2.
            Logger.e(e.toString());
            onNextGetDateOfTerm(2);
        }
    }
}
