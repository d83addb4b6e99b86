/*
 * Requests a single news entry from news.do, sending the stored id under KEY_NEWS_ID. Errors map
 * to VIEW_NEWS_ERROR with no payload, so the code and message are not passed on.
 */
package cn.com.ralvazo.ecreate.net.cms.news;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.NewsBean;

import java.util.Map;

/**
 * Loads one news item by id and passes its content to the handler with VIEW_NEWS_SUCCESS.
 */
public class ViewNewsRequest extends BaseNewsRequest<NewsBean> {
	private String newsId;
	
	public ViewNewsRequest(Context context, String newsId) {
		super(context, NewsBean.class);
		this.newsId = newsId;
	}
	
	@Override
	protected String getAction() {
		return "news.do";
	}

	@Override
	protected void initParams(Map<String, String> params) {
		// The id is put without an empty check, unlike parentId in GetCategoryListRequest.
		params.put(KEY_NEWS_ID, newsId);
	}

	@Override
	protected Message onRalvazoRsult(NewsBean result) {
		return this.obtainMessage(VIEW_NEWS_SUCCESS, result.getResult());
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		return this.obtainMessage(VIEW_NEWS_ERROR);
	}
}
