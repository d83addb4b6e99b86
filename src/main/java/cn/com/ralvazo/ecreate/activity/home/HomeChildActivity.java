/*
 * Secondary screen that shows one home page's fragment under a navigation bar with a back button.
 * Callers describe the page either by its index in ConfigModel's page list or by a title plus a
 * PageType icon type string. initializationView turns whichever was given into a title and a
 * fragment class. It adds the fragment on a fresh start, and adds a settings button when the page
 * is the account fragment.
 */
package cn.com.ralvazo.ecreate.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.SettingActivity;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.fragment.home.AccountFragment;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 主页子页面Activity
 */
public class HomeChildActivity extends BaseActivity {

    static final String  EXTRA_PAGE = "page" ;
    static final String  EXTRA_TITLE = "title" ;
    static final String EXTRA_PAGE_INDEX = "pageindex";

    private NavigationBar mNavigationBar;
    private PageElement mPage;


    public static void startMe(Context context,PageElement page){
        Intent intent = new Intent(context, HomeChildActivity.class);
        // Passing the index rather than the element keeps the extra a plain int;
        // initializationView looks the page up again with ConfigModel.getPage.
        intent.putExtra(EXTRA_PAGE_INDEX, ConfigModel.getPageIndex(page));
        context.startActivity(intent);
    }

    public static void startMe(Context context,String title,PageType page){
        Intent intent = new Intent(context, HomeChildActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PAGE, page.iconType());
        context.startActivity(intent);
    }

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        // -1 marks the title-and-type launch, which leaves mPage null and selects the other
        // branches below.
        int pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, -1);
        if(pageIndex >= 0) {
            mPage = ConfigModel.getPage(pageIndex);
        }
        setContentView(R.layout.activity_home_child);
        mNavigationBar = (NavigationBar) findViewById(R.id.nb_home_child);
        setBackButton(mNavigationBar);

        String title = mPage != null ? mPage.getIconName() : getIntent().getStringExtra(EXTRA_TITLE);
        Class<? extends BaseFragment> fragmentCls = null;
        mNavigationBar.setTitleText(title);
        if(mPage != null) {
            fragmentCls = PageType.getFClass(mPage);
        } else {
            String page = getIntent().getStringExtra(EXTRA_PAGE);
            PageType pageType = PageType.valueOfType(page);
            fragmentCls = pageType.fragmentclass();
        }
        if(savedInstanceState == null ) {
            Fragment fragment;
            if(mPage != null) {
                fragment = BaseFragment.newInstance(fragmentCls, mPage.getIconName());
                // categoryUrl is added to the fragment's arguments after creation, so this relies
                // on newInstance having set an arguments Bundle.
                fragment.getArguments().putString("categoryUrl", mPage.getCategoryUrl());
            } else {
                fragment = BaseFragment.newInstance(fragmentCls, title);
            }
            // A null fragment means nothing is added and the content frame stays empty.
            if(fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fralay_content, fragment, fragment.getClass().getSimpleName()).commit();
            }
        }
        // This is an identity comparison on the class, so only exactly AccountFragment gets the
        // settings button.
        if(fragmentCls == AccountFragment.class) {
            mNavigationBar.setRightButton(R.drawable.set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeChildActivity.this,SettingActivity.class));
                }
            });
        }
    }
}
