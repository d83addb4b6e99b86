/*
 * Shared login flow for login screens. Subclasses supply the typed credentials. When the handler
 * receives LOGIN_SUCCESS, this class broadcasts the login, sets the login result code on the
 * activity, runs the subclass hook and closes the activity.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.os.Message;

import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.IntentConst;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;

public abstract class BaseLoginFragment extends BaseFragment {

    protected abstract String getUsername();
    protected abstract String getPassword();

    /**
     * Sends the request with mHandler, so the outcome comes back through handleMessage.
     */
    protected void login() {
        Model.login(getContext(), mHandler, getUsername(), getPassword());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 登录成功
            case WhatSet.LOGIN_SUCCESS:
                loginSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the fragment is already detached. onLogin runs after the result is set and
     * before finish().
     */
    protected void loginSuccess() {
        if(getActivity() != null) {
            sendLocalBroadcast(RalvazoAction.ACTION_LOGIN);
            getActivity().setResult(IntentConst.RESULT_CODE_LOGIN);
            onLogin();
            getActivity().finish();
        }
    }

    protected abstract void onLogin();
}
