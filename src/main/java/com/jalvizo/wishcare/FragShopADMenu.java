/*
 * Shows a slider of shop menu ads built from JSON stored on the shared application object, and
 * hides the section when the data is empty, fully filtered out or cannot be parsed. onCreateView
 * binds the layout and subscribes to the application's menu-ad signal. onStart reads the stored
 * string, shuffles it, keeps entries whose display flag is not "0", and loads their images into
 * the slider. Signal 1 rebuilds the slider through onStart and signal 2 hides the section. A
 * tapped slide is looked up by position in the filtered array to choose between the in-app
 * shopping screen and an external viewer.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.models.SlideModel;
import com.orhanobut.logger.Logger;
import io.reactivex.disposables.Disposable;
import com.jalvizo.wishcare.databinding.FragShopAdMenuBinding;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class FragShopADMenu extends Fragment {
    ShareApplication                 ShareApp;
    FragShopAdMenuBinding            binding;
    JSONArray                        jsonArray = null;
    /**
     * Disposed in onDestroyView so the subject stops calling this fragment once its views are
     * destroyed.
     */
    Disposable                       menuDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp     = (ShareApplication) getActivity().getApplication();
        binding      = DataBindingUtil.inflate(inflater, R.layout.frag_shop_ad_menu, container, false);
        View v       =  binding.getRoot();

        menuDisposable = ShareApp.subjectRx_shopADMenu.subscribe    (this::isCheckSubscribe);

        return v;
    }

    @Override
    public void onDestroyView() {
        if (menuDisposable != null) {
            menuDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Empty stored data hides the section before any JSON parsing.
            if (ShareApp.shopADMenu.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                parseArray();
            }
        } catch (Exception e) {
            Logger.e(e, toString());
        }
    }

    /**
     * Only the values 1 and 2 act here; any other value does nothing.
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
            jsonArray       = new JSONArray();
            // The data is shuffled before filtering, so the slide order differs on each rebuild.
            JSONArray array = shuffleJsonArray(new JSONArray(ShareApp.shopADMenu));
            for(int i=0;i<array.length();i++) {
                // isNull also covers an absent key, so entries without a flag are shown; a flag
                // that reads "0" is the only way to hide one.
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
                    // A kept entry without "img" throws, and the catch below then hides the whole
                    // section.
                    String img  = jsonArray.getJSONObject(i).getString("img");
                    imageList.add(new SlideModel(img));
                 }
                binding.imageSlider.setImageList(imageList, true);
                binding.imageSlider.setItemClickListener(position -> {
                    try {
                        // The slides and jsonArray share one order, so position selects the tapped
                        // entry.
                        String url = jsonArray.getJSONObject(position).getString("url").trim();
                        // Shop-domain links open in MenuShopping through the "urlShopping" extra;
                        // all other links are handed to ACTION_VIEW.
                        if (url.contains("wishcare.shop") || url.contains("wishcareshop")) {
                            Intent intent = new Intent(getActivity(), MenuShopping.class);
                            intent.putExtra("urlShopping", url);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        // Any failure while opening the link hides the entire section.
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
     * In-place Fisher–Yates shuffle that returns the same array. With two items, i=1 swaps slot 1
     * with slot 0 or slot 1 at even odds, and i=0 leaves slot 0 where it is.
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
