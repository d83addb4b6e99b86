package cn.com.ralvazo.ecreate.net.cms.news.appconfig;

import android.content.Context;
import android.os.Message;

import cn.com.ralvazo.ecreate.model.data.root.IconListBean;
import cn.com.ralvazo.ecreate.net.AppRequest;
import cn.com.ralvazo.ecreate.net.cms.news.BaseNewsRequest;
import cn.com.ralvazo.ecreate.theme.ConfigModel;

/**
 * Fetches the icon/page list and stores it; the handler gets what 12 with no payload.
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
		return mHandler.obtainMessage(12);
	}

	@Override
	protected Message onError(int code, String msg, Exception ex) {
		// Errors go out as 4096 carrying the server message, not 65535.
		return mHandler.obtainMessage(4096, msg);
	}

	@Override
	protected AppRequest.Mothed getMothed() {
		return AppRequest.Mothed.GET;
	}

}
