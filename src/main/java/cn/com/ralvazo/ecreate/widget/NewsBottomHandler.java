/*
 * Drives the bottom bar of a news detail screen: comment entry, share, collect, category subscribe
 * and the all-comments link, with the views and the news item supplied by a LayoutDelegate.
 * attechView must run once those views exist; it sets click listeners, queries any subscription
 * states not yet cached in CategoryManager and decides share visibility on a background thread.
 * Replies arrive as messages on the caller's Handler, and handleMessage turns them back into UI
 * updates. The comment editor's result comes through onActivityResult. The cached flags isSub and
 * isCol decide whether a collect or subscribe click adds or removes.
 */
package cn.com.ralvazo.ecreate.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.CommentListActivity;
import cn.com.ralvazo.ecreate.activity.EditCommentActivity;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.tools.IntentConst;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.ModelConsts;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.NewsUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralvazo.sharesdk.ShareHolder;
import com.ralvazo.sharesdk.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsBottomHandler implements View.OnClickListener, WhatSet {
    static final String LOG_TAG = "NewsBottomHandler";
    private LayoutDelegate mDelegate;
    private Activity mActivity;
    /**
     * Receives Model replies and the share-availability message, and runs the share toasts.
     */
    private Handler mHandler;
    /**
     * Last cached subscription state of the category; stays false until refreshSub finds a cached
     * state, so a click before that subscribes.
     */
    private boolean isSub;
    /**
     * Same for the news item's collected state; clickCollect reads it to choose between collect
     * and remove.
     */
    private boolean isCol;

    public NewsBottomHandler(LayoutDelegate delegate, Activity activity, Handler handler) {
        this.mDelegate = delegate;
        this.mActivity = activity;
        this.mHandler = handler;
    }

    /**
     * Each listener is set only when the delegate returns a view, but getCommentView is used
     * without a null check, so the delegate must always supply it.
     */
    public void attechView() {

        if (mDelegate.getCommentSendComment() != null) {
            mDelegate.getCommentSendComment().setOnClickListener(this);
        }
        if (mDelegate.getCollect() != null) {
            mDelegate.getCollect().setOnClickListener(this);
        }
        if (mDelegate.getShare() != null) {
            mDelegate.getShare().setOnClickListener(this);
        }
        if (mDelegate.getSubTv() != null) {
            mDelegate.getSubTv().setOnClickListener(this);
        }
        if (mDelegate.getAllCommentView() != null) {
            mDelegate.getAllCommentView().setOnClickListener(this);
        }
        // Only categories and news items with no cached state are queried; the reply comes back as
        // SUB_CATEGORY_SUCCESS or CHECK_SUBSATE_SUCCESS, which calls refreshSub again to update the
        // UI.
        List<SubscribeState> requestData = refreshSub();
        if (requestData != null && !requestData.isEmpty()) {
            Model.checkSubscribe(mActivity, mHandler, requestData);
        }
        // The comment bar needs both the global switch and a news-level allowcomment of AC_YES.
        mDelegate.getCommentView().setVisibility(ConfigModel.allowComment() && NewsUtils.AC_YES.equals(mDelegate.getNews().getAllowcomment()) ? View.VISIBLE : View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1000 means no share platform is available and hides the share view; -1001 shows
                // it, both handled in handleMessage.
                mHandler.sendEmptyMessage(ShareUtils.getShareItems(mActivity).isEmpty() ? -1000 : -1001);//此处耗时，放到子线程
            }
        }).start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IntentConst.REQUEST_CODE_EDIT_COMMENT:
                // Only RESULT_OK posts the comment; a cancelled editor leaves nothing to send.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The request code matches the one used to start EditCommentActivity in
                        // clickSendComment.
                        sendComment(data.getStringExtra(EditCommentActivity.EXTRA_CONTENT));
                        break;
                }
                break;
        }
    }

    /**
     * Returns null when there is no news, otherwise the states missing from the CategoryManager
     * cache, which is none, one or two entries. For example, a cached category state plus an
     * uncached collect state for the news yields one News entry. An empty category id hides the
     * subscribe view and adds nothing for the category.
     */
    private List<SubscribeState> refreshSub() {
        List<SubscribeState> ret = null;
        if (mDelegate.getNews() == null) {
            return ret;
        }
        ret = new ArrayList<>();
        //刷新订阅栏目
        if (TextUtils.isEmpty(mDelegate.getCategoryId())) {
            if (mDelegate.getSubTv() != null) {
                mDelegate.getSubTv().setVisibility(View.GONE);
            }
        } else {
            SubscribeState subState;
            subState = CategoryManager.getInstance().getSubState(mDelegate.getCategoryId());
            if (subState != null) {
                // Counts as subscribed only when the state equals STATE_SUBSCRIBE_YES; any other
                // value shows the plain subscribe text.
                isSub = ModelConsts.STATE_SUBSCRIBE_YES == subState.getState();
                if (mDelegate.getSubTv() != null) {
                    mDelegate.getSubTv().setVisibility(View.VISIBLE);
                    mDelegate.getSubTv().setText(isSub ? R.string.txt_was_subscribe:R.string.txt_subscribe);
                }
            } else {
                // No UI change here; the subscribe view keeps its previous text and visibility
                // until a reply reruns refreshSub.
                ret.add(new SubscribeState(SubscribleType.Category.subscribleType(), mDelegate.getCategoryId(), 0));
            }
        }
        //刷新订阅文章（收藏）
        SubscribeState colState = CategoryManager.getInstance().getColState(mDelegate.getNews().getNewsId());
        if (colState != null) {
            isCol = ModelConsts.STATE_SUBSCRIBE_YES == colState.getState();

            if (mDelegate.getCollect() != null) {
                mDelegate.getCollect().setEnabled(true);
                // setSelected runs later from the view's message queue and reads isCol when it
                // runs, so the latest value wins.
                mDelegate.getCollect().post(new Runnable() {
                    @Override
                    public void run() {
                        mDelegate.getCollect().setSelected(isCol);
                    }
                });
            }

        } else {
            ret.add(new SubscribeState(SubscribleType.News.subscribleType(), mDelegate.getNews().getNewsId(), 0));
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a null getter never matches the clicked view.
        if (mDelegate.getCommentSendComment() == v) {
            clickSendComment();
        } else if (mDelegate.getShare() == v) {
            clickShare();
        } else if (mDelegate.getCollect() == v) {
            clickCollect();
        } else if (mDelegate.getSubTv() == v) {
            clickSub();
        } else if (mDelegate.getAllCommentView() == v) {
            clickComment();
        }
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case -1000:
                if (mDelegate.getShare() != null) {
                    mDelegate.getShare().setVisibility(View.GONE);
                }
                break;
            case -1001:
                if (mDelegate.getShare() != null) {
                    mDelegate.getShare().setVisibility(View.VISIBLE);
                }
                break;
            // Both subscription replies rerun refreshSub, which rereads the CategoryManager cache;
            // its returned list is ignored here, so no further query is sent.
            case SUB_CATEGORY_SUCCESS:
                refreshSub();
                break;
            case CHECK_SUBSATE_SUCCESS:
                refreshSub();
                break;
        }
    }

    /**
     * 点击显示更多评论
     */
    private void clickComment() {
        if (mDelegate.getNews() != null) {
            CommentListActivity.startMe(mActivity, mDelegate.getNews().getNewsId());
        }
    }

    /**
     * 发布评论
     */
    private void sendComment(String content) {
        if (mDelegate.getNews() != null) {
            // The comment is tied to the news id and to the detail URL built with false, while
            // clickShare builds that URL with true.
            Model.sendComment(mActivity, mHandler, mDelegate.getNews().getNewsId(), UrlUtils.createNewsDetailUrl(mActivity, mDelegate.getNews().getNewsId(), false), content);
        }
    }

    /**
     * 点击启动编辑评论界面
     */
    private void clickSendComment() {
        // Switches this activity's window to pan mode for the soft keyboard before the editor
        // opens; the typed text comes back through onActivityResult.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = new Intent(mActivity, EditCommentActivity.class);
        mActivity.startActivityForResult(intent, IntentConst.REQUEST_CODE_EDIT_COMMENT);
    }

    /**
     * 点击分享
     */
    private void clickShare() {
        if (mDelegate.getNews() != null) {
            ShareHolder holder = new ShareHolder();
            holder.setTitle(mDelegate.getNews().getTitle());
            String newsType = mDelegate.getNews().getNewstype();
            String url;
            // Topic and jump news share the item's own URL; other types share the built detail
            // URL, and the same URL serves as title, site and link.
            if (NewsUtils.NEWS_TYPE_ZHUANTI.equals(newsType)
                    || NewsUtils.NEWS_TYPE_JUMP.equals(newsType)) {
                url = mDelegate.getNews().getUrl();
            } else {
                url = UrlUtils.createNewsDetailUrl(mActivity, mDelegate.getNews().getNewsId(), true);
            }
            holder.setTitleUrl(url);
            holder.setText(mDelegate.getNews().getAbs());
            holder.setSiteUrl(url);
            holder.setUrl(url);
            holder.setText(mDelegate.getNews().getAbs());
            holder.setListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> platFormActions) {
                    LogUtils.d(LOG_TAG, "share onComplete");
                    // Posting moves the toast onto the handler's thread; the inner post delays it
                    // by one more queue pass.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mActivity instanceof BaseActivity){
                                        ((BaseActivity)mActivity).getSkin().showToastMessage("分享成功");
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    LogUtils.d(LOG_TAG, "share onError");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mActivity instanceof BaseActivity){
                                ((BaseActivity)mActivity).getSkin().showToastMessage("分享失败");
                            }
                        }
                    });

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    LogUtils.d(LOG_TAG, "share onCancel");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mActivity instanceof BaseActivity){
                                ((BaseActivity)mActivity).getSkin().showToastMessage("分享取消");
                            }
                        }
                    });

                }
            });
            ShareUtils.showShare(mActivity, holder);
        }
    }

    /**
     * 点击收藏
     */
    private void clickCollect() {
        if (mDelegate.getNews() != null) {
            if (isCol) {
                // Only sends the request; isCol changes only when a later refreshSub reads the
                // cache, so quick repeated clicks send the same request.
                Model.removeCollectNews(mActivity, mHandler, mDelegate.getNews().getNewsId());
            } else {
                Model.collectNews(mActivity, mHandler, mDelegate.getNews().getNewsId());
            }
        }
    }

    /**
     * 点击订阅
     */
    private void clickSub() {
        // Uses the category id without a check; the subscribe view is hidden when that id is
        // empty, so no click reaches here then.
        if (isSub) {
            Model.removeSubscribeCategory(mActivity, mHandler, mDelegate.getCategoryId());
        } else {
            Model.subscribeCategory(mActivity, mHandler, mDelegate.getCategoryId());
        }
    }

    /**
     * Any getter except getNews, getCategoryId and getCommentView may return null for controls
     * that are absent; this handler skips those.
     */
    public interface LayoutDelegate {

        /**
         * attechView reads this without a null check, so it must be non-null by then; refreshSub
         * and the news-based clicks skip their work when it is null.
         */
        NewsInfo getNews();

        View getCommentView();

        View getCommentSendComment();

        View getCollect();

        View getShare();

        TextView getSubTv();

        View getAllCommentView();

        TextView getCommentCountTv();

        /**
         * An empty value hides the subscribe view and skips the category query.
         */
        String getCategoryId();
    }
}
