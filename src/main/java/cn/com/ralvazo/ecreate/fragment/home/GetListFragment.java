/*
 * Loads a category home page into a custom pull-to-refresh WebView, where the category value comes
 * from the "categoryUrl" argument and UrlUtils.createHomePageUrl turns it into the URL. The page
 * is loaded once, from onCreateView, and this class sets no refresh listener. A nested
 * WebChromeClient watches load progress and, when it reaches 100, ends the pull view's refreshing
 * state and stamps the last-updated label.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.utils.TimeUitls;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.CustomPullToRefreshWebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class GetListFragment extends BaseFragment {
    private CustomPullToRefreshWebView mCustomPullToRefreshWebView;
    private String mCategoryId;

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_get_list, container, false);

        // getArguments() must be non-null; a fragment created without arguments throws
        // NullPointerException here.
        mCategoryId = getArguments().getString("categoryUrl");

        mCustomPullToRefreshWebView = (CustomPullToRefreshWebView) root.findViewById(R.id.wv_get_list);
        UIKit.initPullView(mCustomPullToRefreshWebView);
        // The chrome client is given the pull view rather than the inner WebView so that it can
        // end the refresh and update the label.
        mCustomPullToRefreshWebView.getRefreshableView().setWebChromeClient(new MyWebChromeClient(mCustomPullToRefreshWebView));
        mCustomPullToRefreshWebView.getRefreshableView().setWebViewClient(new BasicWebViewClient());
        mCustomPullToRefreshWebView.getRefreshableView().loadUrl(UrlUtils.createHomePageUrl(getContext(),mCategoryId));



        return root;
    }

    /**
     * As an inner class it uses the outer fragment's getContext when building the time label.
     */
    class MyWebChromeClient extends WebChromeClient {
        PullToRefreshWebView pullView;

        public MyWebChromeClient(PullToRefreshWebView pullView) {
            this.pullView = pullView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 页面加载完成后结束刷新并更新时间标签
            if (newProgress == 100) {
                pullView.onRefreshComplete();
                pullView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(), System.currentTimeMillis()));
            }

        }
    }


}
