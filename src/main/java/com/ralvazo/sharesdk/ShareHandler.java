/*
 * Shares a holder's content to one platform, registering the given listener on it.
 */
package com.ralvazo.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public interface ShareHandler {
	public void share(Platform plat, ShareHolder shareHolder, PlatformActionListener listener);
}
