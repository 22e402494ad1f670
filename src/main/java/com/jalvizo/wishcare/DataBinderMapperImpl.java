/*
 * Maps Android layout resource ids to binding classes and back for the data binding library. A
 * static SparseIntArray turns each registered R.layout id into a dense local constant from 1 to
 * 32. getDataBinder switches on that constant, checks the root view's tag string and builds the
 * matching binding. Two nested lookups, each filled on first use, serve the reverse paths: tag
 * string to layout id in getLayoutId, and numeric binding-variable id to name in
 * convertBrIdToString. collectDependencies hands the library one further mapper. All tables are
 * static, filled once in static initializers and only read afterwards.
 */
package com.jalvizo.wishcare;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvizo.wishcare.databinding.DisplayPermissionBindingImpl;
import com.jalvizo.wishcare.databinding.FragAdmob02BindingImpl;
import com.jalvizo.wishcare.databinding.FragAdmobMenuBottomBindingImpl;
import com.jalvizo.wishcare.databinding.FragBabyInfoBindingImpl;
import com.jalvizo.wishcare.databinding.FragBmiKcalBindingImpl;
import com.jalvizo.wishcare.databinding.FragCoupangBindingImpl;
import com.jalvizo.wishcare.databinding.FragDrawerProfileBindingImpl;
import com.jalvizo.wishcare.databinding.FragNewsBindingImpl;
import com.jalvizo.wishcare.databinding.FragShopAdBindingImpl;
import com.jalvizo.wishcare.databinding.FragShopAdEventBindingImpl;
import com.jalvizo.wishcare.databinding.FragShopAdInfoBindingImpl;
import com.jalvizo.wishcare.databinding.FragShopAdMenuBindingImpl;
import com.jalvizo.wishcare.databinding.FragShopCoupangBindingImpl;
import com.jalvizo.wishcare.databinding.FragStepCounterBindingImpl;
import com.jalvizo.wishcare.databinding.FragTodayBriefingBindingImpl;
import com.jalvizo.wishcare.databinding.FragTodayBriefingSimpleBindingImpl;
import com.jalvizo.wishcare.databinding.FragTodayStoryBindingImpl;
import com.jalvizo.wishcare.databinding.FragTodayTimeLineBindingImpl;
import com.jalvizo.wishcare.databinding.FragWeightPressureBindingImpl;
import com.jalvizo.wishcare.databinding.FragYoutubeBindingImpl;
import com.jalvizo.wishcare.databinding.LoginKakaoBindingImpl;
import com.jalvizo.wishcare.databinding.MenuNoticeBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileNickNameBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileSexBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileTypeActivityBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileTypeDiabetesBindingImpl;
import com.jalvizo.wishcare.databinding.MyProfileWithdrawalBindingImpl;
import com.jalvizo.wishcare.databinding.RowMenuNoticeBindingImpl;
import com.jalvizo.wishcare.databinding.SettingBackupBindingImpl;
import com.jalvizo.wishcare.databinding.SettingJsonUploadBindingImpl;
import com.jalvizo.wishcare.databinding.WishcareTodayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every registered layout appears in four places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Adding or removing a layout means editing all four. A layout that is in the
 * lookup but missing from the switch would fall through to the final null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats 0 as a layout it does not handle. The values run densely from 1 to 32
     * with no gaps, one per layout. Each must stay unique so the switch picks exactly one case.
     */
    private static final int LAYOUT_DISPLAYPERMISSION = 1;
    private static final int LAYOUT_FRAGADMOB02 = 2;
    private static final int LAYOUT_FRAGADMOBMENUBOTTOM = 3;
    private static final int LAYOUT_FRAGBABYINFO = 4;
    private static final int LAYOUT_FRAGBMIKCAL = 5;
    private static final int LAYOUT_FRAGCOUPANG = 6;
    private static final int LAYOUT_FRAGDRAWERPROFILE = 7;
    private static final int LAYOUT_FRAGNEWS = 8;
    private static final int LAYOUT_FRAGSHOPAD = 9;
    private static final int LAYOUT_FRAGSHOPADEVENT = 10;
    private static final int LAYOUT_FRAGSHOPADINFO = 11;
    private static final int LAYOUT_FRAGSHOPADMENU = 12;
    private static final int LAYOUT_FRAGSHOPCOUPANG = 13;
    private static final int LAYOUT_FRAGSTEPCOUNTER = 14;
    private static final int LAYOUT_FRAGTODAYBRIEFING = 15;
    private static final int LAYOUT_FRAGTODAYBRIEFINGSIMPLE = 16;
    private static final int LAYOUT_FRAGTODAYSTORY = 17;
    private static final int LAYOUT_FRAGTODAYTIMELINE = 18;
    private static final int LAYOUT_FRAGWEIGHTPRESSURE = 19;
    private static final int LAYOUT_FRAGYOUTUBE = 20;
    private static final int LAYOUT_LOGINKAKAO = 21;
    private static final int LAYOUT_MENUNOTICE = 22;
    private static final int LAYOUT_MYPROFILE = 23;
    private static final int LAYOUT_MYPROFILENICKNAME = 24;
    private static final int LAYOUT_MYPROFILESEX = 25;
    private static final int LAYOUT_MYPROFILETYPEACTIVITY = 26;
    private static final int LAYOUT_MYPROFILETYPEDIABETES = 27;
    private static final int LAYOUT_MYPROFILEWITHDRAWAL = 28;
    private static final int LAYOUT_ROWMENUNOTICE = 29;
    private static final int LAYOUT_SETTINGBACKUP = 30;
    private static final int LAYOUT_SETTINGJSONUPLOAD = 31;
    private static final int LAYOUT_WISHCARETODAY = 32;
    /**
     * Keyed by R.layout resource id and valued by the LAYOUT_ constants above. The initial
     * capacity of 32 equals the number of entries put in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);
    static {
        // The order of these puts does not affect lookups, because SparseIntArray keeps its keys
        // sorted and finds them by binary search. For example, R.layout.frag_news maps to 8, so
        // getDataBinder with that id enters the LAYOUT_FRAGNEWS case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.display_permission, LAYOUT_DISPLAYPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_admob02, LAYOUT_FRAGADMOB02);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_admob_menu_bottom, LAYOUT_FRAGADMOBMENUBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_baby_info, LAYOUT_FRAGBABYINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_bmi_kcal, LAYOUT_FRAGBMIKCAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_coupang, LAYOUT_FRAGCOUPANG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_drawer_profile, LAYOUT_FRAGDRAWERPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_news, LAYOUT_FRAGNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shop_ad, LAYOUT_FRAGSHOPAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shop_ad_event, LAYOUT_FRAGSHOPADEVENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shop_ad_info, LAYOUT_FRAGSHOPADINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shop_ad_menu, LAYOUT_FRAGSHOPADMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shop_coupang, LAYOUT_FRAGSHOPCOUPANG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_step_counter, LAYOUT_FRAGSTEPCOUNTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_today_briefing, LAYOUT_FRAGTODAYBRIEFING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_today_briefing_simple, LAYOUT_FRAGTODAYBRIEFINGSIMPLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_today_story, LAYOUT_FRAGTODAYSTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_today_time_line, LAYOUT_FRAGTODAYTIMELINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_weight_pressure, LAYOUT_FRAGWEIGHTPRESSURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_youtube, LAYOUT_FRAGYOUTUBE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_kakao, LAYOUT_LOGINKAKAO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_notice, LAYOUT_MENUNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile, LAYOUT_MYPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_nick_name, LAYOUT_MYPROFILENICKNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_sex, LAYOUT_MYPROFILESEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_type_activity, LAYOUT_MYPROFILETYPEACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_type_diabetes, LAYOUT_MYPROFILETYPEDIABETES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_profile_withdrawal, LAYOUT_MYPROFILEWITHDRAWAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_menu_notice, LAYOUT_ROWMENUNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_backup, LAYOUT_SETTINGBACKUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_json_upload, LAYOUT_SETTINGJSONUPLOAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wishcare_today, LAYOUT_WISHCARETODAY);
    }
    /**
     * Builds the binding for a layout inflated as a single root view and returns a new binding
     * instance on each call, with no caching. An unknown layout id returns null without touching
     * the view. A known id with a missing or mismatched tag throws instead of returning null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was not put in the static block yields 0, which fails the check below and
        // skips straight to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be in this mapper, so a layout
            // from elsewhere never triggers the null-tag exception. A null tag throws
            // RuntimeException, while a wrong non-null tag gets IllegalArgumentException in the
            // matching case.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag of the form layout/<name>_0, checked with
            // String.equals, so a tag object that is not a String is rejected. For example,
            // R.layout.my_profile maps to 23, and the only tag accepted there is
            // "layout/my_profile_0". A tag of "layout/my_profile_1" throws, and the exception
            // message includes that value.
            switch(localizedLayoutId) {
                case  LAYOUT_DISPLAYPERMISSION: {
                    if ("layout/display_permission_0".equals(tag)) {
                        return new DisplayPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for display_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGADMOB02: {
                    if ("layout/frag_admob02_0".equals(tag)) {
                        return new FragAdmob02BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_admob02 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGADMOBMENUBOTTOM: {
                    if ("layout/frag_admob_menu_bottom_0".equals(tag)) {
                        return new FragAdmobMenuBottomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_admob_menu_bottom is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGBABYINFO: {
                    if ("layout/frag_baby_info_0".equals(tag)) {
                        return new FragBabyInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_baby_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGBMIKCAL: {
                    if ("layout/frag_bmi_kcal_0".equals(tag)) {
                        return new FragBmiKcalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_bmi_kcal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGCOUPANG: {
                    if ("layout/frag_coupang_0".equals(tag)) {
                        return new FragCoupangBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_coupang is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGDRAWERPROFILE: {
                    if ("layout/frag_drawer_profile_0".equals(tag)) {
                        return new FragDrawerProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_drawer_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGNEWS: {
                    if ("layout/frag_news_0".equals(tag)) {
                        return new FragNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_news is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSHOPAD: {
                    if ("layout/frag_shop_ad_0".equals(tag)) {
                        return new FragShopAdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_shop_ad is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSHOPADEVENT: {
                    if ("layout/frag_shop_ad_event_0".equals(tag)) {
                        return new FragShopAdEventBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_shop_ad_event is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSHOPADINFO: {
                    if ("layout/frag_shop_ad_info_0".equals(tag)) {
                        return new FragShopAdInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_shop_ad_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSHOPADMENU: {
                    if ("layout/frag_shop_ad_menu_0".equals(tag)) {
                        return new FragShopAdMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_shop_ad_menu is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSHOPCOUPANG: {
                    if ("layout/frag_shop_coupang_0".equals(tag)) {
                        return new FragShopCoupangBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_shop_coupang is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGSTEPCOUNTER: {
                    if ("layout/frag_step_counter_0".equals(tag)) {
                        return new FragStepCounterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_step_counter is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGTODAYBRIEFING: {
                    if ("layout/frag_today_briefing_0".equals(tag)) {
                        return new FragTodayBriefingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_today_briefing is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGTODAYBRIEFINGSIMPLE: {
                    if ("layout/frag_today_briefing_simple_0".equals(tag)) {
                        return new FragTodayBriefingSimpleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_today_briefing_simple is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGTODAYSTORY: {
                    if ("layout/frag_today_story_0".equals(tag)) {
                        return new FragTodayStoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_today_story is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGTODAYTIMELINE: {
                    if ("layout/frag_today_time_line_0".equals(tag)) {
                        return new FragTodayTimeLineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_today_time_line is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGWEIGHTPRESSURE: {
                    if ("layout/frag_weight_pressure_0".equals(tag)) {
                        return new FragWeightPressureBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_weight_pressure is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGYOUTUBE: {
                    if ("layout/frag_youtube_0".equals(tag)) {
                        return new FragYoutubeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_youtube is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGINKAKAO: {
                    if ("layout/login_kakao_0".equals(tag)) {
                        return new LoginKakaoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_kakao is invalid. Received: " + tag);
                }
                case  LAYOUT_MENUNOTICE: {
                    if ("layout/menu_notice_0".equals(tag)) {
                        return new MenuNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for menu_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILE: {
                    if ("layout/my_profile_0".equals(tag)) {
                        return new MyProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILENICKNAME: {
                    if ("layout/my_profile_nick_name_0".equals(tag)) {
                        return new MyProfileNickNameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile_nick_name is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILESEX: {
                    if ("layout/my_profile_sex_0".equals(tag)) {
                        return new MyProfileSexBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile_sex is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILETYPEACTIVITY: {
                    if ("layout/my_profile_type_activity_0".equals(tag)) {
                        return new MyProfileTypeActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile_type_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILETYPEDIABETES: {
                    if ("layout/my_profile_type_diabetes_0".equals(tag)) {
                        return new MyProfileTypeDiabetesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile_type_diabetes is invalid. Received: " + tag);
                }
                case  LAYOUT_MYPROFILEWITHDRAWAL: {
                    if ("layout/my_profile_withdrawal_0".equals(tag)) {
                        return new MyProfileWithdrawalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_profile_withdrawal is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWMENUNOTICE: {
                    if ("layout/row_menu_notice_0".equals(tag)) {
                        return new RowMenuNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_menu_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGBACKUP: {
                    if ("layout/setting_backup_0".equals(tag)) {
                        return new SettingBackupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_backup is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGJSONUPLOAD: {
                    if ("layout/setting_json_upload_0".equals(tag)) {
                        return new SettingJsonUploadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_json_upload is invalid. Received: " + tag);
                }
                // Last case. The switch has no default branch, but the lookup guard above lets
                // only the 32 listed constants reach it, and each of them has a case that either
                // returns or throws.
                case  LAYOUT_WISHCARETODAY: {
                    if ("layout/wishcare_today_0".equals(tag)) {
                        return new WishcareTodayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for wishcare_today is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every matched
        // case either returns a binding or throws.
        return null;
    }

    /**
     * Overload for layouts whose root is several views. It returns null for a null or empty array
     * and for ids not registered here. For a registered id it still checks the first view's tag
     * and throws when that tag is null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first element is read. A null first element would make getTag throw
            // NullPointerException.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // A registered id with a non-null tag also ends here, so this overload returns no binding
        // for any layout in this mapper.
        return null;
    }

    /**
     * Reverse of the tag check: turns a root view tag back into its R.layout id. A null tag, or
     * one that is not in the map, gives 0, the same "unknown" value the forward lookup uses. For
     * example, "layout/setting_backup_0" returns R.layout.setting_backup, while
     * "layout/setting_backup_1" returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // This first access to InnerLayoutIdLookup loads that nested class and runs its static
        // block. The map is therefore built on the first call, not when this outer class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check comes before unboxing, because auto-unboxing a null Integer would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name of a binding variable from its numeric id; for example, 8 yields
     * "nickName". Ids outside 0 to 15 return null, because SparseArray.get returns null for absent
     * keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // As with getLayoutId, this first access loads InnerBrLookup and fills its table.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Lists the other mappers the library should consult, here one mapper from the base adapters
     * package. A new instance is created on every call, and the list is sized for exactly that one
     * element.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds 16 names for ids 0 through 15, with no gaps. Its initial capacity matches that count.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(16);

        static {
            // Id 0 maps to "_all". Ids 1 to 15 follow their names in alphabetical order.
            sKeys.put(0, "_all");
            sKeys.put(1, "activity");
            sKeys.put(2, "currentUser");
            sKeys.put(3, "height");
            sKeys.put(4, "imgUrl");
            sKeys.put(5, "item");
            sKeys.put(6, "itemList");
            sKeys.put(7, "menunotice");
            sKeys.put(8, "nickName");
            sKeys.put(9, "profile");
            sKeys.put(10, "sex");
            sKeys.put(11, "typeDiabets");
            sKeys.put(12, "uid");
            sKeys.put(13, "uidSHA1");
            sKeys.put(14, "yearBirth");
            sKeys.put(15, "yearOutbreak");
        }
    }

    /**
     * Maps tag strings to R.layout ids, the inverse of the tags checked in getDataBinder. Because
     * it is a separate nested class, the map is built only when getLayoutId first reads it.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are exact tag strings, so lookups are case-sensitive and must match the literal in
         * the getDataBinder switch character for character.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

        static {
            // Each key is the same literal its switch case accepts, and each value is the id that
            // INTERNAL_LAYOUT_ID_LOOKUP is keyed by. So calling getLayoutId and then getDataBinder
            // on a correctly tagged view lands in the matching case. For example,
            // "layout/frag_today_story_0" gives R.layout.frag_today_story, which maps to 17.
            sKeys.put("layout/display_permission_0", com.jalvizo.wishcare.R.layout.display_permission);
            sKeys.put("layout/frag_admob02_0", com.jalvizo.wishcare.R.layout.frag_admob02);
            sKeys.put("layout/frag_admob_menu_bottom_0", com.jalvizo.wishcare.R.layout.frag_admob_menu_bottom);
            sKeys.put("layout/frag_baby_info_0", com.jalvizo.wishcare.R.layout.frag_baby_info);
            sKeys.put("layout/frag_bmi_kcal_0", com.jalvizo.wishcare.R.layout.frag_bmi_kcal);
            sKeys.put("layout/frag_coupang_0", com.jalvizo.wishcare.R.layout.frag_coupang);
            sKeys.put("layout/frag_drawer_profile_0", com.jalvizo.wishcare.R.layout.frag_drawer_profile);
            sKeys.put("layout/frag_news_0", com.jalvizo.wishcare.R.layout.frag_news);
            sKeys.put("layout/frag_shop_ad_0", com.jalvizo.wishcare.R.layout.frag_shop_ad);
            sKeys.put("layout/frag_shop_ad_event_0", com.jalvizo.wishcare.R.layout.frag_shop_ad_event);
            sKeys.put("layout/frag_shop_ad_info_0", com.jalvizo.wishcare.R.layout.frag_shop_ad_info);
            sKeys.put("layout/frag_shop_ad_menu_0", com.jalvizo.wishcare.R.layout.frag_shop_ad_menu);
            sKeys.put("layout/frag_shop_coupang_0", com.jalvizo.wishcare.R.layout.frag_shop_coupang);
            sKeys.put("layout/frag_step_counter_0", com.jalvizo.wishcare.R.layout.frag_step_counter);
            sKeys.put("layout/frag_today_briefing_0", com.jalvizo.wishcare.R.layout.frag_today_briefing);
            sKeys.put("layout/frag_today_briefing_simple_0", com.jalvizo.wishcare.R.layout.frag_today_briefing_simple);
            sKeys.put("layout/frag_today_story_0", com.jalvizo.wishcare.R.layout.frag_today_story);
            sKeys.put("layout/frag_today_time_line_0", com.jalvizo.wishcare.R.layout.frag_today_time_line);
            sKeys.put("layout/frag_weight_pressure_0", com.jalvizo.wishcare.R.layout.frag_weight_pressure);
            sKeys.put("layout/frag_youtube_0", com.jalvizo.wishcare.R.layout.frag_youtube);
            sKeys.put("layout/login_kakao_0", com.jalvizo.wishcare.R.layout.login_kakao);
            sKeys.put("layout/menu_notice_0", com.jalvizo.wishcare.R.layout.menu_notice);
            sKeys.put("layout/my_profile_0", com.jalvizo.wishcare.R.layout.my_profile);
            sKeys.put("layout/my_profile_nick_name_0", com.jalvizo.wishcare.R.layout.my_profile_nick_name);
            sKeys.put("layout/my_profile_sex_0", com.jalvizo.wishcare.R.layout.my_profile_sex);
            sKeys.put("layout/my_profile_type_activity_0", com.jalvizo.wishcare.R.layout.my_profile_type_activity);
            sKeys.put("layout/my_profile_type_diabetes_0", com.jalvizo.wishcare.R.layout.my_profile_type_diabetes);
            sKeys.put("layout/my_profile_withdrawal_0", com.jalvizo.wishcare.R.layout.my_profile_withdrawal);
            sKeys.put("layout/row_menu_notice_0", com.jalvizo.wishcare.R.layout.row_menu_notice);
            sKeys.put("layout/setting_backup_0", com.jalvizo.wishcare.R.layout.setting_backup);
            sKeys.put("layout/setting_json_upload_0", com.jalvizo.wishcare.R.layout.setting_json_upload);
            sKeys.put("layout/wishcare_today_0", com.jalvizo.wishcare.R.layout.wishcare_today);
        }
    }
}
