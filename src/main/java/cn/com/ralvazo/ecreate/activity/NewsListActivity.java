/*
 * Opens a list page in a WebView, taking its title, URL and category id from the intent extras set
 * by startMe. The title goes to the navigation bar, and the title and category id are handed to
 * BasicWebViewClient, which handles page navigation.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;

public class NewsListActivity extends BaseActivity {

    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CATEGORY_ID = "categoryid";

    private WebView mWebView;

    private String mTitle;
    private String mCategoryId;
    /**
     * There is no null check on context, so a null context throws when the intent is built.
     */
    public static void startMe(Context context, String title, String url, String categoryId) {
        Intent it = new Intent(context, NewsListActivity.class);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_URL, url);
        it.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(it);
    }

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_list);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Both fields must be read before initWebView, which passes them to the client.
        mCategoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        initNavBar();
        initWebView();
    }

    private void initNavBar() {
        NavigationBar nb = (NavigationBar) findViewById(R.id.nb_news_list);
        setBackButton(nb);
        nb.setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.wv_news_list);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends each load to the network instead of reusing cached pages.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new BasicWebViewClient(mCategoryId,mTitle));
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogUtils.d(LOG_TAG, "initWebView:" + url);
        // A missing url extra gives null here.
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history before closing the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


}
