/*
 * Exposes two methods to page JavaScript under the name androidJs: one asks the web view's parent
 * to stop or resume intercepting touches, the other reloads the page. JavaScript calls arrive off
 * the UI thread, so each method posts its work to the web view. That work runs only when the
 * current URL starts with the configured host.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.LogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class WebViewJs {


    private WebView webView = null;
    public static final String JS_NAME = "androidJs";
    public WebViewJs(WebView webView) {
        this.webView = webView;
    }

    /**
     * JS直接调用requestDisallowInterceptTouchEvent方法，控制父控件是否拦截触摸事件
     * 需要将该类的对象添加到WebView
     */
    @JavascriptInterface
    public boolean requestDisallowInterceptTouchEvent(final String isDisAllow) {
        // The posted work runs later on the UI thread, so the true returned below only means the
        // request was queued, not that it was applied or that the page passed the host check.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFromHost()) {
                    return;
                }
                if ("true".equals(isDisAllow)) {
                    requestDisallowMainInterceptTouchEvent(webView.getParent(), true);
                } else {
                    requestDisallowMainInterceptTouchEvent(webView.getParent(), false);
                }
            }
        });

        return true;
    }

    /**
     * Only pages from the app's own server may use this bridge. Runs on the UI thread.
     */
    private boolean isFromHost() {
        String url = webView.getUrl();
        String host = ConfigModel.getRalvazoHost();
        return url != null && host != null && url.startsWith(host);
    }

    /**
     * 设置父控件是否拦截事件
     */
    private void requestDisallowMainInterceptTouchEvent(ViewParent viewParent, boolean isDisAllow) {

    	LogUtils.d("WebViewJs", "requestDisallowMainInterceptTouchEvent");
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(isDisAllow);
            if (viewParent instanceof PullToRefreshBase) {
                PullToRefreshBase view = (PullToRefreshBase) viewParent;
                // A synthetic ACTION_CANCEL with time 0 and position 0,0 tells the pull-to-refresh
                // parent that the current gesture is cancelled.
                view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
        }
    }
    
    @JavascriptInterface
    public void requestRefreshInterceptTouchEvent(final String isRefresh) {
    	webView.post(new Runnable() {
    		@Override
    		public void run() {
    			if ("true".equals(isRefresh) && isFromHost()) {
    				webView.reload();
    			}
    		}
    	});
    }
}
