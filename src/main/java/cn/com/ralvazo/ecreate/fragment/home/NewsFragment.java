/*
 * Shows a news screen where each loaded category becomes both a tab in a horizontal strip and a
 * ViewPager page holding a pull-to-refresh WebView. After the activity is created it asks Model
 * for the category list of the parent id taken from the arguments, and the success message goes to
 * refreshCategory. That method rebuilds the tabs, the edit grid's data and a fresh NewsAdapter,
 * then reselects the previous page. The sort icon toggles an animated drag-to-reorder grid, and
 * closing it saves a changed order and rebuilds everything. The categories list is shared by the
 * fragment and the adapter, and lifecycle callbacks are forwarded to the adapter's live WebViews.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.adapter.CategoryOrderAdapter;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.TimeUitls;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.itemtouchhelper.OnStartDragListener;
import cn.com.ralvazo.ecreate.widget.itemtouchhelper.SimpleItemTouchHelperCallback;
import cn.com.ralvazo.ecreate.widget.webview.BasicWebViewClient;
import cn.com.ralvazo.ecreate.widget.webview.WebViewJs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻页
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        OnStartDragListener, CategoryOrderAdapter.OnClickCategoryListener{

    private ViewPager mVpNews;
    private ImageView mIvEditCategory;
    private ImageView mIvSortCategory;
    private LinearLayout mCategoryRoot;
    private HorizontalScrollView mCategoryView;
    private RecyclerView mRvEditCategory;
    private View mDragTipView;

    /**
     * Page to reselect after a rebuild, clamped to the size of the new list.
     */
    private int mLastPageIndex;
    /**
     * Shared with NewsAdapter, whose getCount and getItem read it directly; refreshCategory
     * replaces the reference rather than editing the list.
     */
    private List<Category>categories = new ArrayList<>();
    private NewsAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private CategoryOrderAdapter mCategoryAdatper;

    /**
     * Guards open and close so a repeated call in the same state does nothing.
     */
    private boolean isOpenedEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mCategoryRoot = (LinearLayout) view.findViewById(R.id.lilay_category);
        mVpNews = (ViewPager) view.findViewById(R.id.vp_news);
        mRvEditCategory = (RecyclerView) view.findViewById(R.id.rv_edit_categorys);
        mIvEditCategory = (ImageView) view.findViewById(R.id.iv_bg_edit_categorys);
        mIvSortCategory = (ImageView) view.findViewById(R.id.iv_category_set);
        mCategoryView = (HorizontalScrollView) view.findViewById(R.id.hsv_categorys);
        mDragTipView = view.findViewById(R.id.lilay_drag_tip);
        mIvSortCategory.setOnClickListener(this);
        // The fragment listens for page changes so it can highlight the matching tab; the adapter
        // registers separately for loading.
        mVpNews.addOnPageChangeListener(this);
        initRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result comes back through handleMessage as GET_CATEGORYLIST_SUCCESS, which then
        // builds tabs and pages.
        Model.loadCategoryList(getContext(), mHandler, getParentCid(), false);
    }

    /**
     * Reads the parent category id from the "categoryUrl" argument, so the fragment must be
     * created with arguments; a missing key yields null.
     */
    String getParentCid() {
        return getArguments().getString("categoryUrl");
    }

    /**
     * Sets up a four-column grid whose items can be dragged; the fragment is passed as both drag
     * and click listener, so onStartDrag and onClickCategory land here.
     */
    private void initRecyclerView() {
        mCategoryAdatper = new CategoryOrderAdapter(getContext(), this, this);

        mRvEditCategory.addItemDecoration(new RecyclerView.ItemDecoration() {});
        mRvEditCategory.setAdapter(mCategoryAdatper);
        mRvEditCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));

        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mCategoryAdatper));
        mItemTouchHelper.attachToRecyclerView(mRvEditCategory);
    }

    private void refreshCategory(List<Category> categoryList) {
        // A null or empty list is ignored and the current pages stay as they are.
        if (categoryList != null && !categoryList.isEmpty()) {
            // Example: viewing item 5 when the new list has 3 entries clamps to index 2.
            mLastPageIndex = Math.min(mVpNews.getCurrentItem(), categoryList.size() - 1);
            categories = categoryList;
            // While the edit grid is visible its adapter keeps its own list, so an in-progress
            // reorder is not overwritten.
            if (mRvEditCategory.getVisibility() != View.VISIBLE) {
                mCategoryAdatper.setData(categoryList);
            }
            refresthCategoryTab();
            // The old adapter's WebViews are destroyed and its listener removed before the
            // replacement is registered, so only one adapter reacts to scroll states.
            if (mAdapter != null) mAdapter.onDestory();
            mVpNews.removeOnPageChangeListener(mAdapter);
            mAdapter = new NewsAdapter();
            mVpNews.setAdapter(mAdapter);
            mVpNews.addOnPageChangeListener(mAdapter);
            //两次 post，等 ViewPager 完成布局后再恢复之前选中的页
            mVpNews.post(new Runnable() {
                @Override
                public void run() {
                    mVpNews.post(new Runnable() {
                        @Override
                        public void run() {
                            // Tabs are highlighted by calling onPageSelected directly; this needs
                            // the tab views built above, since it looks up a tab tagged with this
                            // index.
                            onPageSelected(mLastPageIndex);
                            mVpNews.setCurrentItem(mLastPageIndex, false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Rebuilds the tab strip from categories; each tab is tagged with its index, which
     * onPageSelected later matches.
     */
    private void refresthCategoryTab() {
        final int len = categories == null ? 0 : categories.size();
        mCategoryRoot.removeAllViews();
        for (int i = 0; i < len; i++) {
            final Category category = categories.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_small);
            mCategoryRoot.addView(createCategoryItem(i, category.getCategoryName()), lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) mAdapter.onResume();
    }

    @Override
    public void onPause() {
        if (mAdapter != null) mAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees every WebView still held by the adapter.
        if (mAdapter != null) mAdapter.onDestory();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is handled; showing the fragment again triggers no reload.
        if (hidden && mAdapter != null) {
            mAdapter.onHide();
        }
    }

    /**
     * Supplies one WebView page per category and listens for scroll state to load the current page
     * once scrolling settles.
     */
    class NewsAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
        /**
         * Holds only the pages that are currently instantiated, keyed by position; lifecycle loops
         * iterate it.
         */
        Map<Integer, WebView> webViewMap = new HashMap<>();
        @Override
        public int getCount() {
            return categories.size();
        }

        /**
         * Returns null past the end of the list; callers here use the result directly, so
         * positions must stay within range.
         */
        public Category getItem(int position) {
            return position < categories.size() ? categories.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * False while the pager is dragging or settling, so pages created mid-scroll wait to be
         * loaded until the state returns to idle.
         */
        private boolean canRefreshUI = true;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflated page view is returned as the key object, which is why isViewFromObject
            // compares by identity.
            final View view = View.inflate(getContext(), R.layout.fragment_home_news_list, null);
            container.addView(view);
            PullToRefreshWebView pullWeb = (PullToRefreshWebView) view.findViewById(R.id.wv_home_news);
            UIKit.initPullView(pullWeb);
            WebView webView = pullWeb.getRefreshableView();
            webView.setBackgroundColor(Color.WHITE);
            initWebView(webView);
            pullWeb.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(),System.currentTimeMillis()));
            webViewMap.put(position, webView);
            webView.setWebChromeClient(new MyWebChromeClient(pullWeb));
            Category category = getItem(position);
            webView.setWebViewClient(new BasicWebViewClient(category.getCategoryId(), category.getCategoryName()));
            // Pages created during a scroll stay blank here and are loaded by
            // onPageScrollStateChanged.
            if (canRefreshUI) loadUrl(position);
            pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                    // Pull-down reloads the same page URL; MyWebChromeClient ends the refresh
                    // indicator when loading reaches 100.
                    loadUrl(position);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

                }
            });
            // The tag lets onHide find the category of each WebView.
            webView.setTag(category);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before destroying so later lifecycle loops never reach a
            // destroyed WebView.
            WebView webView = webViewMap.remove(position);
            container.removeView((View) object);
            if (webView != null) webView.destroy();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example: DRAGGING or SETTLING sets false; IDLE sets true and reloads the current
            // page, even if it was already loaded.
            canRefreshUI = state == ViewPager.SCROLL_STATE_IDLE;
            if (canRefreshUI) {
                int current = mVpNews.getCurrentItem();
                loadUrl(current);
            }

        }

        /**
         * Registers the WebViewJs bridge under its JS_NAME, enables JavaScript and DOM storage,
         * and turns off the cache so each load goes to the network.
         */
        void initWebView(WebView webView) {
            webView.addJavascriptInterface(new WebViewJs(webView), WebViewJs.JS_NAME);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        void loadUrl(int position) {
            // Skips loading once the fragment is detached from its context.
            if (getContext() == null) return;
            // Only pages that are currently instantiated can be loaded; other positions are
            // ignored.
            WebView wv = webViewMap.get(position);
            if (wv != null) {
                Category category = getItem(position);
                String url;
                // Type 3 categories carry their own URL; all others get a home page URL built from
                // the category id.
                if (category.getCategoryType() == 3) {
                    url = category.getClobUrl();
                } else {
                    url = UrlUtils.createHomePageUrl(getContext(), category.getCategoryId());
                }
                wv.loadUrl(url);
            }
        }

        public void onResume() {
            for (WebView webView : webViewMap.values()) {
                webView.onResume();
            }
        }

        public void onPause() {
            for (WebView webView : webViewMap.values()) {
                webView.onPause();
            }
        }

        /**
         * Leaves the adapter with no WebViews; refreshCategory replaces it with a new adapter.
         */
        public void onDestory() {
            for (WebView webView : webViewMap.values()) {
                webView.destroy();
            }
            webViewMap.clear();
        }

        /**
         * Reloads the URL of each type 3 page when the fragment is hidden; other pages are left as
         * they are.
         */
        public void onHide() {
            for (WebView webView : webViewMap.values()) {
               Category category = (Category) webView.getTag();
                if (category != null && category.getCategoryType() == 3) {
                    webView.loadUrl(category.getClobUrl());
                }
            }
        }

        /**
         * Ends the pull-to-refresh indicator and updates its label once progress reaches 100;
         * intermediate progress is ignored.
         */
        class MyWebChromeClient extends WebChromeClient{
            PullToRefreshWebView pullView;

            public MyWebChromeClient(PullToRefreshWebView pullView) {
                this.pullView = pullView;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pullView.onRefreshComplete();
                    pullView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(),System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Builds one tab; the index tag ties it to a pager position, and a click changes the page,
     * which in turn triggers onPageSelected.
     */
    private View createCategoryItem(final int index, String text) {
        TextView ret = new TextView(getContext());
        ret.setPadding(UIKit.getDimension(getResources(), 10), 0, UIKit.getDimension(getResources(), 10), 0);
        ret.setTextColor(UIKit.createColorState(getContext(), ContextCompat.getColor(getContext(), R.color.fontcolor_news_tabs), ConfigModel.getNavFontcolor()));
        ret.setText(text);
        ret.setTag(index);
        ret.setGravity(Gravity.CENTER);
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpNews.setCurrentItem(index);
            }
        });
        return ret;
    }

    /**
     * Toggles the edit grid based on isOpenedEdit.
     */
    public void clickEditCat() {
        if (isOpenedEdit) {
            closeCategoryEdit();
        } else {
            openCategoryEdit();
        }
    }

    /**
     * Hides the tab strip and shows the drag tip, then slides the grid down from one own height
     * above (Y from -1 to 0) over 300 ms while the backdrop fades in. The views become visible
     * when the animation starts, fillAfter keeps the end position, and the icon turns from 0 to
     * 180 degrees.
     */
    private void openCategoryEdit() {
        if (!isOpenedEdit) {
            isOpenedEdit = true;
            mCategoryView.setVisibility(View.GONE);
            mDragTipView.setVisibility(View.VISIBLE);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mRvEditCategory.setVisibility(View.VISIBLE);
                    mIvEditCategory.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            animation.setFillAfter(true);
            animation.setFillBefore(true);
            animation.setDuration(300);
            animation.setAnimationListener(listener);

            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(300);

            mRvEditCategory.startAnimation(animation);
            mIvEditCategory.startAnimation(anim);
            ObjectAnimator.ofFloat(mIvSortCategory, "Rotation", 0f, 180f).start();
        }
    }

    private void closeCategoryEdit() {
        if (isOpenedEdit) {
            isOpenedEdit = false;
            // The order is saved before the grid animates away; the grid is still visible during
            // the resulting refresh, so its adapter data is not reset.
            if (mCategoryAdatper.isChange()) {
                saveNewCategoryOrder(mCategoryAdatper.getCategoryList());
            }
            mCategoryView.setVisibility(View.VISIBLE);
            mDragTipView.setVisibility(View.GONE);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRvEditCategory.setVisibility(View.GONE);
                    mIvEditCategory.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            // Slides the grid up by its own height while the backdrop fades out; both are hidden
            // only at the end, and the icon completes the turn from 180 to 360 degrees.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            animation.setDuration(300);
            animation.setAnimationListener(listener);

            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);

            mRvEditCategory.startAnimation(animation);
            mIvEditCategory.startAnimation(anim);
            ObjectAnimator.ofFloat(mIvSortCategory, "Rotation", 180f, 360f).start();
        }
    }

    private void saveNewCategoryOrder(List<Category> categories) {
        // Builds a comma-joined name list for the debug log only, for example "A,B," with a
        // trailing comma.
        String s = "";
        for (Category c : categories) {
            s += c.getCategoryName() + ",";
        }
        LogUtils.d(LOG_TAG, "saveNewCategoryOrder=>" + s);
        // Persists the new order under the parent id, then rebuilds tabs and pages, keeping the
        // current index clamped to the new list.
        CategoryManager.getInstance().saveCategorys(getContext(), getParentCid(), categories);
        refreshCategory(categories);
    }

    @Override
    public void onClick(View v) {
        // Only the sort icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_category_set:
                clickEditCat();
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // The message object is cast to a category list; any other what value is handled only
            // by the base class.
            case WhatSet.GET_CATEGORYLIST_SUCCESS:
                refreshCategory((List<Category>) message.obj);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the selected tab by disabling it and re-enables the rest, then scrolls the strip to
     * the selected tab's left edge. A tab tagged with this position must exist, because curView is
     * used without a check.
     */
    @Override
    public void onPageSelected(int position) {
        int len = mCategoryRoot.getChildCount();
        View curView = null;
        for (int i = 0; i < len; i++) {
            View v = mCategoryRoot.getChildAt(i);
            if (v.getTag() instanceof Integer) {
                if (position == (int)v.getTag()) {
                    v.setEnabled(false);
                    curView = v;
                } else {
                    v.setEnabled(true);
                }
            }
        }
        mCategoryView.smoothScrollTo((int)curView.getX(), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the held row to ItemTouchHelper so dragging starts from the adapter's handle.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClickCategory(Category category) {
        // Looks up the tapped category by identity in the grid's current order. Example: after
        // moving it to index 2 the pager jumps to 2, and the save in closeCategoryEdit then
        // reselects index 2 in the new order, which is the tapped category.
        List<Category> cs = mCategoryAdatper.getCategoryList();
        for (int i=cs.size()-1; i>=0; i--) {
            if (category == cs.get(i)) {
                mVpNews.setCurrentItem(i);
                break;
            }
        }
        closeCategoryEdit();
    }

}
