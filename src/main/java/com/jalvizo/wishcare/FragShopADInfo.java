/*
 * Shows a banner slider of shop ads built from JSON held on the shared application object, sized
 * to the screen width, and hides the whole section when there is nothing to show or parsing fails.
 * onCreateView binds the layout, subscribes to the application's ad-info signal and wires the
 * "more" link. onStart then reads the stored ad data, shuffles it, drops entries whose display
 * flag is "0", and feeds the remaining image URLs to the slider. A signal of 1 rebuilds the slider
 * through onStart and a signal of 2 hides it. A tapped slide is looked up by position in the same
 * filtered array to decide where its link opens.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.models.SlideModel;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragShopAdInfoBinding;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class FragShopADInfo extends Fragment {
    /**
     * Application object that supplies the raw ad data, the network check and the signal subject.
     */
    ShareApplication                 ShareApp;
    FragShopAdInfoBinding            binding;
    /**
     * Filtered ads in slide order. The click listener indexes it by slide position, so it must be
     * rebuilt together with the slider's image list.
     */
    JSONArray                        jsonArray = null;
    Disposable                       disposableShopADInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp     = (ShareApplication) getActivity().getApplication();
        binding      = DataBindingUtil.inflate(inflater, R.layout.frag_shop_ad_info, container, false);
        View v       =  binding.getRoot();

        // Kept so onDestroyView can dispose it; otherwise the subject would keep calling into this
        // fragment after its views are gone.
        disposableShopADInfo = ShareApp.subjectRx_shopADInfo.subscribe    (this::isCheckSubscribe);
        binding.txMore.setOnClickListener(view -> {
            // Taps made while offline stop here with a long toast and do not open the shopping
            // screen.
            if(!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(getActivity(), MenuShopping.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        });

        /**
         * 기기별 레이아웃 width , height 조절
         * */
        DisplayMetrics metrics          = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params   = binding.imageSlider.getLayoutParams();
        // Width is the screen width minus 40 px, and height is a quarter of the width minus 40 px;
        // on a 1080 px wide screen that gives 1040 by 230.
        params.width                    = metrics.widthPixels-40;
        params.height                   = (metrics.widthPixels/4)-40;
        binding.imageSlider.setLayoutParams(params);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // An empty ad string hides the section without any parsing.
            if (ShareApp.shopADInfo.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                parseArray();
            }
        } catch (Exception e) {
            // Any failure here is only logged, and the section keeps its last visibility.
            Logger.e(e, toString());
        }
    }

    @Override
    public void onDestroyView() {
        if (disposableShopADInfo != null) {
            disposableShopADInfo.dispose();
            disposableShopADInfo = null;
        }
        super.onDestroyView();
    }

    /**
     * Values other than 1 and 2 are ignored. Signal 1 re-runs onStart, which rebuilds the slides
     * from whatever ad data the application holds at that moment.
     */
    private void isCheckSubscribe(Integer integer) {
        try {
            if (integer == 1) {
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
            // Reset on each pass so that a rebuild does not append to entries from an earlier one.
            jsonArray       = new JSONArray();
            JSONArray array = shuffleJsonArray(new JSONArray(ShareApp.shopADInfo));
            for(int i=0;i<array.length();i++) {
                // JSONObject.isNull is also true for a missing key, so entries without a display
                // flag count as shown; only a flag that reads "0" drops an entry.
                String display = array.getJSONObject(i).isNull("display") ==true ? "1" : array.getJSONObject(i).getString("display");
                if(display.equals("0")==false) {
                    jsonArray.put(array.getJSONObject(i));
                }
            }
            if (jsonArray.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                binding.mainLayout.setVisibility(View.VISIBLE);
                final ArrayList<SlideModel> imageList = new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++) {
                    // Every kept entry needs an "img" key. A missing one throws JSONException, and
                    // the catch below then hides the whole section.
                    String img  = jsonArray.getJSONObject(i).getString("img");
                    imageList.add(new SlideModel(img));
                 }
                binding.imageSlider.setImageList(imageList, true);
                binding.imageSlider.setItemClickListener(position -> {
                    try {
                        // position counts slides in the same order as jsonArray, so it picks the
                        // entry whose image was tapped.
                        String url = jsonArray.getJSONObject(position).getString("url").trim();
                        // Links on the shop domain open inside MenuShopping, with the URL passed
                        // as the "urlShopping" extra; any other link goes to whichever app handles
                        // ACTION_VIEW.
                        if (url.contains("wishcare.shop") || url.contains("wishcareshop")) {
                            Intent intent = new Intent(getActivity(), MenuShopping.class);
                            intent.putExtra("urlShopping", url);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        // A missing url key or a failed launch hides the whole ad section, not
                        // just the tapped slide.
                        binding.mainLayout.setVisibility(View.GONE);
                        Logger.e(e.toString());
                    }
                });
            }
        } catch(JSONException e) {
            binding.mainLayout.setVisibility(View.GONE);
            Logger.e(e.toString());
        }
    }

    /**
     * Fisher–Yates shuffle done in place on the given array, which is also the array returned.
     * With three items, i=2 swaps slot 2 with a random slot from 0 to 2, i=1 swaps slot 1 with
     * slot 0 or 1, and i=0 swaps slot 0 with itself.
     */
    public JSONArray shuffleJsonArray (JSONArray array) throws JSONException {
        Random rnd = new Random();
        for (int i = array.length() - 1; i >= 0; i--) {
            int j = rnd.nextInt(i + 1);
            Object object = array.get(j);
            array.put(j, array.get(i));
            array.put(i, object);
        }
        return array;
    }

}
