/*
 * Routes every URL that the WebView is about to load through a new RalvazoUrlPaser, built from the
 * view and the category id and name given here. When decodeUrlFunction returns true, the WebView
 * does not load that URL itself. With the no-argument constructor, both category values stay null.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 将应用协议的链接交给 RalvazoUrlPaser，其他链接由 WebView 自己加载
 */
public class BasicWebViewClient extends WebViewClient {

    private String mCategoryId;
    private String mCategoryName;

    public BasicWebViewClient() {
    }

    public BasicWebViewClient(String categoryId, String categoryName) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return new RalvazoUrlPaser(view, mCategoryId, mCategoryName).decodeUrlFunction(url);
    }
}
