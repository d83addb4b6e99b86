/*
 * Routes a news item to the right screen by its node type and answers yes or no questions about a
 * NewsInfo by comparing its comment, favourite and track flags with the constants declared here.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;

import cn.com.ralvazo.ecreate.activity.ImageNewsActivity;
import cn.com.ralvazo.ecreate.activity.NewsDetailActivity;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.net.RequestKeys;

public class NewsUtils implements RequestKeys {


    final static String LOG_TAG = "NewsUtils";

    public static final String NEWS_TYPE_ZHUANTI = "20000";
    public static final String NEWS_TYPE_PICTURE = "60000";
    public static final String NEWS_TYPE_JUMP = "50000";

    public static final String FAV_STATE_NO = "0";
    public static final String FAV_STATE_YES = "1";

    public static final int TRACK_STATE_NO = 0;
    public static final int TRACK_STATE_YES = 1;

    public static final String AC_YES = "1";



    /**
     * 启动新闻详情页跳转
     *
     * @param context
     * @param nodeType  新闻类别
     * @param nodeName  新闻名称
     * @param newsId
     * @param jumpUrl
     * @param accessory
     */
    public static void startNewsActivity(Context context, String nodeType, String nodeName, String newsId, String jumpUrl, String accessory) {

        // Only the picture type "60000" goes to ImageNewsActivity, which receives no node type or
        // jump URL; every other type, null included, opens NewsDetailActivity with all the fields.
        if (NEWS_TYPE_PICTURE.equals(nodeType)) {
            ImageNewsActivity.startMe(context, newsId, nodeName, accessory);
        } else {
            NewsDetailActivity.startMe(context, new NewsDetailActivity.NewsTemp(newsId, nodeType, nodeName, jumpUrl, accessory));
        }
    }


    /**
     * 是否允许评论
     *
     * @param newsInfo
     * @return
     */
    public static boolean checkAllowcomment(NewsInfo newsInfo) {

        if (newsInfo == null) {
            LogUtils.w(LOG_TAG, "checkAllowcomment news is null");
            return false;
        }

        // Only the exact string "1" allows comments; a null or other value gives false.
        return AC_YES.equals(newsInfo.getAllowcomment());
    }

    /**
     * 是否已经标签为追踪状态
     *
     * @param trackTag
     * @return
     */
    public static boolean checkTrack(NewsInfo.NewsTag trackTag) {

        // The tag's state is an int, unlike the string flags, and a null tag counts as not
        // tracked.
        return trackTag != null && TRACK_STATE_YES == trackTag.getState();
    }

    /**
     * 是否已经为收藏状态
     *
     * @param newsInfo
     * @return
     */
    public static boolean checkCollect(NewsInfo newsInfo) {

        if (newsInfo == null) {
            return false;
        }

        // A null NewsInfo or any favstate other than "1" counts as not collected.
        return FAV_STATE_YES.equals(newsInfo.getFavstate());
    }

}
