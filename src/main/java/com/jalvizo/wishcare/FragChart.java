/*
 * Shows a glucose chart drawn by a local HTML page in a WebView, with a segmented control that
 * picks the last 7, 14, 30 or 90 days. Each onStart reloads the page, and the page calls back
 * through the fragChart JavaScript bridge. That callback, like value 1 from the app-wide Rx
 * subject, fetches the current full JSON, resets the range to 7 days and pushes both into the page
 * via vueVM.putJson. The stored JSON is reused whenever the range changes, and value 2 hides the
 * whole view.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;
import io.reactivex.disposables.Disposable;

import info.hoang8f.android.segmented.SegmentedGroup;

public class FragChart extends Fragment implements View.OnClickListener, AdvancedWebView.Listener {

    ShareApplication ShareApp;
    View view; // Container를 위해
    AdvancedWebView mWebView;
    AVLoadingIndicatorView loading;
    /**
     * Starts as an empty JSON object, so a range change before any data arrives still sends valid
     * JavaScript.
     */
    String getFullJson = "{}";
    String options = "";

    RadioButton radio_date_1, radio_date_2, radio_date_3, radio_date_4;
    /**
     * Disposed in onDestroyView before the WebView is destroyed, so subject emissions stop
     * reaching this view.
     */
    Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        mWebView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.frag_chart, container, false);
        ShareApp = (ShareApplication) getActivity().getApplication();
        mWebView = view.findViewById(R.id.webView);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setListener(getActivity(), this);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Exposes AndroidBridge to page script as the global fragChart. This, like
        // evaluateJavascript, relies on JavaScript being enabled above.
        mWebView.addJavascriptInterface(new AndroidBridge(), "fragChart");
        view.findViewById(R.id.tx_more).setOnClickListener(v -> {
            if (!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intentActivityWV = new Intent(getActivity(), MenuChartGlucose.class);
            getActivity().startActivity(intentActivityWV);
        });

        SegmentedGroup segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmentedgropdate);
        segmentedGroup.setTintColor(getResources().getColor(R.color.color_gray_text_dark), Color.parseColor("#FFFFFF"));

        radio_date_1 = (RadioButton) view.findViewById(R.id.radio_date_1);
        radio_date_2 = (RadioButton) view.findViewById(R.id.radio_date_2);
        radio_date_3 = (RadioButton) view.findViewById(R.id.radio_date_3);
        radio_date_4 = (RadioButton) view.findViewById(R.id.radio_date_4);

        // Checked before the listener is attached, so this default selection sends nothing to the
        // page.
        radio_date_1.setChecked(true);
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_date_1:
                        // Dashes from getBeforeDateString are removed to give the digit-only start
                        // getOptions expects. Each range reuses the last fetched JSON instead of
                        // fetching it again.
                        options = getOptions(ShareApp.getBeforeDateString(7).replace("-", ""));
                        runJavaScriptCallback(getFullJson, options);
                        break;
                    case R.id.radio_date_2:
                        options = getOptions(ShareApp.getBeforeDateString(14).replace("-", ""));
                        runJavaScriptCallback(getFullJson, options);
                        break;
                    case R.id.radio_date_3:
                        options = getOptions(ShareApp.getBeforeDateString(30).replace("-", ""));
                        runJavaScriptCallback(getFullJson, options);
                        break;
                    case R.id.radio_date_4:
                        options = getOptions(ShareApp.getBeforeDateString(90).replace("-", ""));
                        runJavaScriptCallback(getFullJson, options);
                        break;
                }
            }
        });

        loading = view.findViewById(R.id.avloadingIndicatorView);

        subjectDisposable = ShareApp.subjectRx.subscribe(value -> {
            isCheckSubscribe(value);
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loading.setVisibility(View.VISIBLE);
        // Reloading on every start resets the page, which then pulls data again through the
        // bridge; the indicator stays visible until the JavaScript call completes.
        mWebView.loadUrl("file:///android_asset/chart/chartGlucose.html");
    }

    private void isCheckSubscribe(Integer value) {
        try {
            if (value == 1) {
                getFullJson = ShareApp.getCurrentFullJson();
                // If another range was selected, this also fires the range listener, which sends
                // the new JSON once before the call below sends it again with 7-day options.
                radio_date_1.setChecked(true);
                options = getOptions(ShareApp.getBeforeDateString(7).replace("-", ""));
                runJavaScriptCallback(getFullJson, options);
            }
            if (value == 2) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    } // isCheckSubscribe(Integer value) 끝

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception e) {

        }
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so the work is posted
     * to handler to touch views and the WebView on the thread that owns them.
     */
    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM() {
            handler.post(() -> {
                isCheckSubscribe(1);
            });
        }
    }

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();
    private void runJavaScriptCallback(String fullJson, String options) {
        try {
            // Both arguments are inserted as raw JavaScript, so fullJson must be a valid JSON
            // literal and options an object literal. The call's result string is ignored; its only
            // use is to hide the indicator.
            final String call = "vueVM.putJson(" + fullJson + "," + options + ")";

            mWebView.evaluateJavascript(call, s -> loading.setVisibility(View.INVISIBLE));
        } catch (Exception e) {
            Logger.e(e.toString());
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

    /**
     * Builds a JavaScript object literal, not JSON: the keys are unquoted, and start and end are
     * bare yyyyMMdd digits, so the page receives them as numbers. The show list is passed
     * unchanged.
     */
    public String getOptions(String startDay) {
        String options;
        String start = startDay;
        String end = ShareApp.getCurrentTime_YYYYMMDD();

        options = "{ start: " + start + ", end: " + end + ", show: ['a', 'b', '990']}";
        return options;
    }

}
