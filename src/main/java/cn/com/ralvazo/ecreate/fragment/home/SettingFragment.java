/*
 * Settings screen: shows the app version, the cache size and two toggles read from AppConfig, and
 * sends row and button taps through onClick and toggle changes through onCheckedChanged. Exactly
 * one of the login and logout buttons is shown, chosen by refreshAccount from CommonUtils.isLogin.
 * It runs on each resume and whenever a login, registration or logout local broadcast arrives;
 * onAttach registers for those. Logging out clears the session through CommonUtils and sends the
 * logout broadcast, which comes back to handleReceiver to swap the buttons.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AccountActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.utils.CommonUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Both buttons are kept as fields because refreshAccount switches their visibility after the
     * view is built.
     */
    private View mBtnLogout;
    private View mBtnLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        TextView cache = (TextView) view.findViewById(R.id.tv_cache);
        CheckBox cbNoImage = (CheckBox) view.findViewById(R.id.cb_no_image);
        CheckBox cbPush = (CheckBox) view.findViewById(R.id.cb_push);
        mBtnLogout = view.findViewById(R.id.btn_logout);
        mBtnLogin = view.findViewById(R.id.btn_login);

        tvVersion.setText(CommonUtils.getAppVersionName(getContext()));
        cache.setText(CommonUtils.getCacheSize(getContext()));
        // The boxes are set before their listeners are attached below, so showing the stored
        // values does not write them back to AppConfig.
        cbNoImage.setChecked(AppConfig.noImageIsOpen(getContext()));
        cbPush.setChecked(AppConfig.pushIsOpen(getContext()));

        view.findViewById(R.id.relay_account).setOnClickListener(this);
        view.findViewById(R.id.relay_version).setOnClickListener(this);
        view.findViewById(R.id.relay_cache).setOnClickListener(this);
        view.findViewById(R.id.relay_about).setOnClickListener(this);
        view.findViewById(R.id.relay_feedback).setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);

        // From here on every check change, by the user or by code, is saved at once through
        // swapNoImage or swapPushOpen.
        cbNoImage.setOnCheckedChangeListener(this);
        cbPush.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach so the fragment hears account changes that happen while another
        // screen is in front.
        registerLocalReceiver(RalvazoAction.ACTION_LOGIN, RalvazoAction.ACTION_REGIST,
                RalvazoAction.ACTION_LOGOUT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming also refreshes the buttons, in case the login state changed while no broadcast
        // was heard.
        refreshAccount();
    }

    /**
     * Logged in shows only logout, logged out shows only login, so the two buttons are never
     * visible together.
     */
    protected void refreshAccount() {
        if (CommonUtils.isLogin(getContext())) {
            mBtnLogout.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
        } else {
            mBtnLogout.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.relay_account:
                clickAccount();
                break;
            case R.id.relay_version:
                clickVersion();
                break;
            case R.id.relay_cache:
                clickCache();
                break;
            case R.id.relay_about:
                clickAbout();
                break;
            case R.id.relay_feedback:
                clickFeedback();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int id = buttonView.getId();
        switch (id) {
            case R.id.cb_no_image:
                swapNoImage(isChecked);
                break;
            case R.id.cb_push:
                swapPushOpen(isChecked);
                break;
        }
    }

    @Override
    public void handleReceiver(Context context, String action, Intent intent) {
        super.handleReceiver(context, action, intent);
        // Login, registration and logout all lead to the same refresh, because each can change the
        // logged-in state.
        if (RalvazoAction.ACTION_LOGIN.equals(action) || RalvazoAction.ACTION_REGIST.equals(action)
                || RalvazoAction.ACTION_LOGOUT.equals(action)) {
            refreshAccount();
        }
    }

    /**
     * 账户管理
     */
    private void clickAccount() {
        AccountActivity.startMe(getContext());
    }

    /**
     * 检测新版本
     */
    private void clickVersion() {
    }

    /**
     * 清理缓存
     */
    private void clickCache() {
        // The dialog is closed after a fixed delay below, not when the clearing finishes.
        showProgress("正在清理");
        final TextView cache = (TextView) getView().findViewById(R.id.tv_cache);
        // Clearing runs on a new thread so the file work stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.clearCache(getContext());
                // The size label is a view, so the new size is posted back to the main thread
                // after the cache is cleared.
                cache.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.setText(CommonUtils.getCacheSize(cache.getContext()));
                    }
                });
            }
        }).start();
        // Closes the progress dialog two seconds after the tap, whether or not the background
        // clearing has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 2000);
    }

    /**
     * 关于创建
     */
    private void clickAbout() {
    }

    /**
     * 意见反馈
     */
    private void clickFeedback() {
    }

    /**
     * 登出
     */
    private void logout() {
        CommonUtils.logout(getContext());
        // The broadcast also reaches this fragment's own handleReceiver, which swaps the buttons
        // to the logged-out state.
        sendLocalBroadcast(RalvazoAction.ACTION_LOGOUT);
    }

    /**
     * 登跳转登陆界面
     */
    private void login() {
        CommonUtils.checkLogin(getContext());
    }


    /**
     * 设置无图模式
     */
    private void swapNoImage(boolean value) {
        // Called for each check change of the no-image box, so the stored value always matches the
        // box.
        AppConfig.setNoImage(getContext(), value);
    }


    /**
     * 设置是否开启推送
     */
    private void swapPushOpen(boolean value) {
        AppConfig.setPushOpen(getContext(), value);
    }


}
