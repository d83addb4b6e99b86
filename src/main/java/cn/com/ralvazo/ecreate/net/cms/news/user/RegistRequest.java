/*
 * Registers a new account at regUser.do with a username, password, validation code and nickname.
 * Success follows the login path: the returned user is saved through AccountUtils, CategoryManager
 * is cleared, and REGIST_SUCCESS carries the user. Failure posts any non-empty server message as
 * POPUP_MESSAGE, then returns REGIST_ERROR with no payload.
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

public class RegistRequest extends BaseNewsRequest<UserBean> {
	private String username;
	private String nick;
	private String password;
	private String validateCode;
	
	/**
	 * All four values are stored as given and only read when initParams builds the parameters.
	 */
	public RegistRequest(Context context, String username, String nick, String password, String validateCode) {
		super(context, UserBean.class);
		
		this.username = username;
		this.nick = nick;
		this.password = password;
		this.validateCode = validateCode;
	}
	
	@Override
	protected String getAction() {
		return "regUser.do";
	}
	
	@Override
	protected void initParams(Map<String, String> params) {
		params.put(KEY_USERNAME, username);
		params.put(KEY_PASSWORD, password);
		params.put(KEY_VALIDATE_CODE, validateCode);
		// KEY_SEX is always sent as the string "1"; no constructor argument can change it.
		params.put(KEY_SEX, String.valueOf(1));
		params.put(KEY_NICK, nick);
	}
	
	@Override
	protected Message onRalvazoRsult(UserBean result) {
		AccountUtils.saveUserInfo(mContext, result.getResult());
		CategoryManager.getInstance().clear();
		
		// Success uses REGIST_SUCCESS, distinct from LOGIN_SUCCESS, though the payload is the same
		// user result.
		return this.obtainMessage(REGIST_SUCCESS, result.getResult());
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		// Any server message is shown separately as POPUP_MESSAGE before the plain REGIST_ERROR
		// failure.
		if (!TextUtils.isEmpty(msg)) {
			mHandler.obtainMessage(POPUP_MESSAGE, msg).sendToTarget();
		}
		return this.obtainMessage(REGIST_ERROR);
	}
}
