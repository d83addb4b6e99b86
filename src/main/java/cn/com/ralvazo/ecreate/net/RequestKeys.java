/*
 * Collects the parameter names shared by the request code, plus two flag values and a success
 * code. Implementing the interface lets a class use them unqualified, as UrlUtils does.
 */
package cn.com.ralvazo.ecreate.net;

/**
 * <p>Http请求中附加的keys</>
 *
 */
public interface RequestKeys {

    /**
     * UrlUtils also reuses these two as the "0"/"1" values of showImgs, so changing them changes
     * that flag too.
     */
    String NAT_WEB         = "0";
    String NAT_CLIENT      = "1";

    String KEY_SUBSCRIBE   = "subscribe";
    String KEY_VERSION     = "version";// 应用的版本号
    String KEY_DEVICE_ID   = "devId";
    String KEY_CONTENT     = "content"; // 评论内容
    String KEY_SCOPE_ID    = "scopeId";
    String KEY_SHOW_IMAGE  = "showImgs";// false 0         true 1
    String KEY_NICK        = "nickName";
    String KEY_SEX         = "sex";
    String KEY_PASSWORD    = "passWord";
    String KEY_PHONE       = "phone";
    String KEY_PAGE_SIZE   = "pageSize";
    String KEY_PARENTID    = "parentId";// 栏目的父id
    String KEY_CLIENT_TYPE = "clientType";// ANDROID
    String KEY_FONT_SIZE   = "fontSize";
    String KEY_APP_ID      = "appId";
    String KEY_USERNAME    = "userName";
    String KEY_DECODEUSERID = "deCodeUserId";
    String KEY_VALIDATE_CODE = "validateCode";

    String KEY_USER_ID     = "userId";
    String KEY_NEWS_ID     = "newsId";
    String KEY_KEY_WORD    = "keyWords";
    String KEY_NAT         = "nat";// 是客户端还是web
    String KEY_TARGET_TYPE = "targetType";
    String KEY_CATEGORY_ID = "categoryId";
    String KEY_LAST_LIST_ORDER = "lastListOrder";

    /**
     * The "vo." prefix is part of the parameter name itself and is sent as written.
     */
    String KEY_VO_CHANNELID = "vo.channelId";
    String KEY_VO_NEWSID = "vo.newsId";
    String KEY_VO_NEWSURL = "vo.newsUrl";
    String KEY_VO_USERTYPE = "vo.userType";


    /**
     * Unlike the String constants above it is an int, so compare it with a numeric code, not a
     * string.
     */
    int    CODE_SUCCESS    = 1;
}
