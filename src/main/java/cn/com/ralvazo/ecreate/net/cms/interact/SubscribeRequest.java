/*
 * Fetches the user's subscriptions with the getSub.do action. Subclasses call super.initParams to
 * add the user id, then add paging and target type.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.data.root.BaseBean;
import cn.com.ralvazo.ecreate.utils.CommonUtils;

import java.util.Map;

public abstract class SubscribeRequest<T extends BaseBean> extends BaseInteractRequest<T> {
    public SubscribeRequest(Context context, Class<T> resultClass) {
        super(context, resultClass);
    }

    @Override
    protected String getAction() {
        return "getSub.do";
    }


    @Override
    protected void initParams(Map<String, String> params) {
        String userId = CommonUtils.getUserId(mContext);
        // An empty or missing user id leaves KEY_USER_ID out of the request.
        if (!TextUtils.isEmpty(userId)){
            params.put(KEY_USER_ID,userId);
        }
    }
}
