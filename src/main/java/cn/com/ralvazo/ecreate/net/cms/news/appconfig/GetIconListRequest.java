package cn.com.ralvazo.ecreate.net.cms.news.appconfig;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.IconListBean;
import cn.com.ralvazo.ecreate.net.AppRequest;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;
import cn.com.ralvazo.ecreate.theme.ConfigModel;

/**
 * Fetches the icon/page list and stores it; the handler gets GET_ICON_LIST_SUCCESS with no
 * payload.
 */
public class GetIconListRequest extends BaseNewsRequest<IconListBean> {
	
	public GetIconListRequest(Context context) {
		super(context, IconListBean.class);
	}
	
	@Override
	protected String getAction() {
		return "iconList.do";
	}
	
	@Override
	protected Message onRalvazoRsult(IconListBean result) {
		ConfigModel.savePageList(mContext, result.getResult());
		// Unlike sibling requests this uses mHandler directly rather than this.obtainMessage.
		return mHandler.obtainMessage(GET_ICON_LIST_SUCCESS);
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		// Errors go out as POPUP_MESSAGE carrying the server message, not GET_ICON_LIST_ERROR.
		return mHandler.obtainMessage(POPUP_MESSAGE, msg);
	}

	@Override
	protected AppRequest.Mothed getMothed() {
		return AppRequest.Mothed.GET;
	}

}
