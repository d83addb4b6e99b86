/*
 * Shared base for the two home screen styles. It passes push notification extras to PushUtils,
 * whether they arrive when the activity is created or later through a new intent. It also picks
 * which home activity to start from the configured style, and offers helpers for building
 * fragments and theming the navigation bar.
 */
package cn.com.ralvazo.ecreate.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.push.PushUtils;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 主页Activity，用于统一方法
 */
public abstract class HomeActivity extends BaseActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d(LOG_TAG, "onCreate==>" + getIntent().getBooleanExtra("fromPush", false));
		// Push extras are handled only when fromPush is true; pushMessage and pushJson are passed
		// as they are, possibly null.
		if(getIntent() != null && getIntent().getBooleanExtra("fromPush", false)) {
			PushUtils.handlePush(this, getIntent().getStringExtra("pushMessage"), getIntent().getStringExtra("pushJson"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d(LOG_TAG, "onNewIntent==>" + (intent != null && intent.getBooleanExtra("fromPush", false)));
		// This covers an existing home instance that receives the push intent instead of being
		// created again.
		if(intent != null && intent.getBooleanExtra("fromPush", false)) {
			PushUtils.handlePush(this, intent.getStringExtra("pushMessage"), intent.getStringExtra("pushJson"));
		}
	}

	/**
	 * 开启主页Activity
	 */
	public static void startHome(Context context, Intent srcIntent) {
        LogUtils.d("HomeActivity", "startHome");
		Intent intent;
        // STYLE_DRAWER picks the drawer home; every other value falls back to the tab home.
        if(ConfigModel.getStyle() == Consts.STYLE_DRAWER)
        {
            intent = new Intent(context, HomeDrawerActivity.class);
        }
        else
        {
            intent = new Intent(context, HomeTabActivity.class);
        }
		// All extras of the source intent are copied, which is how push flags such as fromPush
		// reach the new home activity's onCreate.
		if(srcIntent != null) {
            LogUtils.d("HomeActivity", "startHome add intent");
			intent.putExtras(srcIntent);
		}
		context.startActivity(intent);
	}

	/**
	 * 获取BaseFragment
	 */
	protected BaseFragment getFragment(String name,Class<? extends BaseFragment> fragmentCls) {
		BaseFragment fragment = null ;
		// Any exception from creation is printed and swallowed, so callers may receive null.
		try {
			fragment = BaseFragment.newInstance(fragmentCls, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

    /**
     * 初始化顶部导航栏
     *
     */
    protected boolean initNavbar(NavigationBar nb, boolean set) {
        // Returns true only when the bar was made visible and themed; callers treat false as the
        // cue to show a plain bar with their own title.
        if(nb != null && set) {
            nb.setVisibility(View.VISIBLE);
            ThemeUtils.setNavBar(nb);
            return true;
        }
        return false;
    }

}
