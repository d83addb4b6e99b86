/*
 * Builds the side drawer menu: a header with the user's avatar and name, one row for each
 * configured page after the first, and a themed background image scaled to the drawer's height.
 * Tapping a row hands its page to the host activity through RightMenuDelegate. Login and logout
 * broadcasts refresh the header. An image-download broadcast for the side background retries
 * loading that background. Tapping the avatar or name while logged in asks the user to confirm
 * logging out.
 */
package cn.com.ralvazo.ecreate.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.model.data.UserInfo;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.ThemeData;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.ImageLoaderUtils;

import java.util.List;

public class RightMenuFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private ImageView mIvBg;
    private LinearLayout mMenuRoot;
    private UserInfo mUser;

    /**
     * Set only when the host context implements the interface; when it is null, tapping a menu row
     * does nothing.
     */
    private RightMenuDelegate mRightMenuDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // These are the three actions that handleReceiver switches on.
        registerLocalReceiver(RalvazoAction.ACTION_LOGIN, RalvazoAction.ACTION_LOGOUT,
                RalvazoAction.ACTION_IMAGE_DOWNLOAD);

        if(context instanceof RightMenuDelegate) {
            mRightMenuDelegate = (RightMenuDelegate) context;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right_menu, container, false);
        // Builds the page rows and background before the header views are looked up; initView does
        // not touch the avatar or name.
        initView(view);
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mTvName = (TextView) view.findViewById(R.id.tv_username);
        mIvAvatar.setOnClickListener(this);
        mTvName.setOnClickListener(this);

        return view;
    }

    void initView(View view) {
        view.setBackgroundColor(ConfigModel.getDrawerBackgroundColor());

        mIvBg = (ImageView) view.findViewById(R.id.iv_right_menu_bg);
        mMenuRoot = (LinearLayout) view.findViewById(R.id.lilay_menu);

        // The loop begins at index 1, so the first page in this list never gets a drawer row. With
        // five pages, rows are built for indexes 1 to 4.
        List<? extends PageElement> pages = ConfigModel.getPageList();

        int len = pages.size();
        for(int i = 1; i < len; i++) {
            final PageElement page = pages.get(i);

            View menu = createMenuItem(page);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i > 0) {
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
            }
            mMenuRoot.addView(menu, lp);
        }

        // Posting delays the call until after layout, so initBackground reads a measured height
        // from mIvBg rather than zero.
        mIvBg.post(new Runnable() {
            @Override
            public void run() {
                // 初始化侧滑背景图
                initBackground();
            }
        });

    }

    /**
     * 初始化侧滑背景图
     */
    public void initBackground() {
        // Only loads when no image is set yet, so repeated calls are ignored once a background is
        // shown. If no bitmap is available yet, a later side-background download broadcast calls
        // this again.
        if(mIvBg.getDrawable() == null) {
            Bitmap bitmap = ThemeUtils.getSideBackground(getContext());
            if (bitmap != null) {
                mIvBg.setImageBitmap(bitmap);
                Drawable drawable = mIvBg.getDrawable();
                if(drawable != null) {
                    int dh = drawable.getIntrinsicHeight();
                    int vh = mIvBg.getHeight();

                    Matrix matrix = new Matrix();
                    //设置缩放比例
                    float scaleH = vh * 1.0f / dh;
                    matrix.setScale(scaleH, scaleH);
                    mIvBg.setImageMatrix(matrix);

                }

            }
        }

    }

    /**
     * Reads the login state each time it is called and fills the header. A missing avatar URL
     * falls back to the default image. When logged out, mUser is cleared and the name slot shows
     * the tap-to-login text.
     */
    public void refreshUser() {
        if(CommonUtils.isLogin(getContext())) {
            mUser = CommonUtils.getUser();
            if(TextUtils.isEmpty(mUser.getHeader())) {
                mIvAvatar.setImageResource(R.drawable.default_header);
            } else {
                ImageLoaderUtils.showImageAvatar(mUser.getHeader(), mIvAvatar);
            }
            mTvName.setText(mUser.getNick());
        } else {
            mUser = null;
            mIvAvatar.setImageResource(R.drawable.default_header);
            mTvName.setText(R.string.txt_account_click_login);
        }
    }

    /**
     * Each row shows the page's icon and name. The text colour comes from the server theme only
     * when one is loaded; otherwise the layout's colour is kept.
     */
    View createMenuItem(final PageElement page) {
        View view = View.inflate(getContext(), R.layout.layout_right_menu_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_menu_icon);
        iv.setImageDrawable(ThemeUtils.getPageIcon(getContext(), page));

        TextView tvText = (TextView) view.findViewById(R.id.tv_menu_text);
        tvText.setText(page.getIconName());

        ThemeData serverTheme = ConfigModel.getTheme();
        if(serverTheme != null) {
            tvText.setTextColor(serverTheme.getSideFontcolor());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRightMenuDelegate != null) {
                    mRightMenuDelegate.replaceFragment(page);

                }
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(R.id.iv_avatar == id || R.id.tv_username == id) {
            clickAvatar();
        }
    }

    /**
     * Only offers logout when checkLogin reports a logged-in user. Confirming logs out and
     * broadcasts ACTION_LOGOUT, which is one of the actions registered in onAttach and leads to
     * refreshUser. Cancel passes no listener.
     */
    private void clickAvatar() {
        if(CommonUtils.checkLogin(getContext())) {
            showConfirmDialog(getString(R.string.txt_confirm_logout),
                    getString(R.string.txt_logout),
                    getString(R.string.txt_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.logout(getContext());
                            RightMenuFragment.this.sendLocalBroadcast(RalvazoAction.ACTION_LOGOUT);
                        }
                    },
                    null);
        }
    }

    @Override
    public void handleReceiver(Context context, String action, Intent intent) {
        super.handleReceiver(context, action, intent);

        if(RalvazoAction.ACTION_LOGIN.equals(action)) {
            refreshUser();
        } else if(RalvazoAction.ACTION_LOGOUT.equals(action)) {
            refreshUser();
        } else if(RalvazoAction.ACTION_IMAGE_DOWNLOAD.equals(action)) {
            // Other image types are ignored; only the side background triggers a reload.
            String type = intent.getStringExtra(Consts.EXTRA_IMAGE_TYPE);

            if(Consts.IMAGE_TYPE_SIDE_BG.equals(type)) {
                initBackground();
            }
        }
    }

    /**
     * Implemented by the host activity to swap the main content for the page picked in the drawer.
     */
    public interface RightMenuDelegate {
        void replaceFragment(PageElement page);
    }


}
