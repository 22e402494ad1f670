/*
 * Shows a banner ad in a bottom container. The view is inflated with data binding, and a listener
 * on the ad view hides the whole container when an ad fails to load. Each onStart builds a fresh
 * default AdRequest and loads it into the same ad view.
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
import com.jalvizo.wishcare.databinding.FragAdmobMenuBottomBinding;

public class FragAdmobMenuBottom extends Fragment {
    FragAdmobMenuBottomBinding binding;
    ShareApplication ShareApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_admob_menu_bottom, container, false);
        final View view = binding.getRoot();

        // The listener is attached here in onCreateView, which runs before onStart issues the
        // first load, so a failure of that first load reaches it.
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Collapsing mainLayout removes the space the banner would take. No shown code
                // makes it visible again, so it stays collapsed until the view is recreated.
                binding.mainLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Logger.i("onAdOpened ");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            binding.adView.loadAd(adRequest);
        } catch (Exception e) {
            Logger.e(e, this.toString());
        }
    }
}
