/*
 * Logs in by posting the username and password to loginUser.do. On success the returned user is
 * saved through AccountUtils, the CategoryManager singleton is cleared, and LOGIN_SUCCESS carries
 * the user. On failure a non-empty server message is posted at once as POPUP_MESSAGE, and
 * LOGIN_ERROR is returned with no payload.
 */
package cn.com.ralvazo.ecreate.net.cms.news.user;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.root.UserBean;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;
import cn.com.ralvazo.ecreate.utils.AccountUtils;

import java.util.Map;

public class LoginRequest extends BaseNewsRequest<UserBean> {
	
	private String username;
	private String password;

	public LoginRequest(Context context, String username, String password) {
		super(context, UserBean.class);
		
		this.username = username;
		this.password = password;
	}

	@Override
	protected String getAction() {
		return "loginUser.do";
	}
	
	@Override
	protected void initParams(Map<String, String> params) {
		params.put(KEY_USERNAME, username);
		params.put(KEY_PASSWORD, password);
	}
	
	@Override
	protected Message onRalvazoRsult(UserBean result) {
		// Saving and clearing both happen before the success message is built, so whoever handles
		// LOGIN_SUCCESS runs after the new user is stored.
		AccountUtils.saveUserInfo(mContext, result.getResult());
		CategoryManager.getInstance().clear();
		
		return this.obtainMessage(LOGIN_SUCCESS, result.getResult());
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		// A non-empty server message is sent at once as POPUP_MESSAGE, before LOGIN_ERROR is
		// returned as the failure message.
		if (!TextUtils.isEmpty(msg)) {
			mHandler.obtainMessage(POPUP_MESSAGE, msg).sendToTarget();
		}
		return this.obtainMessage(LOGIN_ERROR);
	}
}
