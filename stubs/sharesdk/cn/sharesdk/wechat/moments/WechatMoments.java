/*
 * Stand-in for the share SDK's WechatMoments platform (no registry serves the SDK).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 4;
    }
}
