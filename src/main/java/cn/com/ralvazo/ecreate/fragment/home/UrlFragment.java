/*
 * Shows one home-page column as a web page inside a pull-to-refresh WebView. The newInstance
 * factories store the URL and an optional category id and name in the fragment's arguments.
 * onCreateView configures the WebView from them and onActivityCreated picks and loads the URL.
 * Pulling down reloads that same URL, and MyWebChromeClient ends the refresh and stamps the
 * last-updated label once loading reaches 100 percent.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.TimeUitls;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.WebViewJs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 首页单条栏目界面
 */
public class UrlFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Argument keys written by the factories below and read in initWebView and onActivityCreated.
     */
    static final String KEY_URL = "open_url";
    static final String KEY_CATEGORY_ID = "categoryId";
    static final String KEY_CATEGORY_NAME = "categoryName";

    public static UrlFragment newInstance(String title, String url) {
        UrlFragment fragment = null;
        try {
            // Relies on the base factory creating an arguments bundle to add the URL to; any
            // exception is printed and the method returns whatever was built, null if creation
            // itself failed.
            fragment = newInstance(UrlFragment.class, title);
            fragment.getArguments().putString(KEY_URL, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Like the two-argument factory, and also stores the category id and name that initWebView
     * passes to BasicWebViewClient.
     */
    public static UrlFragment newInstance(String title, String url, String categoryId, String categoryName) {
        UrlFragment fragment = null;
        try {
            fragment = newInstance(UrlFragment.class, title);
            fragment.getArguments().putString(KEY_URL, url);
            fragment.getArguments().putString(KEY_CATEGORY_ID, categoryId);
            fragment.getArguments().putString(KEY_CATEGORY_NAME, categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private PullToRefreshWebView mWebView;

    /**
     * Set once in onActivityCreated and reused by each pull-down reload.
     */
    private String mUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url, container, false);
        mWebView = (PullToRefreshWebView) view.findViewById(R.id.wv_home_url);

        UIKit.initPullView(mWebView);

        mWebView.setOnRefreshListener(this);

        initWebView();
        return view;
    }

    private void initWebView() {
        // Gives the pull header a label before any load has finished.
        mWebView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(), System.currentTimeMillis()));

        WebView wv = mWebView.getRefreshableView();
        wv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Page scripts reach WebViewJs under the name JS_NAME.
        wv.addJavascriptInterface(new WebViewJs(wv), WebViewJs.JS_NAME);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setUseWideViewPort(true);
        // With no-cache mode every load and reload fetches the page from the network instead of
        // the WebView cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setWebChromeClient(new MyWebChromeClient(mWebView));
        // The category id and name are null when the two-argument factory was used.
        wv.setWebViewClient(new BasicWebViewClient(getArguments().getString(KEY_CATEGORY_ID), getArguments().getString(KEY_CATEGORY_NAME)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mUrl = getArguments().getString(KEY_URL);
        LogUtils.d(LOG_TAG, "onActivityCreated==>" + mUrl);
        // When the open_url argument is missing or empty, the URL is read from the "categoryUrl"
        // argument instead.
        if (TextUtils.isEmpty(mUrl))
            mUrl = getArguments().getString("categoryUrl");
        // onCreateView has run by now, so the WebView exists to load into.
        mWebView.getRefreshableView().loadUrl(mUrl);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the same stored URL rather than the page the user may have navigated to.
        mWebView.getRefreshableView().loadUrl(mUrl);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Watches page load progress to close the pull-to-refresh header.
     */
    class MyWebChromeClient extends WebChromeClient {
        PullToRefreshWebView pullView;

        public MyWebChromeClient(PullToRefreshWebView pullView) {
            this.pullView = pullView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Only full progress ends the refresh, so the header stays open while the page is
            // still loading.
            if (newProgress == 100) {
                pullView.onRefreshComplete();
                pullView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(), System.currentTimeMillis()));
            }
        }

    }

}
