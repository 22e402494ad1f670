/*
 * Runs the app's main screen: a toolbar, a side drawer, and three swipeable tabs whose pager and
 * tab host keep each other in step. In onCreate it applies the theme, checks permissions, starts a
 * Firebase Remote Config fetch, sets up Google Fit step recording and prepares a Cauly close ad.
 * Each onStart loads the drawer fragments after a delay, checks the Kakao login and reloads
 * profile values into the ShareApplication instance. Remote config values drive a notice banner,
 * shop-ad streams and a one-time full-screen ad. The back key either shows the close ad or needs a
 * second press within three seconds before the whole process exits.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.multidex.MultiDex;
import androidx.viewpager.widget.ViewPager;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.kakao.sdk.auth.AuthApiClient;
import com.orhanobut.logger.Logger;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.Objects;

/**
 * Implements the Cauly close-ad callbacks so the ad's exit button can end the app, and the tab
 * listener so tapping a tab moves the pager.
 */
public class Diabetes extends AppCompatActivity implements CaulyCloseAdListener, MaterialTabListener {
    private static final String APP_CODE ="CAULY_APP_CODE";
    /**
     * Stays null if onCreate's try block throws before the ad is built, so later uses check or
     * assume it.
     */
    CaulyCloseAd mCloseAd;

    Toolbar toolbar;
    DrawerLayout Drawer;
    MaterialTabHost tabHost;

    /**
     * Assigned only in Intro_Job_Fragment.onPreExecute, so it is null until the first delayed
     * fragment load starts.
     */
    FragmentManager fragmentManager;

    ActionBarDrawerToggle mDrawerToggle ;

    LinearLayout notiecView;
    TextView labelNotice;
    boolean Exit_Flag = false; // 종료버튼 플래그

    ViewPager pager;
    ViewPagerAdapter adapter;

    /**
     * Application-wide state holder; most preferences, remote config and shared views used here
     * are reached through it.
     */
    ShareApplication ShareApp;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs the extra dex files before any other code in the activity runs, so classes
        // outside the primary dex can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate and setContentView so the views are inflated
        // with it.
        ShareApp = ((ShareApplication) getApplication());
        ShareApp.setAppTheme(Diabetes.this);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.diabetes);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The notice banner starts hidden; only checkNoticeMessage makes it visible, after the
        // remote config fetch completes.
        notiecView = (LinearLayout) findViewById(R.id.notiecView);
        labelNotice = (TextView) findViewById(R.id.labelNotice);
        notiecView.setVisibility(View.INVISIBLE);

        ImageView shopping = findViewById(R.id.shpping);
        shopping.setOnClickListener(view -> {
            Intent shoppingIntent = new Intent(this, MenuShopping.class);
            startActivity(shoppingIntent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        });

        try
        {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
            // If any call from here down throws, the rest of the setup in this block is skipped
            // and only a log entry remains.
            ShareApp.checkPermissionFitness(this);
            ShareApp.checkPermissionGPS(this);
            ShareApp.checkPermissionFileReadWrite(this);

            // Asynchronous; its callback fills the notice banner and shop-ad fields later, after
            // the views below exist.
            firbaseRemoteConfigFetch();

           // Set up the UI references
            Drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle(this,
                   Drawer,
                   toolbar,
                   R.string.openDrawer,
                   R.string.closeDrawer)
            {
               //Drawer 열었을 때
               public void onDrawerOpened(View drawerView) {
                   super.onDrawerOpened(drawerView);
                   // Opening the drawer hides the notice banner so it does not sit over the drawer
                   // content.
                   notiecView.setVisibility(View.INVISIBLE);
               }
               //Drawer 닫혔을 때
               public void onDrawerClosed(View drawerView) {
                   super.onDrawerClosed(drawerView);

               }
           };
           Drawer.setDrawerListener(mDrawerToggle);
           mDrawerToggle.syncState();

           // View Pager와 Tab Host를 설정한다.
           tabHost = findViewById(R.id.tabHost);
           pager = findViewById(R.id.pager);
           // A limit of 3 keeps all three tab fragments in memory, so swiping between them does
           // not rebuild them.
           pager.setOffscreenPageLimit(3);
           adapter = new ViewPagerAdapter(getSupportFragmentManager());
           pager.setAdapter(adapter);
           pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
               @Override
               public void onPageSelected(int position) {
                   try
                   {
                       // Keeps the tab highlight in step when the user swipes the pager; tapping a
                       // tab goes the other way through onTabSelected.
                       tabHost.setSelectedNavigationItem(position);

                   }
                   catch (Exception e)
                   {
                       Logger.e(e.toString());
                   }
               }
           });
           // Adiciona as abas
           for (int i = 0; i < adapter.getCount(); i++)
           {
               // Builds one tab per adapter page, three in all, using the same titles the adapter
               // returns.
               tabHost.addTab(
                       tabHost.newTab()
                               .setText(adapter.getPageTitle(i))
                               .setTabListener(this)
               );

           }

            // Either asks for step-count permission, with the answer arriving in onActivityResult,
            // or subscribes right away.
            initGoogleFitness();

            // Opens the password screen on top of this one when the stored password flag is set.
            checkPassword();

            CaulyAdInfo adInfo = new CaulyAdInfoBuilder(APP_CODE).build();
            // [3] 종료광고 생성 및 애드인포 설정
            mCloseAd = new CaulyCloseAd();
            // Back-key handling is turned off on the ad itself, so the activity's onKeyDown
            // decides when to show it.
            mCloseAd.setButtonText("취소", "종료");
            mCloseAd.setDescriptionText("종료하시겠습니까?");
            mCloseAd.setAdInfo(adInfo);
            // [4] 콜백리스너 등록
            mCloseAd.setCloseAdListener(this);
            // [5] 백키에 의한 종료광고 출력 여부 설정
            mCloseAd.disableBackKey();

            // Tapping the banner opens the notice list and hides the banner.
            notiecView.setOnClickListener(view -> {
               Intent notice = new Intent(this, MenuNotice.class);
               startActivity(notice);
               notiecView.setVisibility(View.INVISIBLE);
           });
       } catch (Exception e) {
           Logger.e(e.toString());
       }
   }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            Handler mhandler = new Handler();
            // Drawer fragments are loaded one second after each start; every onStart posts this
            // again, replacing the drawer fragments.
            mhandler.postDelayed(() -> intro_job_fragment(), 1000);

            if (!ShareApp.isNetWork())
            {
                Toast.makeText(this, "인터넷에 연결되지 않았습니다. 네트워크 상태를 확인해 주세요.", Toast.LENGTH_LONG).show();
            }

            checkKakaoLogin();

            // Missing preferences become empty strings, so the profile never gets null nickname or
            // image values from here.
            ShareApp.clsProfile.setNickName(ShareApp.pref.getString("PREF_LOGIN_NICKNAME",""));
            ShareApp.clsProfile.setImgUrl(ShareApp.pref.getString("PREF_LOGIN_IMAGEURL",""));

            ShareApp.getAimValue();
        }
        catch (Exception e)
        {
            Logger.e(e.toString());
        }
    }

    /**
     * The null check covers the case where onCreate failed before the close ad was created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // [6] 액티비티 리스너 등록
        if(mCloseAd != null) {mCloseAd.resume(this);}
    }

    private void checkPassword()
    {
        // Defaults to false, so a fresh install skips the password screen.
        boolean flag = ShareApp.pref.getBoolean("PREF_PASSWORD_ISCHECK",false);
        if (flag){
            Intent intent = new Intent(this, Password.class);
            startActivity(intent);
        }
    }

    private void initGoogleFitness()
    {
        try
        {
            FitnessOptions fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .build();

            // hasPermissions is asked with the last signed-in account, which may be null when no
            // Google account has signed in.
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions))
            {
                // 4097 is the request code that onActivityResult matches to subscribe once the
                // user grants access.
                GoogleSignIn.requestPermissions(
                        this,
                        4097,
                        GoogleSignIn.getLastSignedInAccount(this),
                        fitnessOptions);
            }
            else
            {
                subscribe_StepCounter();
            }
        }
        catch (Exception e)
        {
            Log.e("initGoogleFitness", e.toString());
        }
    }

    private void checkKakaoLogin()
    {
        try
        {
            if (AuthApiClient.getInstance().hasToken()) {
                // The refresh is asynchronous; this lambda runs later, and returning null
                // satisfies the SDK's callback type.
                AuthApiClient.getInstance().refreshAccessToken((oAuthToken1, throwable1) -> {
                    //액세스 토큰 및 리프레쉬 토큰 갱신 실패 시 로그인 필요
                    if (oAuthToken1 == null || oAuthToken1.getRefreshTokenExpiresAt().getTime() <= System.currentTimeMillis())
                    {
                        Intent kakaoIntent = new Intent(Diabetes.this, LoginKakao.class);
                        startActivity(kakaoIntent);
                    }
                    else if (ShareApp.pref.getString("PREF_LOGIN_UID","").length() <= 0)
                    {
                        // A valid token without a stored user id still sends the user to the login
                        // screen, e.g. an empty PREF_LOGIN_UID.
                        Intent kakaoIntent = new Intent(Diabetes.this, LoginKakao.class);
                        startActivity(kakaoIntent);
                    }
                    return null;
                });
            }
            else
            {
                // With no token at all, the login screen opens immediately.
                Intent kakaoIntent = new Intent(Diabetes.this, LoginKakao.class);
                startActivity(kakaoIntent);
            }
        }
        catch (Exception e)
        {
            Log.e("checkKakaoLogin", e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two request codes this activity starts are handled; other results are passed to
        // the superclass only.
        switch (requestCode)
        {
            case 4097://구글 피트니스
                try
                {
                    // The step subscription runs only when the user accepted the Google Fit
                    // permission request started in initGoogleFitness.
                    if (resultCode == Activity.RESULT_OK)
                        subscribe_StepCounter();
                }
                catch (Exception e)
                {
                    Logger.e(e.toString());
                }
                break;

            case 11001:
                try
                {
                    if (resultCode == Activity.RESULT_OK)
                    {
                        // The theme is applied in onCreate, so the activity finishes and starts a
                        // fresh copy for a new theme to show.
                        ShareApp.setAppTheme(Diabetes.this);

                        Diabetes.this.finish();
                        // CLEAR_TOP with NEW_TASK removes activities above an existing copy before
                        // the new one starts.
                        Intent reintent = new Intent(Diabetes.this, Diabetes.class);
                        reintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        reintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(reintent);
                    }
                }
                catch (Exception e)
                {
                    Logger.e(e.toString());
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_diabetes, menu);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Checks run in order and each exit branch ends the process, so a later check only matters
        // if earlier ones did not exit: no network, then ad flag false, then no close ad, then
        // show the ad or fall back to the double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (ShareApp.isNetWork() ==  false){app_finish();}

            boolean isAdFree = ShareApp.AdDisplayFlag; //광고표시 여부

            // 간단한 광고면 아래와 같이 하고
            if (!isAdFree){app_finish();}

            //전면광고일 경우에는 아래와 같은 방식으로..
            if (mCloseAd == null) { app_finish();}
            // [1] 종료 광고가 준비가 되었는지 여부 체크
            if(mCloseAd.isModuleLoaded()){mCloseAd.show(Diabetes.this);}
            else {finishCheck();}

            // The back event is always consumed, so the default back behaviour never closes this
            // activity directly.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishCheck(){

        // The toast appears only on a first press; a press while the flag is still true skips it.
        if (Exit_Flag == false){
            Toast.makeText(this, "한번 더 누르시면 종료합니다.", Toast.LENGTH_SHORT).show();
        }
        // Example: first press sees Exit_Flag false, shows the toast and starts a 3000 ms timer
        // whose first tick sets the flag true; a second press within three seconds sees true and
        // exits. After onFinish the flag is false again.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {Exit_Flag = true;}

            @Override
            public void onFinish() {Exit_Flag = false;}
        }.start();

        // The timer's callbacks run later on the main thread, so this check sees the value left by
        // the previous press, not by the timer just started.
        if(Exit_Flag == true) app_finish();
    }

    // [7] 종료
    public void app_finish() {
        try
        {
            // Clears the shared date list before the process ends.
            ShareApp.fullJson.date.clear();
            // Closes every activity in this task, then System.exit ends the process so no
            // background state remains.
            finishAffinity();
            System.runFinalization();
            System.exit(0);
        }
        catch (Exception e)
        {
            Logger.e(e.toString());
        }
    }

    //*****************************************************************************************************
    // 프래그먼트 작업
    //*****************************************************************************************************
    // [1]-1. 프로필 프래그먼트 작업
    public void intro_job_fragment(){
        // A new task object is needed on each call because an AsyncTask can run only once.
        Intro_Job_Fragment intro_job = new Intro_Job_Fragment();
        intro_job.execute();
    }

    //Intro_Job_Fragment. 프로필_Job_Fragment. 프래그먼트 로딩
    private class Intro_Job_Fragment extends AsyncTask<Void, Integer, Void> {

        /**
         * Both transactions are built in the background step and committed together in
         * onPostExecute on the main thread.
         */
        FragmentTransaction transactionProfile;
        FragmentTransaction transactionMenu;

        @Override
        protected void onPreExecute() {

            fragmentManager = getSupportFragmentManager();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... param) {
            try
            {
                FragDrawerProfile fragProfile = new FragDrawerProfile();
                // If anything here throws, one or both transactions stay null and the commit in
                // onPostExecute throws, which is logged there.
                transactionProfile = fragmentManager.beginTransaction();
                transactionProfile.replace(R.id.frag_drawer_profile, fragProfile);

                FragDrawerMenu fragMenu = new FragDrawerMenu();
                transactionMenu = fragmentManager.beginTransaction();
                transactionMenu.replace(R.id.frag_drawer_menu, fragMenu);

            } catch (Exception e) {
                Logger.e(e.toString());

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            try
            {
                // Committing in onPostExecute keeps the commit on the main thread.
                transactionProfile.commit();
                transactionMenu.commit();
            }
            catch (Exception e)
            {
               Logger.e(e.toString());

            }
        }
    }

    @Override
    public void onLeaveCloseAd(CaulyCloseAd ad) {

    }

    @Override
    public void onShowedCloseAd(CaulyCloseAd arg0, boolean arg1) {

    }

    @Override
    public void onLeftClicked(CaulyCloseAd ad) {

    }

    @Override
    public void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errorCode, String errorMsg) {
    }

    /**
     * The right button, labelled for exit in onCreate, ends the app; the other callbacks leave the
     * ad's default behaviour.
     */
    @Override
    public void onRightClicked(CaulyCloseAd ad) {
        app_finish();
    }

    @Override
    public void onReceiveCloseAd(CaulyCloseAd ad, boolean isChargeableAd) {
    }

    // 사용자 인터페이스 빌더 추가 : ViewPager의 어댑터 클래스
    // FragmentStatePagerAdapter 상속받음

    @Override
    public void onTabSelected(MaterialTab tab)
    {
        //set the current pager fragment when a tab is selected
        pager.setCurrentItem(tab.getPosition());
        // Each tab selection resets the shared today layout held in ShareApp to its top-left
        // position.
        ShareApp.WishcareTodayLayout.scrollTo(0,0);
    }

    @Override
    public void onTabReselected(MaterialTab tab) {}

    @Override
    public void onTabUnselected(MaterialTab tab) {}

    private class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Holds the fragment for each position that currently exists, added in instantiateItem and
         * removed in destroyItem.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Stays null for any position other than 0 to 2; getCount keeps the pager from asking
            // for those.
            Fragment fragment = null;

            switch (position)
            {
                case 0:fragment = new WishcareToday();break;
                case 1:fragment = new WishcareReport();break;
                case 2:fragment = new WishcareInfo();break;

            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // super.instantiateItem may return a restored fragment rather than one from getItem,
            // so the map records what is actually shown.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Fixed at three; getItem and getPageTitle each handle exactly positions 0 to 2, so
            // all three must change together.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            CharSequence title = null;

            switch (position)
            {
                case 0:title ="오늘의 브리핑";break;
                case 1:title = "보고서";break;
                case 2:title = "당뇨 정보 • 쇼핑";break;
            }
            return title;
        }
    }

    public  void  firbaseRemoteConfigFetch()
    {
        // The listener is tied to this activity, so it is not called after the activity is
        // destroyed.
        ShareApp.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>()
        {
            @Override
            public void onComplete(@NonNull Task<Boolean> task)
            {
                if (task.isSuccessful()) {boolean updated = task.getResult();}

                try
                {
                    String strNoticeCode = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("NOTICE_CODE_ANDROID");
                    // A NOTICE_CODE_ANDROID value that is not a number throws here. It is logged,
                    // the previous code is kept, and the remaining values are still applied.
                    try { ShareApp.remoteNoticeCode = Integer.parseInt(strNoticeCode); }
                    catch (NumberFormatException e) { Logger.e("#firbaseRemoteConfigFetch", e.toString()); }
                    // Must run after remoteNoticeCode is set above, since it compares that value
                    // with the stored code; checkNoticeMessage below uses it too.
                    checkNoticeNew();

                    String message = ShareApp.mFirebaseRemoteConfig.getString("NOTICE_MESSAGE_ANDROID");
                    checkNoticeMessage(message);

                    // Each shop-ad value is stored in ShareApp, and a 1 is pushed to its stream
                    // only when the value is non-empty, so subscribers are not told about an empty
                    // value.
                    ShareApp.shopAD = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("SHOP_AD");
                    if (ShareApp.shopAD.length() > 0)
                        ShareApp.subjectRx_shopAD.onNext(1);

                    ShareApp.shopADInfo = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("SHOP_AD_INFO");
                    if (ShareApp.shopADInfo.length() > 0)
                        ShareApp.subjectRx_shopADInfo.onNext(1);

                    ShareApp.shopADEvent = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("SHOP_AD_EVENT");
                    if (ShareApp.shopADEvent.length() > 0)
                        ShareApp.subjectRx_shopADEvent.onNext(1);

                    ShareApp.shopADMenu = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("SHOP_AD_MENU");
                    if (ShareApp.shopADMenu.length() > 0)
                        ShareApp.subjectRx_shopADMenu.onNext(1);

                    ShareApp.shopCoupang = Diabetes.this.ShareApp.mFirebaseRemoteConfig.getString("SHOP_COUPANG");
                    if (ShareApp.shopCoupang.length() > 0)
                        ShareApp.subjectRx_shopCoupang.onNext(1);

                    // The full-screen ad check is posted one second after the config values are
                    // applied.
                    Handler handler = new Handler();
                    handler.postDelayed(()->{lunchAdFull();},1000);

                }
                catch (Exception e)
                {
                    Logger.e("#firbaseRemoteConfigFetch", e.toString());
                }
            }
        });
    }

    //=========================전면광고==============================================

    public void lunchAdFull()
    {
        try
        {
            // The default of true means the ad is skipped until PREF_INIT_INSTALL has been saved
            // as false.
            if(ShareApp.pref.getBoolean("PREF_INIT_INSTALL",true))return;
            String onTime =ShareApp.pref.getString("BOTTOMSHEET_WELCOME","");
            // The ad shows only when the stored welcome value contains the string returned by
            // getCurrentTime_YYYYMMDD.
            if(!onTime.contains(ShareApp.getCurrentTime_YYYYMMDD())) return;

            //전면광고
            String fullCodeStr = ShareApp.mFirebaseRemoteConfig.getString("ADFULL_CODE_URL");
            // Expects a code, an underscore, then a URL, in a value at least 10 characters long.
            if (!fullCodeStr.contains("_")) return;
            if (fullCodeStr.length() < 10) return;

            // Example: for a value of "7_" followed by a URL, index is 1, Str is "7" and codeNum
            // is 7; a non-numeric prefix makes parseLong throw, which the catch logs.
            int index = fullCodeStr.indexOf("_");
            String Str = fullCodeStr.substring(0,index); if(Str.length() > 10) return;
            long codeNum  = Long.parseLong( Str ); // 값을 어디에도 저장하지 않는다.(최근값은 내부저장소에 저장해서 한번만 보여줌

            String adURL =  fullCodeStr.substring(index+1,fullCodeStr.length());

            // Defaults to 0, so any positive remote code beats a device that has stored none.
            long localCode =  ShareApp.pref.getLong("PREF_ADFULL_CODE",0);

            if (localCode >= codeNum) return; // 일단 서버에 있는 최신값이 내부에 저장된 최신값보다 작으면 리턴

            // Skips only when all three hold: no dot, no "http", and under 10 characters after
            // trimming.
            if (adURL.contains(".") == false && adURL.contains("http") == false && adURL.trim().length() < 10)
                return;

            // The code travels with the intent, and nothing here stores it.
            Intent adFullInent = new Intent(this, AdFull.class);
            adFullInent.putExtra("ADFULL_CODE", codeNum);
            adFullInent.putExtra("ADFULL_URL", adURL);

            startActivity(adFullInent);
        }
        catch (Exception e) { Log.e("#firbase_config_fetch",e.toString());}
    }

    public void checkNoticeNew(){
        try
        {
            // The shared notice marker may not exist yet, so each use is null-checked; it is
            // hidden first and shown only when a newer code arrives.
            if (ShareApp.txNoticeCode != null)  ShareApp.txNoticeCode.setVisibility(View.INVISIBLE);

            // Both notice methods compare this stored code with remoteNoticeCode; nothing here
            // writes PREF_NOTICE_CODE.
            long mPrevCode = ShareApp.pref.getLong("PREF_NOTICE_CODE", 0);
            // Remote codes at or above 2030000000 leave the marker hidden.
            if (ShareApp.remoteNoticeCode >= 2030000000) return;

            // Example: stored 5 and remote 6 shows the marker; stored 6 and remote 6 keeps it
            // hidden.
            if (mPrevCode < ShareApp.remoteNoticeCode)
            {
                if (ShareApp.txNoticeCode != null)  ShareApp.txNoticeCode.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            Logger.e(e.toString());
        }

    }

    public void checkNoticeMessage(String message)
    {
        try
        {
            // Hidden first so an empty message or an already seen code leaves no old banner
            // showing.
            notiecView.setVisibility(View.INVISIBLE);
            long mPrevCode = ShareApp.pref.getLong("PREF_NOTICE_CODE", 0);

            // A blank or whitespace-only message never shows the banner, whatever the codes.
            if (message.trim().length() <= 0) return;

            // Uses the same newer-than-stored rule as checkNoticeNew, but without its 2030000000
            // cutoff.
            if (mPrevCode < ShareApp.remoteNoticeCode)
            {
                labelNotice.setText(message);
                notiecView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            Logger.e(e.toString());
        }
    }

    public void subscribe_StepCounter()
    {
        // requireNonNull throws when no Google account has signed in; both callers catch and log
        // that.
        Fitness.getRecordingClient(Diabetes.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(Diabetes.this)))
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener(task -> task.isSuccessful());
    }

}
