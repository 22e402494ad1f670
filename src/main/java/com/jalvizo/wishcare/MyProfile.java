/*
 * Shows and edits the signed-in user's profile: image, nickname, sex, birth year, diabetes type,
 * outbreak year, height and activity level. The shared ShareApp.clsProfile is bound to the layout,
 * and onStart reloads it from shared preferences on every start. onStart also refreshes the Kakao
 * access token into the accessToken field. That token is sent with every profile update. Birth
 * year, outbreak year, height and image are changed here: the value goes to the server through
 * apiInterfaceFirebase, and on a 200 reply the value the server returns is written into clsProfile
 * and preferences. Other fields open their own screens. The static bind methods turn stored codes
 * into display text, and logout or withdrawal clears shared state and returns to LoginKakao.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MyProfileBinding;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All clickable rows register this activity as their listener, so one onClick handles them all,
 * switching on the view id.
 */
public class MyProfile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate; every request callback below uses it to show and hide
     * avloadingIndicatorView, so it must exist before any click can fire.
     */
    private MyProfileBinding binding;

    /**
     * Handed to the image picker as the already-selected list.
     */
    private ArrayList<Image> images = new ArrayList<>(); // Image picker..

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated after super, and super's return value is passed on unchanged.
        boolean superRetVal = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_myprofile, menu);
        return superRetVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aRootItem)
    {
        // Handles the toolbar up arrow and the logout item; every other item goes straight to
        // super at the end.
        int itemId = aRootItem.getItemId();




        // Up arrow: returns RESULT_OK with the intent that started this screen, then closes it.
        if(itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if ( itemId == R.id.menu_myprofile_logout ) {
            // Confirmation dialog; setCancelable(false) means only the two buttons can close it,
            // not back or an outside tap.
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(MyProfile.this);

            // 제목설정
            alertDialogBuilder.setTitle("로그아웃");

            // AlertDialog 셋팅
            alertDialogBuilder
                    .setMessage("로그아웃 하시겠습니까?")
                    .setCancelable(false)
                    .setPositiveButton("로그아웃",
                            (dialog, which) -> {
                                // The Kakao logout callback ignores aError, so Firebase sign-out
                                // and local cleanup run whether or not the Kakao logout succeeded.
                                UserApiClient.getInstance().logout(aError -> {
                                    // FireBase Auth ...
                                    FirebaseAuth.getInstance().signOut();
                                    
                                    // Posted to the main looper so that finishing this screen and
                                    // starting the login screen run on the UI thread, whichever
                                    // thread delivers the callback.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        finish();
                                        // Shared login state and the cached date data are cleared
                                        // before the login screen opens, so it starts from empty
                                        // state.
                                        ShareApp.logoutClearAll();
                                        ShareApp.fullJson.date.clear();
                                        Intent intent = new Intent(MyProfile.this, LoginKakao.class);
                                        startActivity(intent);
                                    });

                                    // The Kotlin callback type must return Unit; returning null
                                    // satisfies the Java side.
                                    return null;
                                });
                            }
                    ).setNegativeButton("취소",
                    (dialog, id) -> dialog.cancel()
            );

            // 다이얼로그 생성
            AlertDialog alertDialog = alertDialogBuilder.create();

            // 다이얼로그 보여주기
            alertDialog.show();
        }

        // Runs after either branch too, so super still sees every item and its result is what the
        // menu framework gets.
        return super.onOptionsItemSelected(aRootItem);
    }

    /**
     * ShareApp is assigned first because everything after it reads it, including the theme call,
     * the binding's profile and the permission check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Init Share App..
        ShareApp = (ShareApplication) getApplication();
        // Called before super.onCreate and setContentView, so the layout is inflated with whatever
        // this sets.
        ShareApp.setAppTheme(MyProfile.this);

        // Navigation and status bars are both set to the same black colour.
        getWindow().setNavigationBarColor( ContextCompat.getColor(this, R.color.caldroid_black) );
        // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
        // because setStatusBarColor below only takes effect with that flag set and the translucent
        // flag off.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor( ContextCompat.getColor(this, R.color.caldroid_black) );

        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding; setProfile hands it the shared clsProfile
        // object that onStart fills.
        binding = DataBindingUtil.setContentView(this, R.layout.my_profile);
        binding.setProfile(ShareApp.clsProfile);

        // **************************************************
        setSupportActionBar( (Toolbar) findViewById(R.id.tool_bar) );
        // Without an action bar the title and up arrow are skipped; the up arrow is what sends
        // android.R.id.home to onOptionsItemSelected.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("프로필 관리");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 뒤로가기 버튼 ...
        }
        // **************************************************

        // Set OnClickListener
        binding.myprofileImage.setOnClickListener(MyProfile.this);
        binding.myprofileNicknameLayout.setOnClickListener(MyProfile.this); // 닉네임 ...
        binding.myprofileWithdrawalLayout.setOnClickListener(MyProfile.this); // 회원 탈퇴 ...
        binding.myprofileSexLayout.setOnClickListener(MyProfile.this); // 성별 라이블 ..
        binding.myprofileYearBirthLayout.setOnClickListener(MyProfile.this); // 태어난 년도 라이블 ..
        binding.myprofileTypeDiabetesLayout.setOnClickListener(MyProfile.this); // 당뇨 종류 라이블 ..
        binding.myprofileYearOutbreakLayout.setOnClickListener(MyProfile.this); // 발병 연도 라이블 ..
        binding.myprofileHeightLayout.setOnClickListener(MyProfile.this); // 신장값
        binding.myprofileTypeActivityLayout.setOnClickListener(MyProfile.this); // 활동량 ...
        binding.myprofileUid.setOnClickListener(MyProfile.this);
        // Hidden at start; each request shows it and hides it again in its callback.
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        // A long press only shows the uid in a toast, and returning true stops the press from also
        // counting as a click. A short press copies it in onClick.
        binding.myprofileUid.setOnLongClickListener(v -> {
            Toast.makeText(MyProfile.this, ShareApp.clsProfile.getUid(), Toast.LENGTH_LONG).show();
            return true;
        });

        // *********************************************************************************
        // 저장공간 읽기/쓰기
        // *********************************************************************************
        ShareApp.checkPermissionFileReadWrite(MyProfile.this);
    } // On Create End ...

    /**
     * Runs every time the screen becomes visible, including on return from the child screens, so
     * clsProfile is refilled from preferences each time. A missing key gives an empty string,
     * which the bind methods leave undisplayed or flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Identity fields come from the login keys; the remaining fields come from the profile
            // keys.
            ShareApp.clsProfile.setUid(ShareApp.pref.getString("PREF_LOGIN_UID", ""));
            ShareApp.clsProfile.setNickName(ShareApp.pref.getString("PREF_LOGIN_NICKNAME", ""));
            ShareApp.clsProfile.setImgUrl(ShareApp.pref.getString("PREF_LOGIN_IMAGEURL", ""));

            ShareApp.clsProfile.setSex(ShareApp.pref.getString("PREF_MYPROFILE_SEX", ""));
            ShareApp.clsProfile.setYearBirth(ShareApp.pref.getString("PREF_MYPROFILE_YEAR_BIRTH", ""));
            ShareApp.clsProfile.setTypeDiabets(ShareApp.pref.getString("PREF_MYPROFILE_TYPE_DIBETES", ""));
            ShareApp.clsProfile.setYearOutbreak(ShareApp.pref.getString("PREF_MYPROFILE_YEAR_OUTBREAK", ""));
            ShareApp.clsProfile.setHeight(ShareApp.pref.getString("PREF_MYPROFILE_HEIGHT", ""));
            ShareApp.clsProfile.setActivity(ShareApp.pref.getString("PREF_MYPROFILE_TYPE_ACTIVITY", ""));

            try {
                // 토큰이 있으면 접근토큰을 갱신하고, 없으면 다시 로그인.
                if(AuthApiClient.getInstance().hasToken()) {
                    // The callback is written as a Kotlin Function2 so the SDK can call it from
                    // Java; it receives the new token or a Throwable.
                    AuthApiClient.getInstance().refreshAccessToken(new kotlin.jvm.functions.Function2<OAuthToken, Throwable, Unit>() {
                        @Override
                        public Unit invoke(OAuthToken aToken, Throwable aThrowable) {
                            // Login opens when the refresh token expiry is at or before now, or
                            // when no uid is stored. Either way the method goes on to store the
                            // access token afterwards.
                            if (aToken.getRefreshTokenExpiresAt().getTime() <= System.currentTimeMillis()) {
                                // 만약 토큰 날짜가 만료된 경우, 아래 명령을 실행 ...
                                startActivity(new Intent(MyProfile.this, LoginKakao.class));
                            } else if (ShareApp.pref.getString("PREF_LOGIN_UID", "").length() <= 0) { // 아이디가 없는 경우...
                                startActivity(new Intent(MyProfile.this, LoginKakao.class));
                            } // 토큰 만료 시 재로그인

                            // Kept in the field for this screen's requests and in ShareApp for
                            // other screens. Until this runs, accessToken is still its initial
                            // empty string.
                            accessToken = aToken.getAccessToken();
                            ShareApp.kakaoAccessToken = accessToken;

                            // Unit return required by the Kotlin function type.
                            return null;
                        }
                    });
                } else {
                    startActivity(new Intent(MyProfile.this, LoginKakao.class));
                }
            } catch (Exception e2) {
                // Synchronous failures of the token check or refresh call are only logged; the
                // screen stays open.
                Log.e("checkKakaoLogin", e2.toString());
            } // refresh Access Token ...

        } catch (Exception ee) {
            // Any failure while reading preferences is only logged, so clsProfile may be left
            // partly refilled.
            Logger.e(ee.toString());
        }
    } // main onStart end..

    /**
     * Starts empty and is set only by the refresh callback in onStart; setHeight, both year
     * pickers and uploadToServer send its current value.
     */
    String accessToken = "";

    @Override
    public void onClick(View v) {
        // Each case matches one view registered in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.myprofile_image: {
                // Picker set to a single image (max size 1, limit message shown if the user tries
                // to take more). The chosen image comes back through onActivityResult under
                // request code 100.
                ImagePicker.with(MyProfile.this)
                        .setToolbarColor("#212121")
                        .setStatusBarColor("#000000")
                        .setToolbarTextColor("#FFFFFF")
                        .setToolbarIconColor("#FFFFFF")
                        .setProgressBarColor("#4CAF50")
                        .setBackgroundColor("#212121")
                        .setCameraOnly(false)
                        .setMultipleMode(true)
                        .setFolderMode(true)
                        .setShowCamera(true)
                        .setFolderTitle("Albums")
                        .setImageTitle("Galleries")
                        .setDoneTitle("Done")
                        .setLimitMessage("한장만 선택해 주세요.")
                        .setMaxSize(1)
                        .setSavePath("WishCare")
                        .setSelectedImages(images)
                        .setAlwaysShowDoneButton(true)
                        .setKeepScreenOn(true)
                        .start();
                break;
            } // image profie ..

            case R.id.myprofile_nickname_layout: {
                // Nickname, sex, diabetes type and activity are edited on their own screens with
                // no result; onStart re-reads preferences when this screen returns.
                startActivity(new Intent(MyProfile.this, MyProfileNickName.class));
                break;
            }

            case R.id.myprofile_withdrawal_layout: {
                // Request code 9999 is matched in onActivityResult; only a RESULT_OK return
                // finishes the withdrawal flow.
                startActivityForResult(new Intent(MyProfile.this, MyProfileWithdrawal.class), 9999);
                break;
            }

            case R.id.myprofile_sex_layout: {
                startActivity(new Intent(MyProfile.this, MyProfileSex.class));
                break;
            }

            case R.id.myprofile_year_birth_layout: {
                // Birth year and outbreak year are chosen in an in-place year picker instead of a
                // separate screen.
                setYearBirth();
                break;
            }

            case R.id.myprofile_type_diabetes_layout: {
                startActivity(new Intent(MyProfile.this, MyProfileTypeDiabetes.class));
                break;
            }

            case R.id.myprofile_year_outbreak_layout: {
                setYearOutBreak();
                break;
            }

            case R.id.myprofile_height_layout: {
                // The dialog screen gets its title in ID_TITLE and returns the entered value in
                // ID_VALUE under request code 4321.
                Intent aIntent = new Intent(MyProfile.this, DialogSetHeight.class); // 대화상자 사용.
                aIntent.putExtra("ID_TITLE", "신장");
                startActivityForResult(aIntent, 4321);
                break;
            }

            case R.id.myprofile_type_activity_layout: {
                startActivity(new Intent(MyProfile.this, MyProfileTypeActivity.class));
                break;
            }

            case R.id.myprofile_uid: {
                // The uid is read from preferences, not clsProfile, so it matches what onStart
                // loaded.
                String msg = ShareApp.pref.getString("PREF_LOGIN_UID", "");
                Toast.makeText(MyProfile.this, msg + " 클립보드에 복사되었습니다.", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                // Puts the uid as plain text on the system clipboard, replacing whatever was
                // there.
                ClipData clip = ClipData.newPlainText("label", msg);
                clipboard.setPrimaryClip(clip);
                break;
            }
        } // switch ..
    } // onClick();

    /**
     * Sends the height string from the dialog with the current accessToken. Only a 200 reply
     * updates clsProfile and preferences, using the height the server returns rather than the
     * input.
     */
    private void setHeight(String aHeight) {

        // Shown before enqueue; every path of onResponse hides it in finally, and onFailure hides
        // it too.
        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
        ShareApp.apiInterfaceFirebase.updateProfileHeight(accessToken, aHeight).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            String result = null;
                            // A response body can be read only once; the string is parsed below.
                            result = response.body().string();

                            // Json 파싱 ...
                            try {
                                JSONObject aJsonObject = new JSONObject(result);
                                // A reply without a "height" key throws JSONException, which only
                                // shows a retry toast. clsProfile and preferences then keep their
                                // old value.
                                String aHeight = aJsonObject.get("height").toString();
                                ShareApp.clsProfile.setHeight(aHeight); // 세팅

                                // basic setting ...
                                ShareApp.editor.putString("PREF_MYPROFILE_HEIGHT", aHeight);
                                // commit writes synchronously, so the new value is on disk before
                                // the indicator is hidden in finally.
                                ShareApp.editor.commit();

                            } catch (JSONException e) {
                                Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                Logger.e(e.toString());
                            }
                        } // 200
                        else {
                            // A 2xx reply other than 200 is only logged and gives no toast. Here
                            // errorBody is read, not body.
                            String result = response.errorBody().string();
                            Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + result);
                        } // response code != 200 ..
                    } // isSuccess
                    else {
                        // A non-2xx reply shows the retry toast and changes nothing.
                        Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                    } // response
                } catch (Exception ee) {
                    // Catches anything thrown while reading or handling the reply, such as an
                    // IOException from string(). The exception text is appended to the toast.
                    Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + ee.toString(), Toast.LENGTH_LONG).show();
                    Logger.e(ee.toString());
                } finally {
                    binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                }
            } // onResponse


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    // Called when the request could not be completed, for example on a network
                    // error; nothing is stored.
                    binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                    Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + t.toString(), Toast.LENGTH_LONG).show();
                    Logger.e("onFailure:: " + t.toString());
                } catch (Exception ee) {
                    Logger.e(ee.toString());
                }
            } // failure
        });
    }



    /**
     * Year-only picker limited to 1930 through the current year, starting at 1980. Choosing a year
     * sends it to the server at once; there is no extra confirm step.
     */
    private void setYearBirth() {
        // The current year from a Korean-locale calendar becomes the picker's upper bound; e.g. in
        // a year 2024 the range is 1930–2024.
        GregorianCalendar thisyear = new GregorianCalendar(Locale.KOREA);
        int aYear = thisyear.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                binding.avloadingIndicatorView.setVisibility(View.VISIBLE);

                // The year is sent as plain digits, e.g. 1985 becomes "1985", which bindYearBirth
                // shows because it is four characters long.
                String getBirth = Integer.toString(selectedYear);
                ShareApp.apiInterfaceFirebase.updateProfileBirth(accessToken, getBirth).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    String result = null;
                                    result = response.body().string();

                                    // Json 파싱 ...
                                    try {
                                        JSONObject aJsonObject = new JSONObject(result);
                                        // The stored value is the "birth" field from the reply,
                                        // not the picked year.
                                        String getBirth = aJsonObject.get("birth").toString();

                                        ShareApp.clsProfile.setYearBirth(getBirth); // 세팅

                                        // basic setting ...
                                        ShareApp.editor.putString("PREF_MYPROFILE_YEAR_BIRTH", getBirth);
                                        // Saved under the same key onStart reads, so the value
                                        // survives the next reload.
                                        ShareApp.editor.commit();

                                    } catch (JSONException e) {
                                        Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                        Logger.e(e.toString());
                                    }
                                } // 200
                                else {
                                    // A 2xx reply other than 200 is only logged; the picked year
                                    // is not stored.
                                    String result = response.errorBody().string();
                                    Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + result);
                                } // response code != 200 ..
                            } // isSuccess
                            else {
                                Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            } // response
                        } catch (Exception ee) {
                            Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + ee.toString(), Toast.LENGTH_LONG).show();
                            Logger.e(ee.toString());
                        } finally {
                            // Runs after every outcome of onResponse, so the indicator never stays
                            // visible after a reply.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        }
                    } // onResponse


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // Network failure: indicator hidden, toast with the error, birth year
                            // unchanged.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                            Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + t.toString(), Toast.LENGTH_LONG).show();
                            Logger.e("onFailure:: " + t.toString());
                        } catch (Exception ee) {
                            Logger.e(ee.toString());
                        }
                    } // failure
                });
            }
        }, 1, 0);

        builder.showYearOnly()
                .setMinYear(1930)
                .setActivatedYear(1980)
                .setMaxYear(aYear)
                .setTitle("태어나신 연도")
                .build().show();
    }

    /**
     * Same flow as setYearBirth, with the same bounds, but for the outbreak year, sent with
     * updateProfileOutbreak and read back from the "outbreak" key.
     */
    private void setYearOutBreak() {
        GregorianCalendar thisyear = new GregorianCalendar(Locale.KOREA);
        int aYear = thisyear.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {

                binding.avloadingIndicatorView.setVisibility(View.VISIBLE);

                // The picked year is sent as digits, e.g. 2010 becomes "2010"; the month argument
                // is ignored.
                String getOutbreak = Integer.toString(selectedYear);
                ShareApp.apiInterfaceFirebase.updateProfileOutbreak(accessToken, getOutbreak).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.code() == 200) {
                                    String result = null;
                                    result = response.body().string();

                                    // Json 파싱 ...
                                    try {
                                        JSONObject aJsonObject = new JSONObject(result);
                                        // The server's "outbreak" value is what gets stored, so a
                                        // reply without it changes nothing and shows the retry
                                        // toast.
                                        String getOutbreak = aJsonObject.get("outbreak").toString();

                                        ShareApp.clsProfile.setYearOutbreak(getOutbreak); // 세팅

                                        // basic setting ...
                                        ShareApp.editor.putString("PREF_MYPROFILE_YEAR_OUTBREAK", getOutbreak);
                                        // Written under PREF_MYPROFILE_YEAR_OUTBREAK, the key
                                        // onStart reads into clsProfile.
                                        ShareApp.editor.commit();

                                    } catch (JSONException e) {
                                        Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                        Logger.e(e.toString());
                                    }
                                } // 200
                                else {
                                    // A 2xx reply other than 200 is only logged.
                                    String result = response.errorBody().string();
                                    Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + result);
                                } // response code != 200 ..
                            } // isSuccess
                            else {
                                Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            } // response
                        } catch (Exception ee) {
                            Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + ee.toString(), Toast.LENGTH_LONG).show();
                            Logger.e(ee.toString());
                        } finally {
                            // Hides the indicator after success, parse error, non-200 or exception
                            // alike.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        }
                    } // onResponse


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // Network failure keeps the previous outbreak year.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                            Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요." + t.toString(), Toast.LENGTH_LONG).show();
                            Logger.e("onFailure:: " + t.toString());
                        } catch (Exception ee) {
                            Logger.e(ee.toString());
                        }
                    } // failure
                });

            }
        }, 1, 0);

        builder.showYearOnly()
                .setMinYear(1930)
                .setActivatedYear(1980)
                .setMaxYear(aYear)
                .setTitle("발병연도")
                .build().show();
    } // Year OutBreak

    // ************************************************************************
    // Glide 라이브러리로 프로필 이미지 로드
    // ************************************************************************
    public static void loadImage(CircleImageView aImageView, String aUrlImg) {
        // Centre-crops the image; the default profile drawable shows while loading and again if
        // the load fails.
        RequestOptions aRequestOptions;
        aRequestOptions =
                RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.myprofile)
                        .error(R.drawable.myprofile)
                        .priority(Priority.HIGH);
        // Glide is tied to the view, so the request follows that view's lifecycle.
        Glide.with(aImageView).load(aUrlImg).apply(aRequestOptions).into(aImageView);
    }

    /**
     * Maps the stored sex code to text: the trimmed value is checked with contains, so "1" wins
     * over "2", e.g. "12" shows sex_1. An empty or blank value leaves the text unchanged, an
     * unknown code clears it, and the value must not be null because it is trimmed.
     */
    public static void setText(TextView textView, String aSex) {
        if (aSex.trim().length() > 0) {
            if (aSex.trim().contains("1")) {
                textView.setText(textView.getResources().getString(R.string.sex_1));
            } else if (aSex.trim().contains("2")) {
                textView.setText(textView.getResources().getString(R.string.sex_2));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * Shows only a trimmed four-character value with the 년 suffix, e.g. "1985" becomes "1985년".
     * Shorter, longer or empty values leave the text unchanged. The suffix is added to the
     * untrimmed value.
     */
    public static void bindYearBirth(TextView textView, String aYearBirth) {
        String getYearBirth = aYearBirth + "년";
        if (aYearBirth.trim().length() == 4) {
            textView.setText(getYearBirth);
        }
    }

    /**
     * Same rule as bindYearBirth: only four-character values are shown, e.g. "2010" becomes
     * "2010년".
     */
    public static void bindYearOutbreak(TextView textView, String aOutBreak) {
        String getYearOutBreak = aOutBreak + "년";
        if (aOutBreak.trim().length() == 4) {
            textView.setText(getYearOutBreak);
        }
    }

    /**
     * Codes are tested in order 1 to 5 with contains, so the lowest digit present wins, e.g. "3"
     * shows type_diabetes_3 and "35" also shows type_diabetes_3. Blank leaves the text as it was;
     * anything else clears it.
     */
    public static void bindType(TextView textView, String aType) {
        if (aType.trim().length() > 0) {
            if (aType.trim().contains("1")) {
                textView.setText(textView.getResources().getString(R.string.type_diabetes_1));
            } else if (aType.trim().contains("2")) {
                textView.setText(textView.getResources().getString(R.string.type_diabetes_2));
            } else if (aType.trim().contains("3")) {
                textView.setText(textView.getResources().getString(R.string.type_diabetes_3));
            } else if (aType.trim().contains("4")) {
                textView.setText(textView.getResources().getString(R.string.type_diabetes_4));
            } else if (aType.trim().contains("5")) {
                textView.setText(textView.getResources().getString(R.string.type_diabetes_5));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * Shows the value with a ㎝ suffix only when it has at least two trimmed characters, e.g. "170"
     * becomes "170㎝". A value such as "9" or "" leaves the text unchanged.
     */
    public static void bindHeight(TextView textView, String aMeter) {
        String aCenti = aMeter + "㎝";
        if (aMeter.trim().length() >= 2) {
            textView.setText(aCenti);
        }
    }

    /**
     * Maps activity codes 1 to 3 the same way as bindType: first digit found in order wins, blank
     * leaves the text, anything else clears it.
     */
    public static void bindActivity(TextView textView, String aActivity) {
        if (aActivity.trim().length() > 0) {
            if (aActivity.trim().contains("1")) {
                textView.setText(textView.getResources().getString(R.string.type_activity_1));
            } else if (aActivity.trim().contains("2")) {
                textView.setText(textView.getResources().getString(R.string.type_activity_2));
            } else if (aActivity.trim().contains("3")) {
                textView.setText(textView.getResources().getString(R.string.type_activity_3));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * A non-blank value only turns the text grey and keeps its text. A blank value turns it
     * scarlet and replaces the text with the input_info prompt.
     */
    public static void bindTextColorSetting(TextView textView, String aMemo) {
        if (aMemo.trim().length() > 0) {
            textView.setTextColor(textView.getResources().getColor(R.color.grey_600));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.scarlet_500));
            textView.setText(textView.getResources().getString(R.string.input_info));
        }
    }

    /**
     * Assigned from getApplication at the start of onCreate; holds the shared profile,
     * preferences, editor and API interface used throughout.
     */
    ShareApplication ShareApp;

    /**
     * The three request codes are checked independently, and super is called after all of them.
     */
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aResultIntent)
    {
        if(aRequestCode == 4321 && aResultCode == Activity.RESULT_OK) {
            // The height dialog's entered value is trimmed and sent to the server; a cancelled
            // dialog sends nothing.
            setHeight(aResultIntent.getStringExtra("ID_VALUE").trim()); // 입력값 ...
        }

        // Withdrawal accepted: the screen finishes and a toast shows. PREF_INIT_INSTALL is
        // committed before clearApplicationData runs, and then login opens.
        if(aRequestCode == 9999 && aResultCode == Activity.RESULT_OK) {
            finish();
            Toast.makeText(MyProfile.this, "회원 탈퇴가 처리 되었습니다.", Toast.LENGTH_LONG).show();
            ShareApp.editor.putBoolean("PREF_INIT_INSTALL", true);
            ShareApp.editor.commit();
            ShareApp.clearApplicationData();
            startActivity(new Intent(MyProfile.this, LoginKakao.class));
        }

        // Image picker result; a null intent is skipped even with RESULT_OK.
        if(aRequestCode == 100 && aResultCode == Activity.RESULT_OK && aResultIntent != null) {
            try {
                // Get a list of picked images
                ArrayList<Image> images = aResultIntent.getParcelableArrayListExtra("ImagePickerImages");

                // Only the first picked image is used. Its size in bytes must be under 5,000,000,
                // e.g. 4,800,000 is uploaded and 5,000,000 is rejected.
                if(new File(images.get(0).getPath()).length() >= 5_000_000) {
                    Toast.makeText(MyProfile.this, "파일 용량이 넘습니다. ( ~ 5MB 까지)", Toast.LENGTH_LONG).show();
                } else {
                    binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
                    // The upload starts 500 ms later on this thread's looper, with the indicator
                    // already shown; uploadToServer hides it.
                    new Handler().postDelayed(() -> uploadToServer(images.get(0).getPath()), 500);
                }
            } catch (Exception aE) {
                // A null or empty image list, or any other failure here, is only logged, with no
                // toast.
                Logger.e(aE.toString());
            }
        }

        super.onActivityResult(aRequestCode, aResultCode, aResultIntent);
    } // End of the onActivityResult();

    private void uploadToServer(String fileUri) {
        File aPathImage = new File(fileUri); // path Image ...

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), aPathImage);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload", aPathImage.getName(), requestFile);

        try {
            ShareApp.apiInterfaceFirebase.uploadImage(body, accessToken, ShareApp.clsProfile.getUid()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.code() == 200) { // response가 정상 처리 되었을때...
                                String result = null;

                                result = response.body().string();

                                try {
                                    // The new image URL is read from properties.profile_image in
                                    // the reply.
                                    JSONObject aJsonObject = new JSONObject(result).getJSONObject("properties");

                                    String getImgUrl = aJsonObject.getString("profile_image");
                                    // The new image is loaded straight into the profile view with
                                    // the same options as loadImage.
                                    Glide.with(MyProfile.this).load(getImgUrl).apply(RequestOptions.centerCropTransform().error(R.drawable.myprofile).placeholder(R.drawable.myprofile).priority(Priority.HIGH)).into(binding.myprofileImage);

                                    // Only the preference is updated here, not clsProfile; the
                                    // next onStart copies it into clsProfile.
                                    ShareApp.editor.putString("PREF_LOGIN_IMAGEURL", getImgUrl);
                                    ShareApp.editor.commit();

                                } catch (JSONException e) {
                                    Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                    Logger.e(e.toString());
                                } finally {
                                    // Hides the indicator whether parsing worked or not.
                                    binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                                }


                            } else {
                                // A 2xx reply other than 200 hides the indicator, shows the retry
                                // toast and logs the error body.
                                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

                                Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();

                                String result = null;
                                result = response.errorBody().string();
                                Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + result);

                            } // Error ...
                        } // is Success
                        else {
                            // Non-2xx reply: indicator hidden and retry toast; the image is not
                            // changed.
                            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                            Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ee) {
                        // Catches failures while reading the body, such as an IOException from
                        // string().
                        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                        Logger.e(ee.toString());
                    }
                }


                @Override
                public void onFailure(Call call, Throwable t) {
                    try {
                        // Upload could not be completed: the indicator is hidden and the stored
                        // image is kept.
                        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        Toast.makeText(MyProfile.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                        Logger.e("onFailure:: " + t.toString());
                    } catch (Exception ee) {
                        Logger.e(ee.toString());
                    }
                }
            });
        } catch (Exception ee) {
            // Failures while building or enqueuing the call are caught here, since they happen
            // before any callback could hide the indicator.
            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
            Logger.e("uploadToServer:: " + ee.toString());
        }
    } // upload Image file ..
}
