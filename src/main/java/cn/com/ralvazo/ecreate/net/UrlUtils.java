/*
 * Builds the web-page and image URLs the app loads, and holds the action names and path prefixes
 * for API calls. The six page builders start from ConfigModel's host plus the HTML path, or from a
 * given URL. They pass alternating key/value strings to the varargs createUrl, which appends them
 * as an encoded query string. Each page builder adds the app version, app id, client type, nat
 * flag, image flag and font size. These values are read from CommonUtils, ConfigModel and
 * AppConfig at call time, so a settings change affects the next URL built.
 */
package cn.com.ralvazo.ecreate.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 *  <p>Http请求的API地址</>
 *
 */
public class UrlUtils implements RequestKeys {

    // ------ 注册，登录,获取验证码
    public static final String ACTION_REGIST         = "regUser.do";
    public static final String ACTION_LOGIN          = "loginUser.do";
    public static final String ACTION_GET_SMS_CODE   = "phoneValidate.do";

    // ------资讯首页
    public static final String ACTION_GET_ICONS      = "iconList.do";

    // ------ 频道导航
    public static final String ACTION_CATEGORY_LIST  = "categoryList.do";

    // ------ 资讯详情
    public static final String ACTION_NEWS_INFO      = "news.do";

    //------ 添加评论
    public static final String ACTION_ADD_COMMENT    = "addTpCmtMobile.do";

    // ------ 检查是否关注
    public static final String ACTION_CHECK_SUB_STATE= "isSub.do";

    // ------ 修改关注状态
    public static final String ACTION_SUBSCRIBE        = "subscribe.do";
    // ------ 获取关注信息
    public static final String ACTION_GET_SUBSCRIBE      = "getSub.do";


    // ------ 获取APP Config
    public static final String ACTION_APP_SETTING    = "appSetting.do";
    public static final String ACTION_APP_SHPLASH   = "appSettingSplash.do";
    // ------ 页面地址
    public static final String PATH_API_NEWS         = "appcloud/api/ApiAction!";
    public static final String PATH_API_INTERACT     = "micro_interaction/api/ApiAction!";
    public static final String PATH_VIEW_HTML        = "appcloud/androidweb/www/app/";

    /**
     * These page names are public and not final, so reassigning one changes every URL built from
     * it afterwards.
     */
    public static String       WEB_PATH_HOME_PAGE     = "androidweb.html";
    public static String       WEB_PATH_NEWS_DETAIL   = "newsdetail.html";
    public static String       WEB_PATH_SEARCH        = "searchweb.html";
    public static String       WEB_PATH_COLLECT       = "collectionListweb.html";
    public static String       WEB_PATH_VIEW_COMMENT  = "evaluate.html";

    /**
     * Concatenates without inserting a slash, so the host from ConfigModel must end with "/" for
     * the path to join correctly.
     */
    static String getHtmlPath(){
        return ConfigModel.getRalvazoHost() + PATH_VIEW_HTML;
    }

    /** 资讯首页 */
    public static String createHomePageUrl(Context context, String catId) {
        // showImgs is "0" when no-image mode is on and "1" otherwise. catId must not be null,
        // since URLEncoder.encode rejects null.
        return createUrl(getHtmlPath() + WEB_PATH_HOME_PAGE,
                KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                KEY_CATEGORY_ID, catId,
                KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                KEY_NAT, NAT_CLIENT,
                KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
    }

    /** 资讯详情 */
    public static String createNewsDetailUrl(Context context, String id, boolean share) {
        // share switches nat to "0" for a shared link and keeps "1" for viewing inside the client.
        return createUrl(getHtmlPath() + WEB_PATH_NEWS_DETAIL,
                KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                KEY_NEWS_ID, id,
                KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                KEY_NAT, share ? NAT_WEB : NAT_CLIENT,
                KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
    }

    /** 外链接新闻页面 */
    public static String createURLNewsDetailUrl(Context context, String url, boolean share) {
        // The given url is the base, so an address that already has a query gets these parameters
        // after an "&". No newsId is added here.
        return createUrl(url,
                KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                KEY_NAT, share ? NAT_WEB : NAT_CLIENT,
                KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
    }



    /** 搜索 */
    public static String createSearchUrl(Context context, String keyword) {
        // The keyword is URL-encoded by createUrl, so "a b" becomes keyWords=a+b.
        return createUrl(getHtmlPath() + WEB_PATH_SEARCH,
                KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                KEY_KEY_WORD, keyword,
                KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                KEY_NAT, NAT_CLIENT,
                KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
    }

    /** 我的收藏 */
    public static String createColUrl(Context context) {
        String id = CommonUtils.getUserId(context);
        // When CommonUtils returns a non-empty user id, userId is sent along with devId; otherwise
        // devId alone goes out.
        if (!TextUtils.isEmpty(id)) {
            return createUrl(getHtmlPath() + WEB_PATH_COLLECT,
                    KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                    KEY_USER_ID, id,
                    KEY_DEVICE_ID, CommonUtils.getDeviceId(context),
                    KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                    KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                    KEY_NAT, NAT_CLIENT,
                    KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                    KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
        } else {
            // Same parameters minus userId, so an empty or null id never reaches URLEncoder.
            return createUrl(getHtmlPath() + WEB_PATH_COLLECT,
                    KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),
                    KEY_DEVICE_ID, CommonUtils.getDeviceId(context),
                    KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                    KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                    KEY_NAT, NAT_CLIENT,
                    KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                    KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
        }
    }

    /** 新闻评论 */
    public static String createViewComment(Context context, String id) {
        // Same parameter set as the news detail page, with nat fixed to the client value.
        return createUrl(getHtmlPath() + WEB_PATH_VIEW_COMMENT,
                KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(context)),     //添加版本号参数
                KEY_NEWS_ID, id,
                KEY_APP_ID, String.valueOf(ConfigModel.getAppId()),
                KEY_CLIENT_TYPE, Consts.CLIEN_TYPE,
                KEY_NAT, NAT_CLIENT,
                KEY_SHOW_IMAGE, AppConfig.noImageIsOpen(context) ? NAT_WEB : NAT_CLIENT,
                KEY_FONT_SIZE, String.valueOf(AppConfig.getFontSize(context).getSize()));
    }

    /**
     * 加载图片页面
     */
    public static String createImageUrl(String url) {
        // With no image domain configured, callers get an empty string, not null.
        if (TextUtils.isEmpty(ConfigModel.getImageDomain())) {
            return "";
        }
        // The image address travels as one encoded url parameter: domain D and url "a b.jpg" give
        // D + "get?url=a+b.jpg".
        return createUrl(ConfigModel.getImageDomain() + "get", "url", url);
    }

    /**
     * 将参数转化为url地址
     *
     * @param paths [key, value, key, value, ...]
     */
    public static String createUrl(String url, String... paths) {
        // An empty or null base yields null rather than an empty string.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // With fewer than two strings there is no complete pair, so the url comes back unchanged.
        if (paths != null && paths.length >= 2) {
            StringBuilder buf = new StringBuilder(url);
            // Chooses the joiner. A url already ending in "?" gets nothing, one with a query
            // elsewhere gets "&", and one without a query gets "?". The url is non-empty here, so
            // taking its last character is valid.
            if (url.contains("?")) {
                String end = url.substring(url.length() - 1, url.length());
                if (!"?".equals(end)) {
                    buf.append("&");
                }
            } else {
                buf.append("?");
            }
            int l = paths.length;
            // Steps two at a time, through the loop's i++ plus the i += 1 below. With an odd count
            // the trailing key has no value and is dropped: [a,1,b] gives ?a=1.
            for (int i = 0; i + 1 < l; i++) {
                // Keys are appended as given, without encoding; only values are encoded.
                buf.append(paths[i]).append("=");
                i += 1;
                try {
                    // UTF-8 form encoding turns spaces into "+" and reserved characters such as
                    // "&" into %XX escapes, so values cannot break the query.
                    buf.append(URLEncoder.encode(paths[i], "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If the charset were rejected, the raw value is appended so the pair is not
                    // lost.
                    buf.append(paths[i]);
                }
                buf.append("&");
            }
            // Removes the "&" left after the last pair. With at least two strings the loop runs at
            // least once, so one is always there.
            buf.delete(buf.length() - 1, buf.length());
            return buf.toString();
        }
        return url;
    }

    /**
     * 将参数转化为url地址
     *
     */
    public static String createUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A null or empty map returns the url unchanged. The same joiner rules as the varargs form
        // apply below.
        if (params != null && !params.isEmpty()) {
            StringBuilder buf = new StringBuilder(url);
            if (url.contains("?")) {
                String end = url.substring(url.length() - 1, url.length());
                if (!"?".equals(end)) {
                    buf.append("&");
                }
            } else {
                buf.append("?");
            }
            // Keys and values are appended without URL encoding, in the map's iteration order, so
            // callers must pass values that are already query-safe.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buf.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the trailing "&"; the non-empty check guarantees at least one entry wrote one.
            buf.delete(buf.length() - 1, buf.length());
            return buf.toString();
        }
        return url;
    }
}
