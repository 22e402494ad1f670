/*
 * Holds the app's shared constants: reading ranges, distinct integer codes for blood, pressure,
 * pulse, memo and insulin entries, default times and labels, unit symbols and string keys. The int
 * and String values are compile-time constants, so other classes get them inlined and must be
 * rebuilt to see a change. The MIN/MAX pairs and the slot suffixes 990 to 4A1, 100 to 300 and
 * MEDICATION1 to 4 recur across code, default-time and key names.
 */
package com.jalvizo.wishcare;

/**
 * 애플리케이션에서 사용되는 상수 및 정의된 값을 보관하는 클래스입니다.
 * <p>
 * 이 클래스는 다양한 설정 값, 기본 시간, 단위, 요청 코드 등을 포함하고 있습니다.
 * </p>
 */
public class DEFINE {

    //HBA1C
    public static final Double DB_HBA1C_MIN = 4.0;
    /**
     * These bounds are boxed Double objects, not compile-time constants, and arithmetic on them
     * unboxes them first; MIN 4.0 is below MAX 6.5.
     */
    public static final Double DB_HBA1C_MAX = 6.5;

    //INT
    public static final int INT_EMPTY_MIN = 70;
    /**
     * In every MIN/MAX pair MIN is below MAX: 70 to 100, 80 to 100, 120 to 140, 100 to 140. The
     * pairs overlap, so 100 is a bound of the empty, before-food and night ranges alike.
     */
    public static final int INT_EMPTY_MAX = 100;
    public static final int INT_FOOD_BEFORE_MIN = 80;
    public static final int INT_FOOD_BEFORE_MAX = 100;
    public static final int INT_FOOD_AFTER_MIN = 120;
    public static final int INT_FOOD_AFTER_MAX = 140;
    public static final int INT_NIGHT_MIN = 100;
    public static final int INT_NIGHT_MAX = 140;

    /**
     * The blood codes 7000 to 7007 follow the same suffix order as the default times 990 to 4A1.
     */
    public static final int INT_BLOOD_990 = 7000;

    public static final int INT_BLOOD_1A1 = 7001;
    public static final int INT_BLOOD_1B1 = 7002;

    public static final int INT_BLOOD_2A1 = 7003;
    public static final int INT_BLOOD_2B1 = 7004;

    public static final int INT_BLOOD_3A1 = 7005;
    public static final int INT_BLOOD_3B1 = 7006;

    public static final int INT_BLOOD_4A1 = 7007;

    /**
     * Codes are grouped by hundreds: 70xx, 71xx, 72xx pressure, 73xx pulse, 74xx memo and 75xx
     * insulin. Every int code in this class is distinct, so a new code should stay inside its
     * group and clear of existing values.
     */
    public static final int INT_BLOOD_ADD1 = 7101;
    public static final int INT_BLOOD_ADD2 = 7102;
    public static final int INT_BLOOD_ADD3 = 7103;
    public static final int INT_BLOOD_ADD4 = 7104;

    /**
     * The tens digit separates high (7201 to 7203) from low (7211 to 7213), and the units digit
     * gives the position 1 to 3.
     */
    public static final int INT_PRESSURE_HIGH1 = 7201;
    public static final int INT_PRESSURE_HIGH2 = 7202;
    public static final int INT_PRESSURE_HIGH3 = 7203;
    public static final int INT_PRESSURE_LOW1 = 7211;
    public static final int INT_PRESSURE_LOW2 = 7212;
    public static final int INT_PRESSURE_LOW3 = 7213;

    public static final int INT_PULSE1 = 7311;
    public static final int INT_PULSE2 = 7312;
    public static final int INT_PULSE3 = 7313;

    /**
     * Memo codes step by ten: 7410 to 7430 for the 100 to 300 slots, then 7440 to 7470 for the
     * four additional memos.
     */
    public static final int INT_MEMO_100 = 7410;
    public static final int INT_MEMO_200 = 7420;
    public static final int INT_MEMO_300 = 7430;

    public static final int INT_MEMO_ADD1 = 7440;
    public static final int INT_MEMO_ADD2 = 7450;
    public static final int INT_MEMO_ADD3 = 7460;
    public static final int INT_MEMO_ADD4 = 7470;

    public static final int INT_INSULIN_TYPE = 7501;

    public static final int REQUEST_CODE_THEME = 11001;

    /**
     * 99 lies below every other int code here, including 0x1001 (4097).
     */
    public static final int INT_MEDICATION_MEMO = 99;

    /**
     * These are day counts, with one month taken as 30 days and three months as 90.
     */
    public static final int DEFINE_BEFORE_1MONTH = 30;
    public static final int DEFINE_BEFORE_2WEEKS = 14;
    public static final int DEFINE_BEFORE_3MONTH = 90;
    public static final int DEFINE_BEFORE_7DAYS = 7;

    //String
    public static final String DEFAULT_TIME_990 = "06:00";
    /**
     * Times are zero-padded 24-hour HH:mm strings, so text comparison orders them like clock
     * times, e.g. "07:00" before "09:00". The eight slot defaults rise from 06:00 to 22:00 in
     * declaration order.
     */
    public static final String DEFAULT_TIME_1A1 = "07:00";
    public static final String DEFAULT_TIME_1B1 = "09:00";
    public static final String DEFAULT_TIME_2A1 = "12:00";
    public static final String DEFAULT_TIME_2B1 = "14:00";
    public static final String DEFAULT_TIME_3A1 = "18:00";
    public static final String DEFAULT_TIME_3B1 = "20:00";
    public static final String DEFAULT_TIME_4A1 = "22:00";
    /**
     * Each of the 100 to 300 defaults is half an hour after 1A1, 2A1 and 3A1: 07:30, 12:30, 18:30.
     */
    public static final String DEFAULT_TIME_100 = "07:30";
    public static final String DEFAULT_TIME_200 = "12:30";
    public static final String DEFAULT_TIME_300 = "18:30";
    public static final String DEFAULT_MEMO = "메모";

    /**
     * These equal the 1A1, 2A1, 3A1 and 4A1 defaults: 07:00, 12:00, 18:00, 22:00.
     */
    public static final String DEFAULT_TIME_MEDICATION1 = "07:00";
    public static final String DEFAULT_TIME_MEDICATION2 = "12:00";
    public static final String DEFAULT_TIME_MEDICATION3 = "18:00";
    public static final String DEFAULT_TIME_MEDICATION4 = "22:00";
    /**
     * Unlike the other DEFAULT_TIME values, this is a label and not an HH:mm time.
     */
    public static final String DEFAULT_TIME_SET = "시간 ▼";

    public static final String DEFAULT_MEMO_MEDICATION = "투약 메모";

    /**
     * Unit symbols such as this one are single compatibility characters, so "㎏" has length 1, not
     * 2 like "kg".
     */
    public static final String UNIT_WEIGHT = "㎏";
    public static final String UNIT_HIGHT = "㎝";
    public static final String UNIT_BELLY = "㎝";
    public static final String UNIT_BLOOD_PULSE = "회/분";
    public static final String UNIT_BLOOD_PRESSURE = "㎜Hg";
    public static final String UNIT_DIABETES = "㎎/㎗";
    public static final String UNIT_BLOOD_PERCENT = "%";
    public static final String UNIT_KETON = "mmol/L";

    /**
     * Each key string equals its constant name, and lookups compare the string value. Renaming a
     * constant keeps its key, but editing the string creates a key that no longer matches the old
     * one.
     */
    public static final String PREF_REVIEW_BOOLEAN_CLICK = "PREF_REVIEW_BOOLEAN_CLICK";
    public static final String PREF_INIT_INSTALL = "PREF_INIT_INSTALL";
    public static final String PREF_BABY_DAY= "PREF_BABY_DAY";
    public static final String PREF_PASSWORD_ISCHECK= "PREF_PASSWORD_ISCHECK";
    public static final String PREF_BABY_WIDGET_DISPLAY= "PREF_BABY_WIDGET_DISPLAY";

    public static final String PREF_REVIEW_INT_SET_ID= "PREF_REVIEW_INT_SET_ID";

    public static final String PREF_ADFULL_CODE= "PREF_ADFULL_CODE";
    public static final String PREF_NOTICE_CODE= "PREF_NOTICE_CODE";
    public static final String PREF_ALARM_OPEN_FOOD= "PREF_ALARM_OPEN_FOOD";
    public static final String PREF_ALARM_JSONARRAY= "PREF_ALARM_JSONARRAY";

    public static final String PREF_BABY_NAME= "PREF_BABY_NAME";
    public static final String PREF_PASSWORD_TEXT= "PREF_PASSWORD_TEXT";

    public static final String PREF_LAYOUT_BMI= "PREF_LAYOUT_BMI";
    public static final String PREF_LAYOUT_STEPCOUNT= "PREF_LAYOUT_STEPCOUNT";
    public static final String PREF_LAYOUT_WEIGHTPRESSURE= "PREF_LAYOUT_WEIGHTPRESSURE";
    public static final String PREF_INSULIN_TYPE= "PREF_INSULIN_TYPE";

    /**
     * There are ten range keys, a MIN and a MAX for each of five contexts, named like the INT_ and
     * DB_HBA1C bounds above.
     */
    public static final String PREF_EMPTY_MIN= "PREF_EMPTY_MIN";
    public static final String PREF_EMPTY_MAX= "PREF_EMPTY_MAX";
    public static final String PREF_FOOD_BEFORE_MIN= "PREF_FOOD_BEFORE_MIN";
    public static final String PREF_FOOD_BEFORE_MAX= "PREF_FOOD_BEFORE_MAX";
    public static final String PREF_FOOD_AFTER_MIN= "PREF_FOOD_AFTER_MIN";
    public static final String PREF_FOOD_AFTER_MAX= "PREF_FOOD_AFTER_MAX";
    public static final String PREF_NIGHT_MIN= "PREF_NIGHT_MIN";
    public static final String PREF_NIGHT_MAX= "PREF_NIGHT_MAX";
    public static final String PREF_HBA1C_MIN= "PREF_HBA1C_MIN";
    public static final String PREF_HBA1C_MAX= "PREF_HBA1C_MAX";

    public static final String PREF_RECENT_FOOD= "PREF_RECENT_FOOD";
    public static final String PREF_RECENT_EXERCISE= "PREF_RECENT_EXERCISE";

    public static final String PREF_MYPROFILE_TYPE_ACTIVITY= "PREF_MYPROFILE_TYPE_ACTIVITY";
    public static final String PREF_MYPROFILE_SEX= "PREF_MYPROFILE_SEX";
    public static final String PREF_MYPROFILE_TYPE_DIBETES= "PREF_MYPROFILE_TYPE_DIBETES";
    public static final String PREF_MYPROFILE_YEAR_OUTBREAK= "PREF_MYPROFILE_YEAR_OUTBREAK";
    public static final String PREF_MYPROFILE_YEAR_BIRTH= "PREF_MYPROFILE_YEAR_BIRTH";
    public static final String PREF_MYPROFILE_HEIGHT= "PREF_MYPROFILE_HEIGHT";

    public static final String PREF_LOGIN_UID= "PREF_LOGIN_UID";
    public static final String PREF_LOGIN_UID_SHA1= "PREF_LOGIN_UID_SHA1";
    public static final String PREF_LOGIN_NICKNAME= "PREF_LOGIN_NICKNAME";
    public static final String PREF_LOGIN_IMAGEURL= "PREF_LOGIN_IMAGEURL";

    /**
     * The eleven time keys share their suffixes with the eleven slot DEFAULT_TIME constants, one
     * key per slot.
     */
    public static final String PREF_TIME_990 = "PREF_TIME_990";
    public static final String PREF_TIME_1A1 = "PREF_TIME_1A1";
    public static final String PREF_TIME_1B1 = "PREF_TIME_1B1";
    public static final String PREF_TIME_2A1 = "PREF_TIME_2A1";
    public static final String PREF_TIME_2B1 = "PREF_TIME_2B1";
    public static final String PREF_TIME_3A1 = "PREF_TIME_3A1";
    public static final String PREF_TIME_3B1 = "PREF_TIME_3B1";
    public static final String PREF_TIME_4A1 = "PREF_TIME_4A1";
    public static final String PREF_TIME_100 = "PREF_TIME_100";
    public static final String PREF_TIME_200 = "PREF_TIME_200";
    public static final String PREF_TIME_300 = "PREF_TIME_300";

    public static final String PREF_TIME_MEDICATION1 = "PREF_TIME_MEDICATION1";
    public static final String PREF_TIME_MEDICATION2 = "PREF_TIME_MEDICATION2";
    public static final String PREF_TIME_MEDICATION3 = "PREF_TIME_MEDICATION3";
    public static final String PREF_TIME_MEDICATION4 = "PREF_TIME_MEDICATION4";

    //BOTTOMSHEET
    public static final String BOTTOMSHEET_WELCOME = "BOTTOMSHEET_WELCOME";
    public static final String BOTTOMSHEET_STEPCOUNT_TYPE1 = "BOTTOMSHEET_STEPCOUNT_TYPE1";
    public static final String BOTTOMSHEET_STEPCOUNT_TYPE2 = "BOTTOMSHEET_STEPCOUNT_TYPE2";
    public static final String BOTTOMSHEET_STEPCOUNT_TYPE3 = "BOTTOMSHEET_STEPCOUNT_TYPE3";

    //STEPCOUNT
    public static final String TAG_STEPCOUNTER = "StepCounter";
    public static final String PREF_UPDATE_DATE_STEPCOUNTER = "PREF_UPDATE_DATE_STEPCOUNTER";
    /**
     * 0x1001 is 4097 in decimal. It is distinct from the 7000-range codes, 99 and 11001.
     */
    public static final int REQUEST_OAUTH_REQUEST_CODE_STEPCOUNTER = 0x1001;

}
