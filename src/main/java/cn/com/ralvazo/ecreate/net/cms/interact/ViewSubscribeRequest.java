/*
 * Pages through subscribed categories. It sends optional paging and the "category" target type,
 * caches the returned categories in CategoryManager, and passes them to the Handler.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.root.ViewSubscribeBean;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;

import java.util.Map;

public class ViewSubscribeRequest extends SubscribeRequest<ViewSubscribeBean> {
    private String lastListOrder;
    /**
     * Null in the no-argument constructor, which leaves both paging keys out of the request.
     */
    private String pageSize;

    public ViewSubscribeRequest(Context context ,long lastListOrder,int pageSize) {
        super(context,ViewSubscribeBean.class);
        this.lastListOrder = String.valueOf(lastListOrder);
        this.pageSize = String.valueOf(pageSize);
    }

    public ViewSubscribeRequest(Context context) {
        super(context,ViewSubscribeBean.class);
    }

    @Override
    protected void initParams(Map<String, String> params) {
        super.initParams(params);
        if (!TextUtils.isEmpty(lastListOrder)){
            params.put(KEY_LAST_LIST_ORDER,lastListOrder);
        }
        if (!TextUtils.isEmpty(pageSize)){
            params.put(KEY_PAGE_SIZE,pageSize);
        }
        // The target type is always "category" here, unlike the news type used for collections.
        params.put(KEY_TARGET_TYPE,SubscribleType.Category.subscribleType());
    }

    @Override
    protected Message onRalvazoRsult(ViewSubscribeBean result) {
        // Caches the returned categories locally before sending VIEW_SUBSCRIBE_SUCCESS.
        CategoryManager.getInstance().setSubCategorys(result.getResult());
        return obtainMessage(VIEW_SUBSCRIBE_SUCCESS,result.getResult());
    }

    @Override
    protected Message onError(int code, String message, Exception e) {
        // Failures show their message text, which may be empty for a non-success code.
        return obtainMessage(POPUP_MESSAGE,message);
    }
}
