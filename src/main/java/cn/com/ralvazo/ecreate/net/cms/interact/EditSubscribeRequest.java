/*
 * Changes subscribe state on the server for one or more targets, given as a list, a single state,
 * or a type, id and state. The requested states go out as JSON with the user id when there is one.
 * On success, or when the server reports the target as already subscribed, the requested states
 * are written to CategoryManager.
 */
package cn.com.ralvazo.ecreate.net.cms.interact;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.model.data.root.ChangeSubBean;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditSubscribeRequest extends BaseInteractRequest<ChangeSubBean> {
    /**
     * The states being requested; both success paths write these same objects to CategoryManager.
     */
    private List<SubscribeState> datas;

    public EditSubscribeRequest(Context context, List<SubscribeState> datas) {
        super(context, ChangeSubBean.class);
        this.datas = datas;
    }
    public EditSubscribeRequest(Context context, SubscribeState subPage) {
        super(context, ChangeSubBean.class);
        datas = new ArrayList<>();
        datas.add(subPage);
    }

    public EditSubscribeRequest(Context context, SubscribleType type, String targetId, int state) {
        // Wraps the type, target id and state into one SubscribeState and uses the single-state
        // constructor.
        this(context,new SubscribeState(type.subscribleType(),targetId,state));
    }

    @Override
    protected String getAction() {
        return "subscribe.do";
    }

    @Override
    protected void initParams(Map<String, String> params) {
        String userId = CommonUtils.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            params.put(KEY_USER_ID, userId);
        }
        params.put(KEY_SUBSCRIBE, JsonUtils.toJson(datas));
    }

    @Override
    protected Message onRalvazoRsult(ChangeSubBean result) {
        // Local state is set from the requested list, not from the bean, and the same list rides
        // on SUB_CATEGORY_SUCCESS.
        CategoryManager.getInstance().setSubStates(datas);
        return obtainMessage(SUB_CATEGORY_SUCCESS,datas);
    }

    @Override
    protected Message onError(int code, String message, Exception e) {
        Message msg;
        // An already-subscribed code is treated as success: local state is updated and
        // SUB_CATEGORY_SUCCESS is sent without data.
        if (CODE_IS_SUBSCRIBE == code){
            //如果是已经订阅code，则改变当前本地订阅状态，返回成功
            CategoryManager.getInstance().setSubStates(datas);
            msg = obtainMessage(SUB_CATEGORY_SUCCESS);
        }else{
            // Other failures send SUB_CATEGORY_ERROR with the server text, which is empty when the
            // bean parsed but code was not CODE_SUCCESS.
            msg = obtainMessage(SUB_CATEGORY_ERROR,message);
        }
        return msg;
    }
}
