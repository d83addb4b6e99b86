/*
 * Base for every screen. onCreate creates the message handler, paints the window background unless
 * the subclass reports itself translucent, and then hands off to initializationView. While the
 * screen is resumed, it listens for push broadcasts and passes them to PushUtils. Local broadcasts
 * registered through registerLocalReceiver stay active until onDestroy. Popup messages and toasts
 * go through a RalvazoSkinPackage that is built on first use.
 */
package cn.com.ralvazo.ecreate.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.tools.AppLocalBroadcastDelegate;
import cn.com.ralvazo.ecreate.app.tools.AppLocalBroadcastReceiver;
import cn.com.ralvazo.ecreate.app.tools.HandlerDelegate;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.app.tools.RalvazoHandler;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.push.PushUtils;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 所有界面的基类
 */
public abstract class BaseActivity extends FragmentActivity implements HandlerDelegate, AppLocalBroadcastDelegate {

    /**
     * Neither final nor static, so each instance holds its own subclass's simple name, and
     * subclasses may reassign it.
     */
    protected String LOG_TAG = getClass().getSimpleName();

    protected RalvazoHandler mHandler;

    private RalvazoSkinPackage mSkin;
    private AppLocalBroadcastReceiver mLocalReceiver;

    /**
     * 界面显示时收到的推送，确认后打开
     */
    private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushUtils.handlePush(BaseActivity.this, intent.getIntExtra("pushNotificationId", 0),
                    intent.getStringExtra("pushMessage"), intent.getStringExtra("pushJson"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initializationView so subclass setup code can already post messages.
        mHandler = new RalvazoHandler(this);
        if (!isTranslucent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getCurBackgroundColor()));
        }
        // Runs after the window background is set, so views inflated by subclasses sit on the
        // final background.
        initializationView(savedInstanceState);
    }

    protected abstract void initializationView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        // The filter action comes from RalvazoAction.getAction for this context, so senders must
        // build the same string to be heard.
        registerReceiver(mPushReceiver, new IntentFilter(RalvazoAction.getAction(this, RalvazoAction.ACTION_PUSH)));
    }

    @Override
    protected void onPause() {
        // Unregistered before super to pair with onResume; unregisterReceiver throws if this
        // receiver is not currently registered.
        unregisterReceiver(mPushReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens that never called registerLocalReceiver.
        if (mLocalReceiver != null) {
            mLocalReceiver.unregisterLocalReceiver(this);
            mLocalReceiver = null;
        }
        mHandler.destory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only subclasses that override canExit to return true finish here; all others get the
        // default back behaviour.
        if (canExit()) {
            // 退出应用，下次启动重新加载配置
            ConfigModel.init = false;
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what, or a null obj, is ignored here; subclasses override this to handle their
        // own messages.
        if (msg.what == WhatSet.POPUP_MESSAGE && msg.obj != null) {
            popupMesssage(String.valueOf(msg.obj));
        }
    }

    @Override
    public void handleReceiver(Context context, String action, Intent intent) {
    }

    /**
     * 返回键是否退出应用
     */
    protected boolean canExit() {
        return false;
    }

    /**
     * 窗口是否透明，透明时不设置背景色
     */
    protected boolean isTranslucent() {
        return false;
    }

    protected int getCurBackgroundColor() {
        return Color.WHITE;
    }

    public void setFragmentTitle(String title) {
    }

    /**
     * Every call adds another filter registration for the same receiver instance, which is created
     * once so onDestroy has a single object to unregister.
     */
    protected void registerLocalReceiver(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(RalvazoAction.getAction(this, action));
        }
        if (mLocalReceiver == null) {
            mLocalReceiver = new AppLocalBroadcastReceiver(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
    }

    protected void setBackButton(NavigationBar navigationBar) {
        navigationBar.setLeftButton(R.drawable.selecter_navigation_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Built on first use and kept for the activity's lifetime, so later toasts and dialogs reuse
     * the same instance.
     */
    public RalvazoSkinPackage getSkin() {
        if (mSkin == null) {
            mSkin = new RalvazoSkinPackage(this);
        }
        return mSkin;
    }

    public void popupMesssage(String message) {
        getSkin().showToastMessage(message);
    }
}
