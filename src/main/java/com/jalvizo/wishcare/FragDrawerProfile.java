/*
 * Drawer header that shows the user's profile through data binding. The layout binds
 * ShareApp.clsProfile and uses the two static binding adapters here for the avatar URL and the
 * nickname text. The profile button is styled with the theme's primary colour and opens MyProfile.
 * Each time the fragment resumes, a balloon is shown until six profile preferences are all filled
 * in.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragDrawerProfileBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragDrawerProfile extends Fragment {

    ShareApplication ShareApp;
    FragDrawerProfileBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareApp = ((ShareApplication) getActivity().getApplication());

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_drawer_profile, container, false);
        View view = binding.getRoot();
        // Binds the shared profile object. Layout attributes android:bindImageUrl and
        // android:bindSetTextNickName route its values to the adapters below.
        binding.setProfile(ShareApp.clsProfile);

        // The radius, colours and border width give the profile button a rounded outline in the
        // theme's primary colour on a white fill.
        binding.fbProfile.setRadius(100);

        binding.fbProfile.setTextColor(ShareApp.THEME_colorPrimary);
        binding.fbProfile.setFocusBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbProfile.setBackgroundColor( getResources().getColor(R.color.caldroid_white));
        binding.fbProfile.setBorderWidth(2);
        binding.fbProfile.setBorderColor(ShareApp.THEME_colorPrimary);

        binding.fbProfile.setOnClickListener(view1 -> {
            Intent it = new Intent(getActivity(), MyProfile.class);
            startActivity(it);
        });

        return view;
    }

    /**
     * Loads the URL into the circular view with a center crop. The myprofile drawable is shown
     * while loading and again if the load fails.
     */
    @BindingAdapter({"android:bindImageUrl"})
    public static void bindImageUrl(CircleImageView view, String imageUrl) {

        Glide.with(view.getContext())
                .load(imageUrl)
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.myprofile)
                        .error(R.drawable.myprofile)
                        .priority(Priority.HIGH))
                .into(view);

    }

    /**
     * Sets the nickname text directly from the bound value.
     */
    @BindingAdapter({"android:bindSetTextNickName"})
    public static void bindSetTextNickName(TextView view, String text){
        view.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from MyProfile after filling in the profile hides
        // the balloon.
        if ( isCheckProfileBalloon() ){
            binding.profileBalloon.setVisibility(View.INVISIBLE);
        }else{
            binding.profileBalloon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each of the six preference keys counts as filled when its stored string is non-empty. The
     * method returns true only when all six are filled; for example, five filled and the height
     * empty gives false, so the balloon shows. Any exception returns true, which hides the
     * balloon.
     */
    private boolean isCheckProfileBalloon(){

        try{
            Boolean isPROFILE_REGIST = false;

            int iSex = ShareApp.pref.getString("PREF_MYPROFILE_SEX","").length() > 0 ? 1 : 0;
            int iYearBirth = ShareApp.pref.getString("PREF_MYPROFILE_YEAR_BIRTH","").length() > 0 ? 1 : 0;
            int iTypeDibetes = ShareApp.pref.getString("PREF_MYPROFILE_TYPE_DIBETES","").length() > 0 ? 1 : 0;
            int iYearOut = ShareApp.pref.getString("PREF_MYPROFILE_YEAR_OUTBREAK","").length() > 0 ? 1 : 0;
            int iHeight = ShareApp.pref.getString("PREF_MYPROFILE_HEIGHT","").length() > 0 ? 1 : 0;
            int iTypeActivity = ShareApp.pref.getString("PREF_MYPROFILE_TYPE_ACTIVITY","").length() > 0 ? 1 : 0;

            //성별, 생년월일, 당뇨종류, 당뇨유병년수, 키 , 운동기준(활동량)
            if ( iSex == 1 && iYearBirth == 1 && iTypeDibetes == 1 && iYearOut == 1 && iHeight == 1 && iTypeActivity == 1 ){
                isPROFILE_REGIST = true;
            }else{
                isPROFILE_REGIST = false;
            }

            return isPROFILE_REGIST;

        }catch (Exception e){
            Logger.e(e.toString());
            return true;
        }
    }


}
