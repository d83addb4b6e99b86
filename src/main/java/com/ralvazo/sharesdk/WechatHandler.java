/*
 * Shares a web page using the holder's titleUrl as the link and sends the icon as decoded bitmap
 * data rather than as a path.
 */
package com.ralvazo.sharesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class WechatHandler implements ShareHandler {

	@Override
	public void share(Platform plat, ShareHolder shareHolder,
			PlatformActionListener listener) {
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareHolder.title);
		sp.setText(shareHolder.text);
		sp.setUrl(shareHolder.titleUrl);
		// decodeFile returns null when the file is missing or not an image, and then the share
		// goes out without image data.
		Bitmap bitmap=BitmapFactory.decodeFile(ShareUtils.ShareIcon);
		if(bitmap!=null){
			sp.setImageData(bitmap);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(listener);
		plat.share(sp);
	}

}
