/*
 * Shared base for the news requests: it fixes the server path to appcloud/api/ApiAction! while
 * each subclass supplies its own action, parameters and result handling.
 */
package cn.com.ralvazo.ecreate.net.cms.news;

import android.content.Context;

import cn.com.ralvazo.ecreate.model.data.root.BaseBean;
import cn.com.ralvazo.ecreate.net.cms.CmsRequest;

import java.util.Map;

public abstract class BaseNewsRequest<T extends BaseBean> extends CmsRequest<T> {
	
	public BaseNewsRequest(Context context, Class<T> resultClass) {
		super(context, resultClass);
	}

	@Override
	protected String getPath() {
		return "appcloud/api/ApiAction!";
	}

	
	@Override
	protected void initParams(Map<String, String> params) {
	}
}
