/*
 * Fragment that hosts a Google Mobile Ads banner through a data-bound layout. onCreateView
 * inflates the binding and installs a listener whose only action is to hide mainLayout when
 * loading fails, and onStart requests a fresh ad on every start, logging any exception.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragAdmob02Binding;

public class FragAdmob02 extends Fragment {
    ShareApplication ShareApp;

    FragAdmob02Binding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ShareApp = (ShareApplication)getActivity().getApplication();

        // Kept in a field because the listener and onStart reach adView and mainLayout through it;
        // onCreateView runs before onStart, so the binding is set by then.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_admob02, container, false);
        View rootView = binding.getRoot();

        binding.adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                // GONE collapses the banner area so a failed ad leaves no empty gap.
                binding.mainLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        return rootView;
    }

    public void onStart(){
        super.onStart();

        try{
            // A new request on each onStart means returning to the fragment reloads the banner.
            AdRequest request = new AdRequest.Builder().build();
            binding.adView.loadAd(request);
        }catch(Exception e){
            Logger.e(e, toString());
        }
    }
}
