/*
 * Drawer-style home screen: the first configured page fills the content frame, and a right-side
 * drawer holds RightMenuFragment. Choosing a page from the menu closes the drawer and opens that
 * page in HomeChildActivity instead of swapping the main content. Opening the drawer asks the menu
 * to redo its background. A local broadcast about a downloaded navigation bar image reruns the
 * navigation bar setup.
 */
package cn.com.ralvazo.ecreate.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.fragment.RightMenuFragment;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 抽屉式主页
 */
public class HomeDrawerActivity extends HomeActivity implements RightMenuFragment.RightMenuDelegate, DrawerLayout.DrawerListener {

	static final String TAG_RIGHT_MENU = "right_menu";

	private DrawerLayout mDrawer;
	private NavigationBar mNavigationBar;
	private PageElement mPage;

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_drawer);
		mDrawer = (DrawerLayout) findViewById(R.id.dl_home_drawer);
		mNavigationBar = (NavigationBar) findViewById(R.id.nb_home_drawer);
		// A transparent scrim leaves the main content undimmed while the drawer is open.
		mDrawer.setScrimColor(Color.TRANSPARENT);
		// Both fragments are added only on a fresh start; after recreation they come back from the
		// fragment manager, and getRightMenu finds the menu by TAG_RIGHT_MENU. mPage is set only
		// on this path.
		if(savedInstanceState == null) {
			mPage = ConfigModel.getFirstPage();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fralay_content, getFragment(mPage.getIconName(), PageType.getFClass(mPage)), mPage.getIconName() + "_" + mPage.getIconType()).commit();
			getSupportFragmentManager().beginTransaction().replace(R.id.fralay_right_menu, BaseFragment.newInstance(RightMenuFragment.class, "侧边栏"), TAG_RIGHT_MENU).commit();
		}
		mDrawer.addDrawerListener(this);
		initNavigationBar();
		registerLocalReceiver(RalvazoAction.ACTION_IMAGE_DOWNLOAD);
	}

	/**
	 * This runs again on each navigation bar image download, resetting the right button and
	 * reapplying the theme, so it must stay repeatable.
	 */
	private void initNavigationBar() {
		mNavigationBar.setRightButton(R.drawable.main_2x, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.openDrawer(Gravity.RIGHT);
			}
		});
		if(!initNavbar(mNavigationBar, true)) {
			mNavigationBar.setVisibility(View.VISIBLE);
			mNavigationBar.setLeftImageVisable(View.GONE);
			mNavigationBar.setTitleText(R.string.txt_main);
		}
	}

	private RightMenuFragment getRightMenu() {
		return (RightMenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_RIGHT_MENU);
	}

	@Override
	protected boolean canExit() {
		return true;
	}

	@Override
	public void replaceFragment(PageElement page) {
		// The drawer is closed even when page is null, so a null choice just dismisses the menu.
		mDrawer.closeDrawer(Gravity.RIGHT);
		if(page != null) {
			HomeChildActivity.startMe(this, page);
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {}

	@Override
	public void onDrawerOpened(View drawerView) {
		RightMenuFragment rightMenuFragment = getRightMenu();
		if(rightMenuFragment != null) {
			// initBackground runs on each open, but only when the menu fragment is found under its
			// tag.
			rightMenuFragment.initBackground();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {}

	@Override
	public void onDrawerStateChanged(int newState) {}

	@Override
	public void handleReceiver(Context context, String action, Intent intent) {
		super.handleReceiver(context, action, intent);
		// Only the navigation bar image type is handled here; other image types are left to the
		// base class handler.
		if( RalvazoAction.ACTION_IMAGE_DOWNLOAD.equals(action)) {
			String type = intent.getStringExtra(Consts.EXTRA_IMAGE_TYPE);
			if(Consts.IMAGE_TYPE_NAV_BAR.equals(type)) {
				initNavigationBar();
			}
		}
	}
}
