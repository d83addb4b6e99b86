/*
 * Supplies the pull-to-refresh web view container with a CustomWebView as its inner scrolling view
 * instead of a plain WebView. The four constructors only pass their arguments to the library base
 * class, which calls createRefreshableView when it builds its child.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class CustomPullToRefreshWebView extends PullToRefreshWebView {

	public CustomPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPullToRefreshWebView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public CustomPullToRefreshWebView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public CustomPullToRefreshWebView(Context context) {
		super(context);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		// Giving the inner view R.id.webview lets other code look it up with findViewById.
		CustomWebView webView = new CustomWebView(context, attrs);
		webView.setId(R.id.webview);
		return webView;
	}

}
