/*
 * Sets the URL path shared by the interaction requests, so each subclass supplies only its action.
 * For example, the path plus isSub.do gives the subscribe-state URL.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;

import cn.com.ralvazo.ecreate.model.data.root.BaseBean;
import cn.com.ralvazo.ecreate.net.cms.CmsRequest;

public abstract class BaseInteractRequest<T extends BaseBean> extends CmsRequest<T> {
    public BaseInteractRequest(Context context, Class<T> resultClass) {
        super(context, resultClass);
    }

    @Override
    protected String getPath() {
        return "micro_interaction/api/ApiAction!";
    }
}
