/*
 * Fragment for the today screen that, on first start, fetches the user's full record from the
 * server and fans it out into the shared application object. onCreateView inflates the layout,
 * hides the floating button and wires it to open RegMenu. onStart calls callServerReadFullJson
 * when no day records are loaded; that gets a fresh Firebase ID token and passes it to
 * serverReadFullJsonV2_STEP1. The success callback stores the response in ShareApp, backfills past
 * step counts, copies profile and targets into preferences, and reports the outcome on
 * ShareApp.subjectRx. All state lives in ShareApp, which other screens share.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOFullJson;
import com.jalvizo.wishcare.DTO.DTOStepCounter;
import com.jalvizo.wishcare.databinding.WishcareTodayBinding;

import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishcareToday extends Fragment {

    /**
     * Data-binding handle for wishcare_today; set in onCreateView and used later from network
     * callbacks.
     */
    WishcareTodayBinding binding;
    /**
     * Application-wide state holder. Assigned in onCreateView, so every later method depends on
     * that having run first.
     */
    ShareApplication ShareApp;

    /**
     * LifeCycle & Touch 처리
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // getActivity() is non-null while the view is being created, so the cast here is the point
        // where this fragment gets its shared state.
        ShareApp = (ShareApplication) getActivity().getApplication();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.wishcare_today, container, false);
        View v = binding.getRoot();

        try {
            // The button stays hidden until a full record has loaded successfully; the success
            // callback shows it.
            binding.fab.hide(true);
            binding.fab.setOnClickListener(view -> {
                // Opening the entry screen requires a network connection; offline, only a long
                // toast appears. Request code 1 identifies the result for this fragment.
                if(!ShareApp.isNetWork()){
                    Toast.makeText(getActivity(),"인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                } else startActivityForResult(new Intent(getActivity(), RegMenu.class), 1);
            });


            // Exposes the scroll container to other code through ShareApp.
            ShareApp.WishcareTodayLayout = binding.mainLayout;

        } catch (Exception e){ Logger.e(e.toString()); }

        return v;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Fetches only when no day records are loaded, so returning to the screen does not
        // refetch. fullJson and its date list must already be non-null, because this check is
        // outside any try block.
        if(ShareApp.fullJson.date.size() <= 0) callServerReadFullJson();
    }

    /**
     * Api 처리
     */
    public void callServerReadFullJson(){
        try{

            // getIdToken(true) forces a token refresh instead of using a cached one. If no user is
            // signed in, getCurrentUser() returns null and the exception is only logged. A failed
            // task sends the user to the LoginKakao screen.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
                if(task.isSuccessful()){
                    // The server expects the token in Bearer form, built here as "Bearer "
                    // followed by the token.
                    String idToken = "Bearer " + task.getResult().getToken();
                    serverReadFullJsonV2_STEP1(idToken);

                } else startActivity(new Intent(getActivity(), LoginKakao.class));

            }).addOnFailureListener(e -> Logger.e("Token failed from main thread single "+ e.toString()));

        } catch (Exception e){ Logger.e(e.toString()); }
    }

    /**
     * Loads the full record using the bearer token plus the stored authcode, then on HTTP 200
     * makes the response the shared record and drives the follow-up steps. Every failure path
     * emits 2 on subjectRx; success emits 1.
     */
    public void serverReadFullJsonV2_STEP1(String idToken) {
        try{
            // Read from preferences under PREF_LOGIN_UID_SHA1; empty when that key was never
            // stored.
            String authcode = ShareApp.pref.getString("PREF_LOGIN_UID_SHA1", "");
            // With an empty token or authcode it returns without a request and without emitting on
            // subjectRx, so observers get no signal in that case.
            if(idToken.length() <= 0 || authcode.length() <= 0) return;

            // The call is queued asynchronously, so both callbacks run after this method has
            // returned.
            ShareApp.apiInterfaceFirebase.getUserJsonV2STEP1(idToken, authcode, "1").enqueue(new Callback<DTOFullJson>() {
                @Override
                public void onResponse(Call<DTOFullJson> call, Response<DTOFullJson> response) {
                    try{
                        // Only exactly 200 counts as success; any other status goes to the error
                        // branch.
                        if (response.code() == 200) {
                            // Replaces the whole shared record. Profile, setting and custom are
                            // then copied to their own ShareApp fields so other code can reach
                            // them directly.
                            ShareApp.fullJson = response.body();
                            ShareApp.dtoProfile = ShareApp.fullJson.profile;
                            ShareApp.dtoSetting = ShareApp.fullJson.setting;
                            ShareApp.dtoCustom  = ShareApp.fullJson.custom;
                            // If the response has no custom part, this toString call throws. The
                            // catch below then emits 2 and skips all remaining steps, including
                            // showing the button.
                            Log.i("TAGH:",ShareApp.dtoCustom.toString());

                            // Runs before the profile copy and uses the freshly stored
                            // fullJson.date to decide which past step counts still need an entry.
                            setDailyStepCount();
                            setProfilenSettingfromServer();
                            // 1 signals a successful load to subscribers of subjectRx.
                            ShareApp.subjectRx.onNext(1);
                            binding.fab.show(true);

                            // After a load, scrolling down hides the button and scrolling up or
                            // staying still shows it, since only a strict increase in scrollY
                            // counts as down.
                            binding.mainLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                if(scrollY > oldScrollY) binding.fab.hide(true); // Scroll Down
                                else binding.fab.show(true); // Scroll Up
                            });

                            // Removes every hyphen from the string for 90 days back and stores the
                            // result as the start date used with server data.
                            ShareApp.dateOfStartfromServer = ShareApp.getBeforeDateString(90).replace("-","");

                            // Posted one second later on a Handler tied to the current thread's
                            // Looper; getActivity() is evaluated only when it runs.
                            new Handler().postDelayed(() -> ShareApp.noti.notiWelcomeToday(getActivity(), ShareApp.fullJson.date), 1000);

                        } else {
                            // errorBody().string() can itself throw; the catch below then still
                            // emits 2, though the toast is skipped.
                            Logger.e(response.errorBody().string());
                            ShareApp.subjectRx.onNext(2);
                            Toast.makeText(getActivity(), "통신 에러가 발생했습니다.\n 잠시후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e){
                        Logger.e(e.toString());
                        ShareApp.subjectRx.onNext(2);
                    }
                }

                @Override
                public void onFailure(Call<DTOFullJson> call, Throwable t) {
                    try{
                        // Runs on network failure such as no connection; the finally block makes
                        // sure 2 is emitted even if the toast throws.
                        Toast.makeText(getActivity(),"잠시 후 다시 시도해 주세요.\n(인터넷 연결 확인 필요)", Toast.LENGTH_LONG).show();
                        Logger.e("onFailure:: " + t.toString() );
                    } catch (Exception e){ Logger.e(e.toString()); } finally {
                        ShareApp.subjectRx.onNext(2);
                    }
                }
            });

        } catch (Exception e){
            Logger.e(e.toString());
            ShareApp.subjectRx.onNext(2);
        }
    }

    /**
     * Profile / Setting
     */
    private void setProfilenSettingfromServer() {

        try{

            // Each trim() throws if the server left a profile field null, which skips all later
            // steps, including the commit.
            String nick             = ShareApp.fullJson.profile.getNickname().trim();
            String imgurl           = ShareApp.fullJson.profile.getImgurl().trim();
            String sex              = ShareApp.fullJson.profile.getSex().trim();
            String yearofbirth      = ShareApp.fullJson.profile.getBirth().trim();
            String typeofdibetes    = ShareApp.fullJson.profile.getType().trim();
            String yearofoutbreak   = ShareApp.fullJson.profile.getOutbreak().trim();
            String height           = ShareApp.fullJson.profile.getHeight().trim();
            String activity         = ShareApp.fullJson.profile.getActivity().trim();

            ShareApp.editor.putString("PREF_LOGIN_NICKNAME", nick);
            ShareApp.editor.putString("PREF_LOGIN_IMAGEURL", imgurl);
            ShareApp.editor.putString("PREF_MYPROFILE_SEX", sex);
            ShareApp.editor.putString("PREF_MYPROFILE_YEAR_BIRTH", yearofbirth);
            ShareApp.editor.putString("PREF_MYPROFILE_TYPE_DIBETES", typeofdibetes);
            ShareApp.editor.putString("PREF_MYPROFILE_YEAR_OUTBREAK", yearofoutbreak);
            ShareApp.editor.putString("PREF_MYPROFILE_HEIGHT", height);
            ShareApp.editor.putString("PREF_MYPROFILE_TYPE_ACTIVITY", activity);

            // Keeps the in-memory profile in step with the values just queued for preferences.
            ShareApp.clsProfile.setNickName(nick);
            ShareApp.clsProfile.setImgUrl(imgurl);
            ShareApp.clsProfile.setSex(sex);
            ShareApp.clsProfile.setYearBirth(yearofbirth);
            ShareApp.clsProfile.setTypeDiabets(typeofdibetes);
            ShareApp.clsProfile.setYearOutbreak(yearofoutbreak);
            ShareApp.clsProfile.setHeight(height);
            ShareApp.clsProfile.setActivity(activity);

            //// Setting ////////////////////////////////////////
            int before_min      = Integer.valueOf(ShareApp.fullJson.setting.getAimfoodbeforemin().trim());
            int before_max      = Integer.valueOf(ShareApp.fullJson.setting.getAimfoodbeforemax().trim());
            int after_min       = Integer.valueOf(ShareApp.fullJson.setting.getAimfoodaftermin().trim());
            int after_max       = Integer.valueOf(ShareApp.fullJson.setting.getAimfoodaftermax().trim());

            int night_min       = Integer.valueOf(ShareApp.fullJson.setting.getAimnightmin().trim());
            int night_max       = Integer.valueOf(ShareApp.fullJson.setting.getAimnightmax().trim());

            int empty_min       = Integer.valueOf(ShareApp.fullJson.setting.getAimemptymin().trim());
            int empty_max       = Integer.valueOf(ShareApp.fullJson.setting.getAimemptymax().trim());

            // The HbA1c bounds are decimal text, so they are trimmed and stored as strings while
            // the eight glucose targets above go in as ints.
            String hba1c_min    = ShareApp.fullJson.setting.getHba1cmin().trim();
            String hba1c_max    = ShareApp.fullJson.setting.getHba1cmax().trim();


            ShareApp.editor.putInt("PREF_FOOD_BEFORE_MIN", before_min);
            ShareApp.editor.putInt("PREF_FOOD_BEFORE_MAX", before_max);
            ShareApp.editor.putInt("PREF_FOOD_AFTER_MIN", after_min);
            ShareApp.editor.putInt("PREF_FOOD_AFTER_MAX", after_max);
            ShareApp.editor.putInt("PREF_NIGHT_MIN", night_min);
            ShareApp.editor.putInt("PREF_NIGHT_MAX", night_max);
            ShareApp.editor.putInt("PREF_EMPTY_MIN", empty_min);
            ShareApp.editor.putInt("PREF_EMPTY_MAX", empty_max);
            ShareApp.editor.putString("PREF_HBA1C_MIN", hba1c_min);
            ShareApp.editor.putString("PREF_HBA1C_MAX", hba1c_max);

            // commit() writes synchronously; without it the values put above are not saved to
            // preferences.
            ShareApp.editor.commit();

        } catch (Exception e){ Logger.e(e.toString()); }
    }


    /**
     * Step Counter 사항 Daily 1회 Update 처리
     */
    private void setDailyStepCount() {
        try{
            // The guard limits the backfill to once a day, per the ShareApp check.
            if(!ShareApp.isCheckDailyUpdateStepCounter()){
                // Today's count is still changing, so days matching this string are skipped below
                // and only past days are backfilled.
                String today = ShareApp.getCurrentTime_YYYYMMDD();

                // 현재의 모든 걸음수를 체크해서 오늘 날짜를 뺀 나머지 날짜의 과거 기록이 current_json 에 존재하는지 확인한다.
                for(DTOStepCounter tmp : ShareApp.arrayListStepCounters){
                    // A match uses contains(), so a counter whose day string includes today's
                    // string is skipped.
                    if(tmp.getYyyymmdd().contains(today)) continue;

                    boolean isHasJsonOfThisDay = false;
                    // Scans every loaded day whose string contains the counter's day; an exercise
                    // entry with order 0 on that day means its step count is already recorded.
                    for(DTODate loaded_date : ShareApp.fullJson.date){
                        if(loaded_date.getYyyymmdd().contains(tmp.getYyyymmdd())){
                            for(DTOExercise tmp2 : loaded_date.exercise){
                                // getOrder() returns an Integer, and comparing it with the int 0
                                // unboxes it, so this is a value comparison. A null order would
                                // throw here and end the whole backfill through the catch.
                                if(tmp2.getOrder() == 0) isHasJsonOfThisDay = true;
                            }
                        }
                    }

                    // 현재의 진단기록에 없는 when, order == 0, 걸음수이면 추가
                    if(!isHasJsonOfThisDay){
                        // Builds the missing step entry: time "0000", order 0, and the step total
                        // as text in memo. For example, a counter of 5234 becomes memo "5234".
                        DTOExercise dtoex = new DTOExercise();
                        dtoex.setHm("0000");
                        dtoex.setOrder(0);
                        dtoex.setMemo(String.valueOf(tmp.getCounters()));

                        // Hands the counter's day, order 0 and the new entry to
                        // ShareApp.updateExercise.
                        ShareApp.updateExercise(tmp.getYyyymmdd(), 0, dtoex);
                    }
                }
            }
        }catch (Exception e){ Logger.e(e.toString()); }
    }


    /**
     * Compares t1 with date rather than date with t1, which reverses the natural order: a later
     * day string sorts first, so sorting with it lists the newest day first.
     */
    Comparator<DTODate> orderDate = (date, t1) -> t1.getYyyymmdd().compareTo(date.getYyyymmdd());

}
