/*
 * Asks phoneValidate.do about one phone number, sent under KEY_PHONE. The string result is passed
 * on with CHECK_PHONE_SUCCESS. On failure the server message goes with CHECK_PHONE_ERROR.
 */
package cn.com.ralvazo.ecreate.net.cms.news.user;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.StringBean;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;

import java.util.Map;

public class CheckPhoneRequest extends BaseNewsRequest<StringBean> {
	private String moblieNo;

	public CheckPhoneRequest(Context context, String moblieNo) {
		super(context, StringBean.class);
		this.moblieNo = moblieNo;
	}
	
	@Override
	protected String getAction() {
		return "phoneValidate.do";
	}
	
	@Override
	protected void initParams(Map<String, String> params) {
		// The number goes out as given; the request itself does no format or empty check.
		params.put(KEY_PHONE, moblieNo);
	}
	
	@Override
	protected Message onRalvazoRsult(StringBean result) {
		return this.obtainMessage(CHECK_PHONE_SUCCESS, result.getResult());
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		// The error message text travels with CHECK_PHONE_ERROR so the caller can show it.
		return this.obtainMessage(CHECK_PHONE_ERROR, msg);
	}
}
