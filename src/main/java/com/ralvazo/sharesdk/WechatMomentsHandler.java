/*
 * Shares a web page using the holder's titleUrl as the link and the ShareUtils.ShareIcon file path
 * as the image, the same fields that SinaWeboHandler sets.
 */
package com.ralvazo.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class WechatMomentsHandler implements ShareHandler {

	@Override
	public void share(Platform plat, ShareHolder shareHolder,
			PlatformActionListener listener) {
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareHolder.title);
		sp.setText(shareHolder.text);
		sp.setUrl(shareHolder.titleUrl);
		sp.setImagePath(ShareUtils.ShareIcon);
		
		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(listener);
		plat.share(sp);
	}

}
