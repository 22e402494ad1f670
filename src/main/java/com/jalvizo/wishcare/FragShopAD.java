/*
 * Shows a shuffled image slider of banners taken from the JSON array string ShareApp.shopAD.
 * parseArray rebuilds the list of visible banners and the slider on every start, and again
 * whenever subjectRx_shopAD emits 1. An emission of 2, empty data or bad JSON hides the section. A
 * tapped banner opens MenuShopping when its URL contains either shop marker, and otherwise opens
 * an external viewer.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.models.SlideModel;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragShopAdBinding;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class FragShopAD extends Fragment {

    FragShopAdBinding binding;
    ShareApplication ShareApp;
    JSONArray jsonArray = null;
    Disposable disposableShopAD = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_shop_ad, container, false);
        View view = binding.getRoot();
        // The subscription lasts from view creation until onDestroyView disposes it, so later
        // emissions no longer reach the binding.
        disposableShopAD = ShareApp.subjectRx_shopAD.subscribe(this::isCheckSubscribe);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = binding.adLayout.getLayoutParams();

        layoutParams.width = metrics.widthPixels;

        // 가로 세로 비율 유지 2.5 : 1
        layoutParams.height = ((int) (metrics.widthPixels / 2.5)) - 20;
        binding.adLayout.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (disposableShopAD != null) {
            disposableShopAD.dispose();
            disposableShopAD = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // An empty string hides the section without parsing.
            if (ShareApp.shopAD.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                parseArray();
            }
        } catch (Exception e) {
            Logger.e(e , "" + this.toString());
        }
    }

    private void isCheckSubscribe(Integer integer) {
        try {
            // 1 : completed
            // 2 : Gone
            if (integer == 1) {
                // Calls onStart directly to parse the newest data again.
                onStart();
            }
            if (integer == 2) {
                binding.mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void parseArray() {
        try {
            // jsonArray is rebuilt on each parse. The click listener reads it by slide position,
            // so it must hold exactly the slides, in order.
            jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray(ShareApp.shopAD);
            // JSONArray 셔플링 후
            jsonArray1 = shuffleJsonArray(jsonArray1);
            for (int r = 0; r < jsonArray1.length(); r++) {
                String display = "1";
                // A missing or null display counts as "1". Only the text "0" hides a banner.
                if (jsonArray1.getJSONObject(r).isNull("display")) display = "1";
                else display = jsonArray1.getJSONObject(r).getString("display");
                if (!display.equals("0")) {
                    jsonArray.put(jsonArray1.getJSONObject(r));
                }
            }

            if (jsonArray.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                binding.mainLayout.setVisibility(View.VISIBLE);
                ArrayList<SlideModel> imageList = new ArrayList<>();
                for (int p = 0; p < jsonArray.length(); p++) {
                    // A kept banner without an img key throws JSONException, which hides the whole
                    // section.
                    String climage = jsonArray.getJSONObject(p).getString("img");
                    imageList.add(new SlideModel(climage));

                }
                binding.imageSlider.setImageList(imageList, true);
                binding.imageSlider.setItemClickListener(position -> {
                    try {
                        // The slider position equals the index in jsonArray, because both were
                        // filled in the same order.
                        String openUrl = jsonArray.getJSONObject(position).getString("url").trim();
                        if (openUrl.contains("mall.example") || openUrl.contains("examplemall")) {
                            Intent intent = new Intent(getActivity(), MenuShopping.class);
                            intent.putExtra("urlShopping",openUrl);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        binding.mainLayout.setVisibility(View.GONE);
                        Logger.e(e.toString());
                    }
                });
            }
        } catch (JSONException e) {
            binding.mainLayout.setVisibility(View.GONE);
            Logger.e(e.toString());
        }
    }
    /**
     * Shuffles in place from the last index down and returns the same array. For three items: i=2
     * swaps with a random j in 0..2, i=1 with j in 0..1, and i=0 swaps with itself.
     */
    public JSONArray shuffleJsonArray(JSONArray array)
            throws JSONException {

        Random rnd = new Random();
        for (int i = array.length() - 1; i >= 0; i--)
        {
            int j = rnd.nextInt(i + 1);

            Object object = array.get(j);
            array.put(j, array.get(i));
            array.put(i, object);
        }
        return array;
    }

}
