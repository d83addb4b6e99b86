/*
 * Fetches the app settings from appSetting.do by GET with no parameters. On success the settings
 * object is initialised, saved through ConfigModel, checked by ThemeUtils and then sent to the
 * handler. On failure GET_APP_SETTING_ERROR goes out with no payload.
 */
package cn.com.ralvazo.ecreate.net.cms.news.appconfig;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.AppSettingBean;
import cn.com.ralvazo.ecreate.net.AppRequest;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;

import java.util.Map;

public class GetAppSettingRequest extends BaseNewsRequest<AppSettingBean> {

	public GetAppSettingRequest(Context context) {
		super(context, AppSettingBean.class);
	}

	@Override
	protected AppRequest.Mothed getMothed() {
		return AppRequest.Mothed.GET;
	}
	
	@Override
	protected String getAction() {
		return "appSetting.do";
	}
	
	@Override
	protected void initParams(Map<String, String> params) {
	}

	@Override
	protected Message onRalvazoRsult(AppSettingBean result) {
		// init runs first, so the object that is saved, checked and sent is the initialised one.
		result.getResult().init();
		
		ConfigModel.saveAppSetting(mContext, result.getResult());
		
		ThemeUtils.checkAppSetting(mContext, result.getResult());
		
		// The same settings object is sent to the handler with GET_APP_SETTING_SUCCESS.
		return this.obtainMessage(GET_APP_SETTING_SUCCESS, result.getResult());
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		return this.obtainMessage(GET_APP_SETTING_ERROR);
	}

}
