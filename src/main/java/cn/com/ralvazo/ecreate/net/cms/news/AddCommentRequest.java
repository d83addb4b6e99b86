/*
 * Submits a comment on a news item to the addTpCmtMobile.do action. The constructor only stores
 * the news id, URL and text. initParams reads the stored account when the parameters are built and
 * adds the user id only if a user is found. Both result callbacks return null instead of a
 * message.
 */
package cn.com.ralvazo.ecreate.net.cms.news;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.UserInfo;
import cn.com.ralvazo.ecreate.model.data.root.BaseBean;
import cn.com.ralvazo.ecreate.utils.AccountUtils;

import java.util.Map;

public class AddCommentRequest extends BaseNewsRequest<BaseBean> {
	private String mContent;
	private String mNewsId;
	private String mNewsUrl;
	
	public AddCommentRequest(Context context, String newsId, String newsUrl, String content) {
		super(context, BaseBean.class);
		
		mNewsId = newsId;
		mNewsUrl = newsUrl;
		mContent = content;
	}

	@Override
	protected void initParams(Map<String, String> params) {
		super.initParams(params);
		// The user is read when the parameters are built, not in the constructor, so the account
		// saved at that moment is the one used.
		UserInfo user = AccountUtils.getUserInfo(mContext);
		
		params.put(KEY_CONTENT, mContent);
		params.put(KEY_VO_NEWSID, mNewsId);
		params.put(KEY_VO_NEWSURL, mNewsUrl);
		params.put(KEY_VO_CHANNELID, "0");
		
		if (user != null) {
			params.put(KEY_DECODEUSERID, user.getUserId());
			params.put(KEY_VO_USERTYPE, user.getUserId());
		}
	}
	
	@Override
	protected String getAction() {
		return "addTpCmtMobile.do";
	}
	
	@Override
	protected Message onRalvazoRsult(BaseBean result) {
		return null;
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		return null;
	}
}
