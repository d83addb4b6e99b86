/*
 * Shows the signed-in user's avatar and nickname over a header tinted with the theme base color,
 * or a default avatar and a login prompt when nobody is signed in. refreshAccount fills mUser and
 * the views; it runs when the view is created and again on each local login, register or logout
 * broadcast, for which receivers are registered in onAttach. A null mUser is the signed-out marker
 * that the click handlers test: an avatar tap opens login or asks to confirm logout, and a
 * nickname tap opens login only when signed out. Logging out clears mUser, calls
 * CommonUtils.logout and broadcasts ACTION_LOGOUT, the same action handleReceiver listens for to
 * redraw.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.home.HomeChildActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.model.data.UserInfo;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.ImageLoaderUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBg;
    private ImageView mIvAvatar;
    private TextView mTvNick;

    /**
     * Null means signed out; it is set only in refreshAccount and cleared again in logout.
     */
    private UserInfo mUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account, container, false);

        // 拦截点击，防止穿透到下层视图
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mIvBg = (ImageView) root.findViewById(R.id.iv_account_bg);
        mIvAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
        mTvNick = (TextView) root.findViewById(R.id.tv_nick);

        mIvAvatar.setOnClickListener(this);
        mTvNick.setOnClickListener(this);

        // The base color is applied once at creation, so a later theme change shows only after the
        // view is rebuilt.
        mIvBg.setBackgroundColor(ConfigModel.getBaseColor());

        root.findViewById(R.id.click_collect).setOnClickListener(this);
        root.findViewById(R.id.click_sub).setOnClickListener(this);

        // Filling the views before returning makes the first display match the current login
        // state; later broadcasts update it.
        refreshAccount();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerLocalReceiver(RalvazoAction.ACTION_LOGIN, RalvazoAction.ACTION_REGIST,
                RalvazoAction.ACTION_LOGOUT);
    }

    private void refreshAccount() {
        LogUtils.d(LOG_TAG, "refreshAccount 1");
        if (CommonUtils.isLogin(getContext())) {
            LogUtils.d(LOG_TAG, "refreshAccount 2");
            mUser = CommonUtils.getUser();
            // TextUtils.isEmpty treats null as empty, so both a missing and a blank header fall
            // back to the default drawable.
            if (TextUtils.isEmpty(mUser.getHeader())) {
                mIvAvatar.setImageResource(R.drawable.default_header);
            } else {
                ImageLoaderUtils.showImageAvatar(mUser.getHeader(), mIvAvatar);
            }
            mTvNick.setText(mUser.getNick());
        } else {
            mUser = null;
            LogUtils.d(LOG_TAG, "refreshAccount 3");
            // The avatar is reset explicitly because the view may still show the previous user's
            // picture.
            mIvAvatar.setImageResource(R.drawable.default_header);
            mTvNick.setText(R.string.txt_account_click_login);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_avatar == id) {
            clickAvatar(v);
        } else if (R.id.tv_nick == id) {
            clickNick(v);
        } else if (R.id.click_collect == id) {
            clickCollect(v);
        } else if (R.id.click_sub == id) {
            clickSub(v);
        }
    }

    @Override
    public void handleReceiver(Context context, String action, Intent intent) {
        super.handleReceiver(context, action, intent);
        // All three registered actions lead to the same refresh; any other action is handled by
        // the superclass alone.
        if (RalvazoAction.ACTION_LOGIN.equals(action) || RalvazoAction.ACTION_REGIST.equals(action)
                || RalvazoAction.ACTION_LOGOUT.equals(action)) {
            refreshAccount();
        }
    }

    private void clickAvatar(View click) {
        if (null == mUser) {
            goLogin();
        } else {
            // 注销
            showConfirmDialog(getString(R.string.txt_confirm_logout),
                    getString(R.string.txt_confirm), getString(R.string.txt_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                        }
                    },
                    null);
        }
    }

    private void clickNick(View click) {
        // When signed in, a nickname tap does nothing.
        if (null == mUser) {
            goLogin();
        }
    }

    private void clickCollect(View click) {
        // Both entries open HomeChildActivity with a title and a PageType, with no login check
        // made here.
        HomeChildActivity.startMe(getContext(), getString(R.string.txt_collect), PageType.Collect);
    }

    private void clickSub(View click) {
        HomeChildActivity.startMe(getContext(), getString(R.string.txt_subscribe), PageType.Subscribe);
    }

    private void tipGoLogin() {
        showConfirmDialog(getString(R.string.txt_make_need_login),
                getString(R.string.txt_login), getString(R.string.txt_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goLogin();
                    }
                },
                null);
    }

    private void goLogin() {
        CommonUtils.checkLogin(getContext());
    }

    private void logout() {
        // mUser is cleared first, so clickAvatar treats the user as signed out even before the
        // broadcast triggers a refresh.
        mUser = null;
        CommonUtils.logout(getContext());
        sendLocalBroadcast(RalvazoAction.ACTION_LOGOUT);
    }

}
