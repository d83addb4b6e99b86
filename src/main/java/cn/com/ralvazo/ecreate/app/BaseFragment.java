/*
 * Base for page fragments. newInstance builds a fragment by reflection and stores its page name in
 * the arguments. onAttach keeps the host when it is a BaseActivity. The message, dialog and
 * progress helpers forward to that activity's RalvazoSkinPackage and do nothing under any other
 * host. Local broadcast registration mirrors BaseActivity but is undone in onDetach, while the
 * handler is torn down in onDestroy.
 */
package cn.com.ralvazo.ecreate.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.com.ralvazo.ecreate.app.tools.AppLocalBroadcastDelegate;
import cn.com.ralvazo.ecreate.app.tools.AppLocalBroadcastReceiver;
import cn.com.ralvazo.ecreate.app.tools.HandlerDelegate;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.app.tools.RalvazoHandler;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;

/**
 * 所有页面Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements HandlerDelegate, AppLocalBroadcastDelegate {

    public static final String KEY_NAME = "name";

    protected String LOG_TAG = getClass().getSimpleName();

    /**
     * Created at construction, before attachment, so it exists even while no Context is available.
     */
    protected RalvazoHandler mHandler = new RalvazoHandler(this);

    /**
     * Stays null when the host is not a BaseActivity, and is cleared again in onDetach.
     */
    protected BaseActivity mBaseDelegate;

    private AppLocalBroadcastReceiver mLocalReceiver;

    /**
     * 创建Fragment，参数中带有页面名称；无法创建时返回null
     */
    public static <T extends BaseFragment> T newInstance(Class<T> cls, String name) {
        try {
            T fragment = cls.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NAME, name);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mBaseDelegate = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        // Undone on detach because registration used getContext(), which is only available while
        // attached.
        if (mLocalReceiver != null) {
            mLocalReceiver.unregisterLocalReceiver(getContext());
            mLocalReceiver = null;
        }
        mBaseDelegate = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        mHandler.destory();
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WhatSet.POPUP_MESSAGE && msg.obj != null) {
            showMessage(String.valueOf(msg.obj));
        }
    }

    @Override
    public void handleReceiver(Context context, String action, Intent intent) {
    }

    /**
     * Must be called while attached, since getContext() is null before onAttach and after
     * onDetach.
     */
    protected void registerLocalReceiver(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(RalvazoAction.getAction(getContext(), action));
        }
        if (mLocalReceiver == null) {
            mLocalReceiver = new AppLocalBroadcastReceiver(this);
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLocalReceiver, filter);
    }

    /**
     * Wraps the name with RalvazoAction.getAction, the same step registerLocalReceiver applies, so
     * both sides pass the plain action name.
     */
    protected void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent(RalvazoAction.getAction(getContext(), action)));
    }

    private RalvazoSkinPackage getSkin() {
        // Gives null when the fragment is detached or hosted by another kind of activity; every
        // helper below checks for that and skips.
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getSkin() : null;
    }

    protected void showMessage(String message) {
        if (getSkin() != null) {
            getSkin().showToastMessage(message);
        }
    }

    /**
     * The listeners run after the dialog closes, and either may be null.
     */
    protected void showConfirmDialog(String message, String okText, String cancelText,
                                     View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (getSkin() != null) {
            getSkin().showConfirmDialog(message, okText, cancelText, okListener, cancelListener);
        }
    }

    protected void showProgress(String message) {
        if (getSkin() != null) {
            getSkin().showProgress(message);
        }
    }

    protected void dismissProgress() {
        if (getSkin() != null) {
            getSkin().dismissProgress();
        }
    }
}
