/*
 * Fetches the splash configuration from appSettingSplash.do by GET with no parameters and stores
 * it through ConfigModel before ThemeUtils checks it. Both the success and error callbacks return
 * null rather than a handler message.
 */
package cn.com.ralvazo.ecreate.net.cms.news.appconfig;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.SplashBean;
import cn.com.ralvazo.ecreate.net.AppRequest;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;

import java.util.Map;

public class GetSplashRequest extends BaseNewsRequest<SplashBean> {

	public GetSplashRequest(Context context) {
		super(context, SplashBean.class);
	}

	@Override
	protected String getAction() {
		return "appSettingSplash.do";
	}

	@Override
	protected void initParams(Map<String, String> params) {}

	@Override
	protected Message onRalvazoRsult(SplashBean result) {
		// Saving comes before the check, so the check runs with the new config already stored.
		ConfigModel.saveSplashConfig(mContext, result.getReuslt());
		
		ThemeUtils.checkSplashConfig(mContext, result.getReuslt());
		
		return null;
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		return null;
	}

	@Override
	protected AppRequest.Mothed getMothed() {
		return AppRequest.Mothed.GET;
	}

}
