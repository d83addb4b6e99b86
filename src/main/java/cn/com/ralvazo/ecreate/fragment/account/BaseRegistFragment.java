/*
 * Shared final registration step. The mobile number and verification code arrive as fragment
 * arguments, set by newInstanceByMoblie. Subclasses supply the username and password. A
 * REGIST_SUCCESS message broadcasts the registration, sets the registration result code, closes
 * the activity and then runs the subclass hook.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.os.Message;

import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.IntentConst;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;

public abstract class BaseRegistFragment extends BaseFragment {
    static final String KEY_MOBILE = "moblie";
    static final String KEY_CODE = "code";

    /**
     * Creates the fragment with the registration title, then adds the mobile and code to its
     * arguments. This relies on BaseFragment.newInstance having already given the fragment an
     * arguments bundle.
     */
    public static <T extends BaseRegistFragment> T newInstanceByMoblie(Class<T> tClass,
                                                                       String moblie,
                                                                       String code) {
        LogUtils.d("mylog", "111 " + moblie);
        T fragment = BaseFragment.newInstance(tClass, "注册");

        fragment.getArguments().putString(KEY_MOBILE, moblie);
        fragment.getArguments().putString(KEY_CODE, code);
        return fragment;
    }

    protected abstract String getUsername();
    protected abstract String getPassword();
    protected abstract String getCode();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 注册成功
            case WhatSet.REGIST_SUCCESS:
                registSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard before the request. The mobile and code come from the arguments and the
     * credentials come from the subclass. The reply reaches handleMessage through mHandler.
     */
    protected void regist() {
        UIKit.hideSoftInput(getActivity());
        Model.regist(getContext(),
                mHandler,
                getArguments().getString(KEY_MOBILE),
                getUsername(),
                getPassword(),
                getArguments().getString(KEY_CODE));
    }

    /**
     * The order is broadcast, set result, finish, then onRegist. The hook therefore runs after the
     * activity has been asked to close, but only while the fragment is still attached.
     */
    private void registSuccess() {
        if(getActivity() != null) {
            sendLocalBroadcast(RalvazoAction.ACTION_REGIST);
            getActivity().setResult(IntentConst.RESULT_CODE_REGIST);
            getActivity().finish();
            onRegist();
        }
    }

    protected abstract void onRegist();
}
