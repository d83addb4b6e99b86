/*
 * Stand-in for the share SDK's ShareSDK entry point (no registry serves the SDK): it lists the
 * five platforms the app knows, one instance each.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Platform[] platforms;

    public static synchronized Platform[] getPlatformList() {
        if (platforms == null) {
            platforms = new Platform[]{new QQ(), new QZone(), new Wechat(), new WechatMoments(), new SinaWeibo()};
        }
        return platforms;
    }

    /**
     * Empty here; ShareSDK's deleteCache clears its cache.
     */
    public static void deleteCache() {
    }
}
