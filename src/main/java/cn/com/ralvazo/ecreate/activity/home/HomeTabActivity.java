/*
 * Bottom-tab home screen: one tab view is inflated per configured page. Tapping a tab marks it
 * selected and shows that page's fragment in the content frame. Fragments are created on first
 * visit, tagged by page name plus index, and afterwards only hidden and shown, so each stays alive
 * while other tabs are open. The navigation bar is themed only for news and list pages, and shows
 * its settings button only for the account page. A local broadcast about a downloaded navigation
 * bar image rethemes the bar for the visible fragment.
 */
package cn.com.ralvazo.ecreate.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.SettingActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.fragment.home.AccountFragment;
import cn.com.ralvazo.ecreate.fragment.home.GetListFragment;
import cn.com.ralvazo.ecreate.fragment.home.NewsFragment;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.theme.ThemeUtils;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.ColorImageButtonView;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

import java.util.List;

/**
 * 底部Tab主页
 */
public class HomeTabActivity extends HomeActivity {

	private NavigationBar mNavigationBar;
	private LinearLayout mTabRoot;
	private LayoutInflater mInflater;

	@Override
	protected void initializationView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_tab);
		mInflater = LayoutInflater.from(this);
		setupUI();
		initNavigationBar();
		initTab();
		// Clicking the first tab in code runs the same path as a user tap, selecting it and
		// creating its fragment; with no pages nothing is shown.
		if(mTabRoot != null && mTabRoot.getChildCount() > 0) {
			mTabRoot.getChildAt(0).performClick();
		}
		registerLocalReceiver(RalvazoAction.ACTION_IMAGE_DOWNLOAD);
	}

	private void setupUI() {
		mTabRoot = (LinearLayout) findViewById(R.id.lilay_bottom_tab);
		mNavigationBar = (NavigationBar) findViewById(R.id.nb_home_tab);
	}

	private void initNavigationBar() {
		mNavigationBar.setRightButton(R.drawable.set, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeTabActivity.this, SettingActivity.class));
			}
		});
	}

	private void initTab() {
		List<? extends PageElement> pages = ConfigModel.getPageList();
		int len = pages.size();
		for(int index = 0; index < len; ++index) {
			addTab(index, pages.get(index));
		}
	}

	/**
	 * 添加Tab
	 */
	private void addTab(final int index, final PageElement page) {
		View layout = mInflater.inflate(R.layout.layout_tabhome_bottom_tab, null);
		// Equal params with weight 1 spread the tabs evenly across the bar.
		mTabRoot.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = mTabRoot.getChildCount();
				for(int i = 0; i < count; ++i) {
					View child = mTabRoot.getChildAt(i);
					// The tapped tab becomes the only disabled child, which marks it as the
					// current selection.
					child.setEnabled(child != v);
				}
				replace(index, page.getIconName(), PageType.getFClass(page), page.getCategoryUrl());
			}
		});
		TextView text = (TextView) layout.findViewById(R.id.tv_tab_text);
		text.setTextColor(UIKit.createColorState(this, ContextCompat.getColor(this, R.color.color_line_tabhome_bottom), ConfigModel.getNavFontcolor()));
		text.setText(page.getIconName());
		ColorImageButtonView icon = (ColorImageButtonView) layout.findViewById(R.id.iv_tab_icon);
		icon.setImageDrawable(ThemeUtils.getPageIcon(this, page));
	}

	private void replace(int index, String name,Class<? extends BaseFragment> fragment, String categoryUrl) {
		// The themed bar is applied only for NewsFragment and GetListFragment; any other page gets
		// a plain visible bar with no left image, titled with the page name.
		if(!initNavbar(mNavigationBar, fragment == NewsFragment.class || fragment == GetListFragment.class )) {
			mNavigationBar.setVisibility(View.VISIBLE);
			mNavigationBar.setLeftImageVisable(View.GONE);
			mNavigationBar.setTitleText(name);
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		mNavigationBar.setRightImageVisable(fragment == AccountFragment.class ? View.VISIBLE : View.INVISIBLE);
		// Tag example: the second page, at index 1 and named Mine, is stored under Mine1; two
		// pages that share a name still get distinct tags through the index.
		Fragment f = getSupportFragmentManager().findFragmentByTag(name + index);
		if(f == null) {
			LogUtils.d(LOG_TAG, "create " + name);
			f = getFragment(name, fragment);
			// Arguments are set before the add is committed, so the fragment can read categoryUrl
			// when it is created.
			f.getArguments().putString("categoryUrl", categoryUrl);
			// The first visit adds the fragment and hides the one shown before it.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if(fragments != null) {
				for(Fragment ff : fragments) {
					if(!ff.isHidden()) {
						ft.hide(ff);
					}
				}
			}
			ft.add(R.id.fralay_content, f, name + index).commit();
		} else {
			LogUtils.d(LOG_TAG, "show " + name);
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			// Each visible fragment other than f is hidden in its own transaction, then f is shown
			// in another.
			for(Fragment ff : fragments) {
				if(ff != f && !ff.isHidden()) {
					getSupportFragmentManager().beginTransaction().hide(ff).commit();
				}
			}
			getSupportFragmentManager().beginTransaction().show(f).commit();
		}
	}

	@Override
	protected boolean canExit() {
		return true;
	}

	@Override
	public void handleReceiver(Context context, String action, Intent intent) {
		super.handleReceiver(context, action, intent);
		if( RalvazoAction.ACTION_IMAGE_DOWNLOAD.equals(action)) {
			String type = intent.getStringExtra(Consts.EXTRA_IMAGE_TYPE);
			if(Consts.IMAGE_TYPE_NAV_BAR.equals(type)) {
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				if(fragments != null) {
					for(Fragment fragment : fragments) {
						// Only the first visible fragment decides the bar theme; since one tab is
						// shown at a time, that is the current page.
						if(!fragment.isHidden()) {
							initNavbar(mNavigationBar, fragment instanceof NewsFragment || fragment instanceof GetListFragment);
							break;
						}
					}
				}
			}
		}
	}

}
