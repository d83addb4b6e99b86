/*
 * Displays a URL from the intent in a WebView whose navigation-bar title follows the page's own
 * title. Cache behaviour is chosen once at creation from network state. A WebViewJs bridge is
 * exposed to page scripts under WebViewJs.JS_NAME.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.FileUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebWebChromeClient;
import cn.com.ralvazo.ecreate.widget.webview.WebViewJs;

public class OutsideUrlActivity extends BaseActivity {

    static final String EXTRA_URL = "url";
    private NavigationBar mNavigationBar;
    private WebView mWebView;

    public static void startMe(Context context, String url) {
        Intent it = new Intent(context, OutsideUrlActivity.class);
        it.putExtra(EXTRA_URL, url);
        context.startActivity(it);
    }

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_outside_url);

        mNavigationBar = (NavigationBar) findViewById(R.id.nb_outside);
        mWebView = (WebView) findViewById(R.id.wv_outside);

        setBackButton(mNavigationBar);

        mWebView.addJavascriptInterface(new WebViewJs(mWebView), WebViewJs.JS_NAME);
        WebSettings setting = mWebView.getSettings();
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(false);
        // Together with wide viewport, this lays the page out at its viewport width and zooms out
        // to fit the screen.
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);

        // Connectivity is checked once, so a later change does not switch the mode. Online, normal
        // caching plus an app cache in the DIR_WEBVIEW folder is used; offline,
        // LOAD_CACHE_ELSE_NETWORK lets previously cached pages show.
        if (CommonUtils.isNetworkConnected(this)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            setting.setAppCacheEnabled(true);
            setting.setAppCachePath(FileUtils.getDir(this, FileUtils.DIR_WEBVIEW).getAbsolutePath());
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The no-argument client gets no category or title, unlike the news screens.
        mWebView.setWebViewClient(new BasicWebViewClient());
        mWebView.setWebChromeClient(new MyWebWebChromeClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if(mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies each received page title into the navigation bar, so the bar changes as the user
     * navigates.
     */
    class MyWebWebChromeClient extends BasicWebWebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mNavigationBar.setTitleText(title);
        }
    }
}
