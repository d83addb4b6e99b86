/*
 * Base for POST requests to a CMS host. The URL joins host, path and action, and every request
 * sends app version, app id, client type, device id and an optional scope id before the subclass
 * adds its own parameters. The JSON reply is parsed into the subclass's bean class, with a
 * StringBean as fallback, and then goes to handleSuccess or handleError. Each of those sends
 * REQUEST_COMPLETE to the Handler and then the Message built by the subclass hook.
 */
package cn.com.ralvazo.ecreate.net.cms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.data.root.BaseBean;
import cn.com.ralvazo.ecreate.model.data.root.StringBean;
import cn.com.ralvazo.ecreate.net.AppRequest;
import cn.com.ralvazo.ecreate.net.RequestKeys;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class CmsRequest<T extends BaseBean> extends AppRequest implements RequestKeys, WhatSet, ServerCode {
    protected Context mContext;
    protected Handler mHandler;
    protected T mResponse;
    protected Class<T> mResultClass;

    public CmsRequest(Context context, Class<T> resultClass) {
        // Keeps the application context rather than the caller's, so a pending request holds no
        // Activity.
        mContext = context.getApplicationContext();
        mResultClass = resultClass;
    }

    @Override
    protected String getUrl() {
        return getHost() + getPath() + getAction();
    }

    @Override
    protected Mothed getMothed() {
        return Mothed.POST;
    }

    @Override
    protected final Map<String, String> getParams() {
        // Subclass parameters are added last, so initParams can replace a common key of the same
        // name.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_VERSION, String.valueOf(CommonUtils.getAppVersionCode(mContext)));
        params.put(KEY_APP_ID, String.valueOf(ConfigModel.getAppId()));
        params.put(KEY_CLIENT_TYPE, Consts.CLIEN_TYPE);
        params.put(KEY_DEVICE_ID, CommonUtils.getDeviceId(mContext));
        // The scope id is sent only when it is set; null or empty leaves the key out.
        if (!TextUtils.isEmpty(ConfigModel.getUserScopeId())) {
            params.put(KEY_SCOPE_ID, ConfigModel.getUserScopeId());
        }
        initParams(params);
        return params;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        // Network failures report a fixed negative code and message, and pass the exception on to
        // onError.
        handleError(-65535, "网络错误", e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        LogUtils.d(LOG_TAG, "onResponse==>" + response.code());
        if (response.code() == 200) {
            // The body can be read only once, so the text is kept for both parse attempts.
            String responesString = response.body().string();
            LogUtils.d(LOG_TAG, "onResponse: " + responesString);
            Gson gson = new Gson();
            StringBean error = null;
            try {
                mResponse = gson.fromJson(responesString, mResultClass);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // When the bean class does not fit, the same text is parsed as a StringBean to
                    // recover a server code and result text.
                    error = gson.fromJson(responesString, StringBean.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (mResponse != null) {
                // Only CODE_SUCCESS counts as success; any other parsed code goes to onError with
                // an empty message.
                if (CODE_SUCCESS == mResponse.getCode()) {
                    handleSuccess(mResponse);
                } else {
                    handleError(mResponse.getCode(), "", null);
                }
            } else {
                if (error != null) {
                    handleError(error.getCode(), error.getResult(), null);
                } else {
                    // Neither parse produced an object, so the code is -1.
                    handleError(-1, "数据格式错误", null);
                }
            }
        } else {
            // A non-200 status is negated into the code, e.g. 404 becomes -404, with the raw body
            // as the message.
            handleError(-response.code(), response.body().string(), null);
        }
    }

    private void handleSuccess(T result) {
        Message message = onRalvazoRsult(mResponse);
        if (mHandler != null) {
            // REQUEST_COMPLETE is sent before the hook's Message on both paths, so the handler sees
            // it first.
            mHandler.sendEmptyMessage(REQUEST_COMPLETE);
        }
        if (message != null) {
            message.sendToTarget();
        }
    }

    private void handleError(int code, String error, Exception e) {
        Message message = onError(code, error, e);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(REQUEST_COMPLETE);
        }
        if (message != null) {
            message.sendToTarget();
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    protected Message obtainMessage(int what) {
        // Without a Handler this returns null, so handleSuccess and handleError send nothing
        // beyond the hook's own work.
        return mHandler == null ? null : mHandler.obtainMessage(what);
    }

    protected Message obtainMessage(int what, Object obj) {
        return mHandler == null ? null : mHandler.obtainMessage(what,obj);
    }
    protected abstract String getPath();

    protected String getHost() {
        return ConfigModel.getRalvazoHost();
    }

    protected abstract String getAction();

    protected abstract void initParams(Map<String, String> params);

    /**
     * Called only when the parsed code equals CODE_SUCCESS; returning null sends no message after
     * REQUEST_COMPLETE.
     */
    protected abstract Message onRalvazoRsult(T result);

    protected abstract Message onError(int code, String message, Exception e);
}
