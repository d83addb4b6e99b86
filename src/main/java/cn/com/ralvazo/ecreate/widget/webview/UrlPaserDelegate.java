/*
 * Gives a web view and its category id and name to code that needs them.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.webkit.WebView;

public interface UrlPaserDelegate {
	public String getCategoryId();
	public String getCategoryName();
	public WebView getTargetWebView();
}
