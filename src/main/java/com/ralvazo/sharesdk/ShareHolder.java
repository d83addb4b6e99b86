/*
 * The fields are package-private and have setters but no getters, so only classes in
 * com.ralvazo.sharesdk can read them. Any field whose setter is never called stays null.
 */
package com.ralvazo.sharesdk;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一次分享的内容
 */
public class ShareHolder {
	String title;
	String titleUrl;
	String text;
	String siteUrl;
	String url;
	PlatformActionListener listener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListener(PlatformActionListener listener) {
		this.listener = listener;
	}
}
