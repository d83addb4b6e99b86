/*
 * Stand-in for the share SDK's QZone platform (no registry serves the SDK).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 2;
    }
}
