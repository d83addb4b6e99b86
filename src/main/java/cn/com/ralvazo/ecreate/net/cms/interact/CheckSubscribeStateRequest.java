/*
 * Asks the server for the subscribe state of one or more targets. The targets are sent as a JSON
 * list under KEY_SUBSCRIBE, along with the user id when there is one. On success the returned
 * states are stored in CategoryManager and sent to the Handler.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.model.data.root.SubSateBean;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckSubscribeStateRequest extends BaseInteractRequest<SubSateBean> {
    /**
     * The targets whose state is asked for; it is never null after construction.
     */
    private List<SubscribeState> data;

    public CheckSubscribeStateRequest(Context context,SubscribleType type,String targetId){
        super(context, SubSateBean.class);
        data = new ArrayList<SubscribeState>();
        // A single target starts with state 0 here; the server reply supplies the real state.
        data.add(new SubscribeState(type.subscribleType(),targetId,0));
    }
    public CheckSubscribeStateRequest(Context context, SubscribleType type, List<SubscribeState> data) {
        super(context, SubSateBean.class);
        this.data = data;
        // A null list becomes empty, so the JSON sent is an empty array instead of a null value.
        if (this.data==null){
            this.data = new ArrayList<SubscribeState>();
        }
    }

    @Override
    protected String getAction() {
        return "isSub.do";
    }

    @Override
    protected void initParams(Map<String, String> params) {
        String uid = CommonUtils.getUserId(mContext);
        if (!TextUtils.isEmpty(uid)){
            params.put(KEY_USER_ID,uid);
        }
        params.put(KEY_SUBSCRIBE,JsonUtils.toJson(data));
    }

    @Override
    protected Message onRalvazoRsult(SubSateBean result) {
        List<SubscribeState> states = result.getResult();
        // The server's states are stored locally before the message goes out, so the handler reads
        // updated CategoryManager data.
        CategoryManager.getInstance().setSubStates(states);
        return obtainMessage(CHECK_SUBSATE_SUCCESS, states);
    }

    @Override
    protected Message onError(int code, String message, Exception e) {
        // Failures send no message; the handler only gets REQUEST_COMPLETE.
        return null;
    }
}
