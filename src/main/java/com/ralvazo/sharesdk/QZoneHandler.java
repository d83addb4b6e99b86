/*
 * Shares a web page link with the same fields as QQHandler: the holder's url for both links and a
 * fixed remote image URL, with the given listener registered on the platform before sharing.
 */
package com.ralvazo.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class QZoneHandler implements ShareHandler{

	@Override
	public void share(Platform plat, ShareHolder shareHolder,
			PlatformActionListener listener) {
		
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setTitle(shareHolder.title);
		sp.setTitleUrl(shareHolder.url);
		sp.setText(shareHolder.text);
		sp.setUrl(shareHolder.url);
		sp.setImageUrl("http://image.example:8080/eimage/get?url=http%3A%2F%2Fm.news.example%2Fpic%2F003%2F011%2F414%2F00301141410_8024f13d.png");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(listener);
		plat.share(sp);	     
	}

}
