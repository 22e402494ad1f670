/*
 * Shows a web page in an AdvancedWebView, with a "more" action that opens TodayStory when the
 * network is up. The link is routed through CustomInterceptor.follow before loading. Popup windows
 * get a temporary WebView whose first navigation is redirected into the main view. Listener
 * callbacks toggle layouts, and the fragment's resume, pause and destroy are forwarded to the web
 * view.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jalvizo.wishcare.Rest.CustomInterceptor;
import com.jalvizo.wishcare.databinding.FragTodayStoryBinding;

import im.delight.android.webview.AdvancedWebView;

public class FragTodayStory extends Fragment implements AdvancedWebView.Listener {
    /**
     * Not loaded directly: it is passed through CustomInterceptor.follow in onCreateView.
     */
    String strLink = "http://app.example/todaystory";
    FragTodayStoryBinding binding;
    ShareApplication ShareApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ShareApp = (ShareApplication)getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_today_story, container, false);
        View v = binding.getRoot();
        // Placeholder that stays visible until onPageFinished hides it.
        binding.commentNoLayout.setVisibility(View.VISIBLE);
        binding.web.setListener(getActivity(), this);
        // Required for window.open or target=_blank requests to reach onCreateWindow below.
        binding.web.getSettings().setSupportMultipleWindows(true);
        binding.web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        binding.web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg)
            {
                // The popup gets a WebView whose page is shown in this view. The page is
                // handed to it through the transport, and returning true reports that a window was
                // created.
                WebView newWebView = new WebView(getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The popup never shows its own page: its navigation is loaded in the main
                        // view, and returning true stops the popup from loading it.
                        binding.web.loadUrl(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        //이벤트: 더보기
        binding.txMore.setOnClickListener(view -> {
            if (!ShareApp.isNetWork()){
                Toast.makeText(getActivity(),
                        "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Intent intent = new Intent(getActivity(), TodayStory.class);
                getActivity().startActivity(intent);
            }
        });

        binding.web.loadUrl(CustomInterceptor.follow(strLink));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.web.onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause.
        binding.web.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This is tied to onDestroy rather than onDestroyView, so the binding is still held at
        // this point.
        binding.web.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any page error hides the whole main layout, and nothing in this class restores it.
        binding.mainLayout.setVisibility(View.GONE);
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
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
