/*
 * Pages through subscriptions of the news type. An optional last order and page size are sent with
 * it, and results or error text go to the Handler.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.data.root.ViewCollectBean;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;

import java.util.Map;

public class ViewCollectRequest extends SubscribeRequest<ViewCollectBean>{
    /**
     * Paging values are kept as strings; the no-argument constructor leaves them null, so neither
     * key is sent.
     */
    private String lastListOrder;
    private String pageSize;

    public ViewCollectRequest(Context context ,long lastListOrder,int pageSize) {
        super(context, ViewCollectBean.class);
        // For example, 1200 and 20 are sent as "1200" and "20".
        this.lastListOrder = String.valueOf(lastListOrder);
        this.pageSize = String.valueOf(pageSize);
    }

    public ViewCollectRequest(Context context) {
        super(context, ViewCollectBean.class);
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
        // The target type is always "news" for this request.
        params.put(KEY_TARGET_TYPE,SubscribleType.News.subscribleType());
    }

    @Override
    protected Message onRalvazoRsult(ViewCollectBean result) {
        return obtainMessage(VIEW_COLLECT_SUCCESS,result.getResult());
    }

    @Override
    protected Message onError(int code, String message, Exception e) {
        // Any failure shows its message text, which may be empty when the bean parsed with a
        // non-success code.
        return obtainMessage(POPUP_MESSAGE,message);
    }
}
