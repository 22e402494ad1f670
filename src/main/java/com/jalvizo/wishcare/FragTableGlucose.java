/*
 * Shows a glucose table in a WebView that loads a bundled HTML page and talks to it in both
 * directions. When the page asks for data through its JavaScript bridge, the fragment reads the
 * shared application's full JSON and pushes it into the page's vueVM.putJson, together with a
 * seven-days-before date and today's date. The same push happens when the application's subject
 * emits 1, and emitting 2 hides the whole view. A loading indicator is shown on each start and
 * hidden when the script evaluation returns.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;
import io.reactivex.disposables.Disposable;

public class FragTableGlucose extends Fragment implements AdvancedWebView.Listener,  View.OnClickListener {

    ShareApplication ShareApp;
    String getFullJson = "{}";
    AdvancedWebView mWebView;
    AVLoadingIndicatorView loading;
    View view;

    /**
     * Bridge calls arrive on a WebView thread, so each one is posted through this Handler to touch
     * views and start activities on the thread that created the fragment.
     */
    private final Handler handler = new Handler();
    private Disposable subjectDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.frag_table_glucose, container, false);

        ShareApp = (ShareApplication)getActivity().getApplication();

        mWebView = view.findViewById(R.id.webView);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setListener(getActivity(), this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches AndroidBridge as the global object tableGlucose.
        mWebView.addJavascriptInterface(new AndroidBridge(), "tableGlucose");

        view.findViewById(R.id.tx_more).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MenuTableGlucose.class);
            getActivity().startActivity(intent);
        });

        loading = view.findViewById(R.id.avloadingIndicatorView);

        // Disposed in onDestroyView so emissions stop reaching a destroyed view.
        subjectDisposable = ShareApp.subjectRx.subscribe(this::isCheckSubscribe);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        mWebView.onDestroy();
        super.onDestroyView();
    }

    private class AndroidBridge {

        @JavascriptInterface
        public void callandroid_loadVM() {
            handler.post(() -> isCheckSubscribe(1));
        }

        @JavascriptInterface
        public void callandroid(String yyyymmdd) {
            handler.post(() -> {
                // Dashes are removed so a yyyy-MM-dd value becomes the eight-digit key passed to
                // Detail.
                String ID_YYYYMMDD = yyyymmdd.replace("-", "").trim();
                Intent intent = new Intent(getActivity(), Detail.class);
                intent.putExtra("ID_YYYYMMDD", ID_YYYYMMDD);
                startActivityForResult(intent, 1);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner stays visible until a putJson evaluation completes.
        loading.setVisibility(View.VISIBLE);
        mWebView.loadUrl("file:///android_asset/tableGlucose/tableGlucose.html");
    }

    private void isCheckSubscribe(Integer integer) {
        try {
            if (integer == 1) {
                getFullJson = ShareApp.getCurrentFullJson();
                String sDateYYYYMMDD = ShareApp.getCurrentTime_YYYYMMDD();
                // Dashes are removed so both date arguments are plain yyyyMMdd digits.
                String sEnd = ShareApp.getBeforeDateString(7).replace("-","");
                runJavaScriptCallback(getFullJson, sEnd, sDateYYYYMMDD);
            }
            if (integer == 2) {
                view.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void runJavaScriptCallback(String json, String ts, String te) {

        try {
            // All three values are spliced in unquoted, so json must be a valid JavaScript literal
            // and the two dates reach the page as numbers.
            String javascriptCode = "vueVM.putJson(" + json + "," + ts + "," + te + ")";

            mWebView.evaluateJavascript(javascriptCode, value -> {
                loading.setVisibility(View.INVISIBLE);
            });

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
