/*
 * Fetches a list of HTML snippets from the hosting API, shuffles them, puts at most eight into a
 * one-row table page and shows that page in an AdvancedWebView. onCreateView sets up the web view
 * and its clients first and then starts the request, so the page is filled in later by the async
 * callback. The commentNoLayout placeholder stays visible until a page finishes loading. A failed
 * request, a bad response or a page error hides the whole mainLayout. Links that ask for a new
 * window are loaded back into the same web view.
 */
package com.jalvizo.wishcare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragCoupangBinding;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragCoupang extends Fragment implements AdvancedWebView.Listener{

    /**
     * Application object that holds the API client; it is set in onCreateView before the request
     * starts.
     */
    ShareApplication ShareApp;
    /**
     * Used by the async callbacks and the listener methods, so all of them depend on onCreateView
     * having run first.
     */
    FragCoupangBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareApp = ((ShareApplication)getActivity().getApplication());

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_coupang, container, false);
        View view = binding.getRoot();

        // Loading placeholder; onPageFinished makes it invisible again.
        binding.commentNoLayout.setVisibility(View.VISIBLE);

        // Registers this fragment as the listener, so onPageFinished and onPageError below are
        // called for this view.
        binding.web.setListener(getActivity(), this);
        // With multiple windows on, links with target=_blank or window.open reach onCreateWindow
        // instead of loading in place.
        binding.web.getSettings().setSupportMultipleWindows(true);
        binding.web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the default decision, so ordinary links load in this view.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        binding.web.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Each new window gets a fresh WebView whose page is shown in this view.
                // Handing it back through the transport and sending the message lets the request
                // go on, and returning true reports that a window was created.
                WebView newWebView = new WebView(getContext());
                // The new WebView is never added to a layout. The first URL it tries to load is
                // sent to the main web view instead, and returning true cancels the load in the
                // new view.
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        binding.web.loadUrl(url);
                        return true;
                    }
                });
                ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // The request is asynchronous, so the view is returned before the list arrives.
        getCoupangAndDisplay();

        return view;
    }

    private void getCoupangAndDisplay(){
        try{

            // The callback runs later and reads binding; if the view has been recreated by then,
            // it still points at the old views.
            ShareApp.apiInterfaceHosting.getCoupangList().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> callCoupang, Response<ResponseBody> coupang) {
                    try{

                        // Any status other than 200 hides the section. The body must be JSON with
                        // a "coupang" array of objects, each holding a "url" string.
                        if(coupang.code() == 200){
                            String resultStrCoupang = coupang.body().string();

                            JSONObject iruncobj = new JSONObject(resultStrCoupang);
                            List<String> lstUrl = new ArrayList<String>();

                            JSONArray couanrArray = iruncobj.getJSONArray("coupang");
                            for(int i = 0 ; i < couanrArray.length() ; i++){
                                JSONObject browobj = couanrArray.getJSONObject(i);
                                lstUrl.add(browobj.getString("url"));
                            }

                            // An empty list only hides the layout; the code still goes on and
                            // loads a page with an empty table row.
                            if ( lstUrl.size() <=0 ){
                                binding.mainLayout.setVisibility(View.GONE);
                            }

                            // Seeding from the clock gives a different order on each load. Because
                            // genHTML keeps only the first eight, a list of 12 entries shows a
                            // random 8 of them.
                            long seed = System.nanoTime();
                            Collections.shuffle(lstUrl, new Random(seed));

                            String htm = genHTML(lstUrl);
                            // The library's loadHtml takes the markup itself, not a URL.
                            binding.web.loadHtml(htm);

                        }else{
                            binding.mainLayout.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        // A missing key, a non-string url or malformed JSON throws here, and the
                        // section is hidden.
                        Logger.e(e.toString());
                        binding.mainLayout.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try{
                        // Reached when no HTTP response arrived at all, for example on a network
                        // error.
                        Logger.e("onFailure:: " + t.toString());
                        binding.mainLayout.setVisibility(View.GONE);

                    }catch (Exception e){
                        Logger.e(e.toString());
                    }
                }

            });
        }catch (Exception e){
            // Catches exceptions thrown while the call is being built or enqueued, before any
            // callback runs.
            Logger.e(e,this.toString());
            binding.mainLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Wraps the entries in a page with a device-width viewport, zoom disabled and no body margin.
     * All cells go into one table row.
     */
    private String genHTML(List<String> lstUrl){
        try{

            String asdf =   "<html>\n" +
                    "    <head>\n" +
                    "        <meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">\n" +
                    "        <style>\n" +
                    "            body{\n" +
                    "                margin: 0; padding: 0;\n" +
                    "            }\n" +
                    "        </style>\n" +
                    "    </head>\n" +
                    "    <body>\n" +
                    "    \n" +
                    "    <table cellpadding=\"5\">\n" +
                    "        <tr>\n";



            int icount = 0;
            String cc = "";
            // icount counts the cells added, and the loop stops after the eighth. With 3 entries
            // you get 3 cells; with 20 you get 8.
            for(String s : lstUrl){
                icount ++;
                // Each entry is inserted as raw markup, so a snippet's tags become part of the
                // page.
                cc+="<td>" + s +"</td>";
                if(icount >= 8 ) break;
            }

            asdf += cc;

            asdf += " </tr>\n" +
                    "    </table>\n" +
                    "    <br>\n" +
                    "    </body>\n" +
                    "    </html>";

            return asdf;
        }catch (Exception e){
            binding.mainLayout.setVisibility(View.GONE);
        }
        // Returns an empty page after hiding the section if building failed.
        return "";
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
    public void onDestroy() {
        // Lets the web view release its resources. This needs binding, so onCreateView must have
        // run.
        binding.web.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        // INVISIBLE hides the placeholder but keeps its space in the layout.
        binding.commentNoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any page error hides the whole section, including any part of the page that already
        // loaded.
        binding.mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }


}
