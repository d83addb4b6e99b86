/*
 * Shows an ad link in a WebView with JavaScript and DOM storage on and caching off. The page title
 * drives the navigation bar title. Callers start it through startMe with a title and URL in the
 * intent extras. Any finish of this screen, including the back button, opens the home screen
 * first.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.home.HomeActivity;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.WebViewJs;

public class AdUrlActivity extends BaseActivity {
	
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_URL = "url";
	
	private NavigationBar mNavBar;
	private WebView mWebView;
	private String mUrl;
	
	
	
	
	/**
	 * 跳转到广告链接界面
	 * @param context 上下文对象
	 * @param title 标题
	 * @param adUrl 广告链接
	 */
	public static void startMe(Context context, String title, String adUrl) {
		Intent intent = new Intent(context, AdUrlActivity.class);
		intent.putExtra(AdUrlActivity.EXTRA_TITLE, title);
		intent.putExtra(AdUrlActivity.EXTRA_URL, adUrl);
		context.startActivity(intent);
	}
	
	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_adurl);
		// The URL comes only from the EXTRA_URL extra that startMe puts in the intent; it is
		// loaded at the end of setup.
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		mNavBar = (NavigationBar) findViewById(R.id.nb_adurl);
		
		setBackButton(mNavBar);
		mWebView = (WebView) findViewById(R.id.wv_ad);
		// The bridge object is registered under WebViewJs.JS_NAME before the page loads, so page
		// scripts can reach it by that name.
		mWebView.addJavascriptInterface(new WebViewJs(mWebView), WebViewJs.JS_NAME);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every visit fetch the ad page from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new BasicWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		
		mWebView.loadUrl(mUrl);
	}
	
	@Override
	public void finish() {
		// Starts the home screen before the normal finish, so leaving the ad by any path lands on
		// home.
		HomeActivity.startHome(this, null);
		super.finish();
	}
	
	class MyWebChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Runs on each progress callback and copies the page's current title into the bar, so
			// the title changes as the page loads.
			mNavBar.setTitleText(mWebView.getTitle());
		}
		
	}

}
