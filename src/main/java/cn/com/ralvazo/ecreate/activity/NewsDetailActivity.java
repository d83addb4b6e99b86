/*
 * Shows one news item in a WebView and wires its bottom bar (comment, share, collect, subscribe)
 * to the loaded news record. The item arrives as a parcelled NewsTemp, and without it the screen
 * finishes at once. Startup builds the views, adds a hidden subscribe button to the navigation
 * bar, loads a page URL chosen by news type, and asks Model.viewNews for the record. Results come
 * back as messages on mHandler. A view success stores mNews and only then creates the
 * NewsBottomHandler, which from then on receives every message and activity result and reads its
 * views and data through the LayoutDelegate getters.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.dialog.TrackTagDialog;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.ModelConsts;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.NewsUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;
import cn.com.ralvazo.ecreate.widget.NewsBottomHandler;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.WebViewJs;

import java.util.List;

public class NewsDetailActivity extends BaseActivity
        implements TrackTagDialog.TrackDelegate, NewsBottomHandler.LayoutDelegate {

    static final String EXTRA_NEWS = "news";
    static final String EXTRA_NEWS_ID = "newsid";
    static final String EXTRA_NEWS_TYPE = "newstype";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CATEGORY_ID = "categoryid";

    private RelativeLayout mRootView;
    private NavigationBar mNavigationBar;
    private WebView mWebView;

    private View mCollect;
    private TextView mTvCommentCount;
    private View mShare;
    private View mComment;
    private TextView mTvSub;

    /**
     * Launch data read from the intent; every later step dereferences it, so it must be non-null
     * once initializationView gets past its check.
     */
    private NewsTemp mNewsTemp;

    private String mUrl;
    /**
     * Server record set by onViewNews; it stays null until the view request succeeds, so getNews
     * returns null before that.
     */
    private NewsInfo mNews;

    /**
     * Created only in onViewNews, so it is null until the news record arrives and every caller
     * here checks for that.
     */
    private NewsBottomHandler mNewsBottomHandler;

    /**
     * A null context is ignored and nothing is started.
     */
    public static void startMe(Context context, NewsTemp news) {
        if (null != context) {
            Intent it = new Intent(context, NewsDetailActivity.class);
            it.putExtra(EXTRA_NEWS, news);
            context.startActivity(it);
        }
    }

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail);
        mNewsTemp = getIntent().getParcelableExtra(EXTRA_NEWS);
        // Without the parcelled item there is no id or URL to load, so the screen closes before
        // any view setup.
        if (null == mNewsTemp) {
            finish();
            return;
        }
        // The order matters: views are looked up first because initNav and initWebView use
        // mNavigationBar and mWebView.
        setUI();
        initNav();
        initWebView();
        requsetData();
    }

    private void setUI() {
        mRootView = (RelativeLayout) findViewById(R.id.relay_root);
        mNavigationBar = (NavigationBar) findViewById(R.id.nb_news_detail);
        mWebView = (WebView) findViewById(R.id.wv_news_detail);
        mCollect = findViewById(R.id.lilay_collect);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mShare = findViewById(R.id.lilay_share);
        mComment = findViewById(R.id.lilay_comment);
    }

    private void initNav() {
        setBackButton(mNavigationBar);

        // Built in code and kept GONE; the bottom handler reaches it through getSubTv.
        mTvSub = new TextView(this);
        mTvSub.setBackgroundResource(R.drawable.background_news_sub);
        mTvSub.setGravity(Gravity.CENTER);
        mTvSub.setTextColor(ConfigModel.getBaseColor());
        mTvSub.setTextSize(12);
        mTvSub.setVisibility(View.GONE);
        mNavigationBar.setRightButton(mTvSub,
                getResources().getDimensionPixelSize(R.dimen.width_button_news_sub),
                getResources().getDimensionPixelSize(R.dimen.height_button_news_sub),
                null);
        // The cast relies on setRightButton having given the view RelativeLayout parameters; the
        // margin is then changed on that object in place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvSub.getLayoutParams();
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new BasicWebViewClient(mNewsTemp.categoryId, mNewsTemp.title));
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.addJavascriptInterface(new WebViewJs(mWebView), WebViewJs.JS_NAME);

        // The URL is built and loaded in a task posted to the WebView's queue, so it runs on the
        // main thread after initialization returns and after the view request has been sent.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // There are three cases. ZHUANTI wraps the passed url through
                // createURLNewsDetailUrl, and JUMP loads the passed url as is. Any other type,
                // including null, builds a detail URL from newsId.
                if (NewsUtils.NEWS_TYPE_ZHUANTI.equals(mNewsTemp.newsType)) {
                    mUrl = UrlUtils.createURLNewsDetailUrl(NewsDetailActivity.this, mNewsTemp.url, false);
                } else if (NewsUtils.NEWS_TYPE_JUMP.equals(mNewsTemp.newsType)) {
                    mUrl = mNewsTemp.url;
                } else {
                    mUrl = UrlUtils.createNewsDetailUrl(NewsDetailActivity.this, mNewsTemp.newsId, false);
                }
                LogUtils.d(LOG_TAG, "news url : " + mUrl);
                mWebView.loadUrl(mUrl);
            }
        });

    }

    private void requsetData() {
        Model.viewNews(this, mHandler, mNewsTemp.newsId);
    }

    private void onViewNews(NewsInfo news) {
        if (null != news) {
            mNews = news;
            // Only ordinary news takes its title from the record; ZHUANTI and JUMP pages get
            // theirs from onReceivedTitle instead, and an empty record title leaves the bar
            // unchanged.
            if (!NewsUtils.NEWS_TYPE_ZHUANTI.equals(mNewsTemp.newsType)
                    && !NewsUtils.NEWS_TYPE_JUMP.equals(mNewsTemp.newsType)
                    && !TextUtils.isEmpty(news.getTitle())) {
                mNavigationBar.setTitleText(news.getTitle());
            }
            // A repeated success message creates a fresh handler and attaches it again.
            mNewsBottomHandler = new NewsBottomHandler(this, this, mHandler);
            mNewsBottomHandler.attechView();
            mCollect.setSelected(NewsUtils.checkCollect(news));
            mTvCommentCount.setText(news.getCommentcount());

            // For ZHUANTI and JUMP the record's url is replaced with the one that was actually
            // loaded into the WebView.
            if (NewsUtils.NEWS_TYPE_ZHUANTI.equals(mNewsTemp.newsType)
                    || NewsUtils.NEWS_TYPE_JUMP.equals(mNewsTemp.newsType)) {
                mNews.setUrl(mNewsTemp.url);
            }
        }
    }

    /**
     * Only the first state in the list is read. A null or empty list shows nothing, and a type
     * matching neither Category nor News is ignored.
     */
    private void onSub(List<SubscribeState> statees) {
        if (null != statees && !statees.isEmpty()) {
            SubscribeState state = statees.get(0);
            if (TextUtils.equals(SubscribleType.Category.subscribleType(), state.getType())) {
                // Category types report subscribe or unsubscribe, and News types report collect or
                // remove-collect, chosen by whether the state equals STATE_SUBSCRIBE_YES.
                popupMesssage(getString(ModelConsts.STATE_SUBSCRIBE_YES == state.getState() ? R.string.txt_sub_success : R.string.txt_rmsub_success));
            } else if (TextUtils.equals(SubscribleType.News.subscribleType(), state.getType())) {
                popupMesssage(getString(ModelConsts.STATE_SUBSCRIBE_YES == state.getState() ? R.string.txt_col_success : R.string.txt_rmcol_success));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A message with what -1001 shows the share button and -1000 hides it.
            case -1001:
                mShare.setVisibility(View.VISIBLE);
                break;
            case -1000:
                mShare.setVisibility(View.GONE);
                break;
            case WhatSet.VIEW_NEWS_SUCCESS:
                onViewNews((NewsInfo) msg.obj);
                break;
            case WhatSet.SUB_CATEGORY_SUCCESS:
                // Unchecked cast; the sender of SUB_CATEGORY_SUCCESS must put a List of
                // SubscribeState in obj.
                onSub((List<SubscribeState>) msg.obj);
                break;
        }
        // Every message, including those handled above, is also forwarded once the bottom handler
        // exists; messages that arrived earlier are not replayed.
        if (null != mNewsBottomHandler) {
            mNewsBottomHandler.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the news record loads are dropped because no handler exists
        // yet.
        if (null != mNewsBottomHandler) {
            mNewsBottomHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Alert and confirm fall through to default behaviour; only the title callback adds logic.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (NewsUtils.NEWS_TYPE_ZHUANTI.equals(mNewsTemp.newsType)
                    || NewsUtils.NEWS_TYPE_JUMP.equals(mNewsTemp.newsType)) {
                mNavigationBar.setTitleText(title);
            }
        }
    }

    @Override
    public void changeTrack(List<NewsInfo.NewsTag> tags) {

    }

    @Override
    public View getCommentView() {
        return mComment;
    }

    @Override
    public TextView getCommentCountTv() {
        return mTvCommentCount;
    }

    /**
     * Looked up on each call rather than cached in setUI.
     */
    @Override
    public View getCommentSendComment() {
        return findViewById(R.id.tv_send_comment);
    }

    @Override
    public View getShare() {
        return mShare;
    }

    @Override
    public View getCollect() {
        return mCollect;
    }

    @Override
    public View getAllCommentView() {
        return findViewById(R.id.lilay_comment_count);
    }

    @Override
    public TextView getSubTv() {
        return mTvSub;
    }

    @Override
    public NewsInfo getNews() {
        return mNews;
    }

    @Override
    public String getCategoryId() {
        // Reads from mNewsTemp, so it is available before the news record loads.
        return mNewsTemp.categoryId;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the screen only when none is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launch arguments passed between screens; the fields are package-private so the activity
     * reads them directly.
     */
    public static class NewsTemp implements Parcelable {

        String newsId;
        String newsType;
        String url;
        String title;
        String categoryId;

        /**
         * The arguments take title before url, unlike the field and parcel order.
         */
        public NewsTemp(String newsId, String newsType, String title, String url, String categoryId) {
            this.newsId = newsId;
            this.newsType = newsType;
            this.url = url;
            this.title = title;
            this.categoryId = categoryId;
        }

        public NewsTemp() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order newsId, newsType, url, title, categoryId must match the read order
            // in createFromParcel, or fields swap values.
            dest.writeString(newsId);
            dest.writeString(newsType);
            dest.writeString(url);
            dest.writeString(title);
            dest.writeString(categoryId);
        }

        public static final Creator<NewsTemp> CREATOR = new Creator<NewsTemp>() {
            @Override
            public NewsTemp createFromParcel(Parcel source) {
                NewsTemp ret = new NewsTemp();
                ret.newsId = source.readString();
                ret.newsType = source.readString();
                ret.url = source.readString();
                ret.title = source.readString();
                ret.categoryId = source.readString();
                return ret;
            }

            @Override
            public NewsTemp[] newArray(int size) {
                return new NewsTemp[size];
            }
        };
    }
}
