/*
 * Shows the collection page in a pull-to-refresh WebView whose URL is built once by
 * UrlUtils.createColUrl when the view is created. A pull-down, and the first call from
 * onActivityCreated, stamps the last-updated label with the current time and reloads that same
 * URL; pull-up does nothing. onResume also puts the view into its refreshing state.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.utils.TimeUitls;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class CollectFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshWebView mWebView;
    private String mUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collect, container, false);

        mWebView = (PullToRefreshWebView) root.findViewById(R.id.wv_collect);
        mWebView.setOnRefreshListener(this);
        UIKit.initPullView(mWebView);
        // The URL is computed once, so every reload reuses it, and later changes to what
        // createColUrl reads are not picked up.
        mUrl = UrlUtils.createColUrl(getContext());
        mWebView.getRefreshableView().setWebViewClient(new BasicWebViewClient());

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null is passed because onPullDownToRefresh ignores its argument; this loads the page on
        // first display without any gesture.
        onPullDownToRefresh(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call is posted twice, so setRefreshing runs after two passes of the view's message
        // queue rather than directly inside onResume.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setRefreshing();
                    }
                });
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The label records the time the load was started, not when it finished.
        mWebView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(), System.currentTimeMillis()));
        mWebView.getRefreshableView().loadUrl(mUrl);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
