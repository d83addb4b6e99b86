/*
 * Adds nothing to WebView, but its (Context, AttributeSet) constructor lets layout XML inflate it.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * CustomPullToRefreshWebView 中的 WebView
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
