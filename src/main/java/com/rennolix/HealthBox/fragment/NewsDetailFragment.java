/*
 * Base of the web page fragments. onCreateView builds a WebView, installs a WebViewClient that
 * routes four page events to overridable methods of this fragment, and then starts the load.
 * initData runs the subclass's init() first, so url must be set there before the cookies are
 * synced and the page is requested. By default the hooks do nothing and return false, so the
 * WebView follows every link itself.
 */
package com.rennolix.HealthBox.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennolix.HealthBox.jsbridge.JSBridgeInteface;
import com.rennolix.HealthBox.utils.MyHttpUtils;

/**
 * A web page in a WebView with JavaScript on. A subclass sets url (and pageType) in init(); the
 * page is loaded once the login token is in the WebView's cookies, and the page callbacks reach
 * this fragment.
 */
public abstract class NewsDetailFragment extends BaseFragment implements JSBridgeInteface {

    protected String url;
    protected String pageType;
    protected WebView mWebView;

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        // initView must run before initData: the client has to be installed before loadUrl, or the
        // first page's callbacks would not reach the hooks.
        initView(mWebView);
        initData();
        return mWebView;
    }

    @Override
    public void initView(View view) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NewsDetailFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NewsDetailFragment.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; a subclass returning true
                // takes the navigation over.
                return NewsDetailFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // description and failingUrl are not passed on, and the hook's boolean result is
                // discarded because the WebViewClient method returns void.
                NewsDetailFragment.this.onReceivedError(view, errorCode);
            }
        });
    }

    @Override
    public void initData() {
        init();
        // The sync has to come before loadUrl so that the first request already carries the
        // cookies for this url.
        MyHttpUtils.synCookies(url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode) {
        return false;
    }
}
