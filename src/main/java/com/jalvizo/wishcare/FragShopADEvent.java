/*
 * Shows one event banner, a title and a web page in an AdvancedWebView, taken from the first
 * visible entry of the shuffled JSON array ShareApp.shopADEvent. parseArray runs again on every
 * start and whenever subjectRx_shopADEvent emits 1. An emission of 2, empty data, a blank required
 * field, bad JSON or a page load error hides the section. A tap on the web view opens openUrl, in
 * MenuShopping when it contains a shop marker and otherwise in an external viewer. Windows the
 * page tries to open are loaded in this same view.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragShopAdEventBinding;

import im.delight.android.webview.AdvancedWebView;

import io.reactivex.disposables.Disposable;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class FragShopADEvent extends Fragment implements AdvancedWebView.Listener{

    FragShopAdEventBinding binding;
    ShareApplication ShareApp;
    JSONArray jsonArray = null;
    /**
     * displayTitle, diplayWeb and openUrl hold the chosen entry's title, page address and tap
     * target. openUrl stays empty until parseArray accepts an entry.
     */
    String displayTitle = "";
    String diplayWeb = "";
    String openUrl = "";
    private Disposable shopADEventSubscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_shop_ad_event, container, false);
        View view = binding.getRoot();
        shopADEventSubscription = ShareApp.subjectRx_shopADEvent.subscribe(this::isCheckSubscribe);
        // Registering this fragment as the listener sends page errors and other page events to the
        // methods below.
        binding.webView.setListener(getActivity(), this);
        WebView webView = binding.webView;
        // With multiple windows supported, a page's request to open a window reaches
        // onCreateWindow instead of being handled in place.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The new WebView is handed to the page, and its page is shown in this view.
                // Returning true tells the page its window was created.
                WebView newWebView = new WebView(getContext());
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The first URL the pop-up tries to load is sent to the main view.
                        // Returning true stops the throwaway view from loading it itself.
                        webView.loadUrl(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }
        });
        // A tap on the web view, as detected by OnClickWithOnTouchListener, opens openUrl rather
        // than anything inside the page.
        binding.webView.setOnTouchListener(new OnClickWithOnTouchListener(getActivity(), new OnClickWithOnTouchListener.OnClickListener() {
            @Override
            public void onClick() {
                try {
                    if (openUrl.contains("mall.example") || openUrl.contains("examplemall")) {
                        Intent intent = new Intent(getActivity(), MenuShopping.class);
                        intent.putExtra("urlShopping",openUrl);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }else{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // If starting the activity throws, for example when openUrl is empty or
                    // nothing can open it, the whole section is hidden.
                    binding.mainLayout.setVisibility(View.GONE);
                    Logger.e(e.toString());
                }
            }
        }));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (ShareApp.shopADEvent.length() <= 0) {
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
            jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray(ShareApp.shopADEvent);
            // JSONArray 셔플링 후
            jsonArray1 = shuffleJsonArray(jsonArray1);
            for (int r = 0; r < jsonArray1.length(); r++) {
                String display = "1";
                if (jsonArray1.getJSONObject(r).isNull("display")) display = "1";
                else display = jsonArray1.getJSONObject(r).getString("display");
                // A missing or null display counts as "1". Only the text "0" drops an entry.
                if (!display.equals("0")) {
                    jsonArray.put(jsonArray1.getJSONObject(r));
                }
            }

            if (jsonArray.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                // After the shuffle, entry 0 is a random visible one. Its title, web and url must
                // all be non-blank after trimming. A missing key throws JSONException and also
                // hides the section.
                displayTitle = jsonArray.getJSONObject(0).getString("title").trim();
                diplayWeb = jsonArray.getJSONObject(0).getString("web").trim();
                openUrl = jsonArray.getJSONObject(0).getString("url").trim();
                if (displayTitle.length() <= 0 || diplayWeb.length() <= 0 || openUrl.length() <=0) {
                    binding.mainLayout.setVisibility(View.GONE);
                }else {
                    binding.mainLayout.setVisibility(View.VISIBLE);
                    binding.txTitle.setText(displayTitle);
                    // The web view shows the entry's web page, while taps go to its url.
                    binding.webView.loadUrl(diplayWeb);
                }
            }

        }catch (JSONException e) {
            binding.mainLayout.setVisibility(View.GONE);
            Logger.e(e.toString());
        }
    }
    /**
     * Shuffles in place from the last index down and returns the same array. Each index i swaps
     * with a random j in 0..i, and i=0 swaps with itself.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (shopADEventSubscription != null) {
            shopADEventSubscription.dispose();
            shopADEventSubscription = null;
        }
        // The web view is destroyed before super.onDestroyView, while the binding still refers to
        // it.
        binding.webView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any page load error hides the whole section, including the title.
        binding.mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }
}
