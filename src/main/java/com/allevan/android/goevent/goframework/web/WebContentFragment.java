package com.allevan.android.goevent.goframework.web;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider;

/**
 * A screen that shows a web page: the loading text until the page is loaded, and the error
 * views instead of the page when it can't be loaded.
 */
public abstract class WebContentFragment extends Fragment implements GOMetricsNameProvider {

    private WebView webView;
    private View loadingView;
    private View errorView;

    protected abstract String getWebUrl();

    protected abstract WebViewClient getWebContentViewClient();

    public abstract String getWebErrorTitle();

    public abstract String getWebErrorSubtitle();

    public abstract String getWebLoadingText();

    /** @return the name of the design drawable shown with the error */
    public abstract String getWebErrorImageResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_content_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.web_content_webview);
        loadingView = view.findViewById(R.id.web_content_loading);
        errorView = view.findViewById(R.id.web_content_error);

        ((TextView) loadingView).setText(getWebLoadingText());
        ((TextView) view.findViewById(R.id.web_content_error_title)).setText(getWebErrorTitle());
        ((TextView) view.findViewById(R.id.web_content_error_subtitle)).setText(getWebErrorSubtitle());
        ((ImageView) view.findViewById(R.id.web_content_error_image)).setImageDrawable(
                GOImageManager.from(getActivity()).getDesignDrawable(getWebErrorImageResourceId()));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(getWebContentViewClient());
        webView.loadUrl(getWebUrl());
        return view;
    }

    /**
     * Shows the page once loaded, or the error views when loading failed. Links on the page's
     * own host stay in the web view; links to other hosts open outside the app.
     */
    public class KeepDomainInWebViewContentViewClient extends WebViewClient {

        private boolean failed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            failed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(failed ? View.INVISIBLE : View.VISIBLE);
            errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
            onPageFinished(view, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            if (TextUtils.equals(url.getHost(), Uri.parse(getWebUrl()).getHost())) {
                return false;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, url));
            return true;
        }
    }
}
