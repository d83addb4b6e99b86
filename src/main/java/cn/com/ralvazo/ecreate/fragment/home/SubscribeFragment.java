/*
 * Lists the categories the user has subscribed to in a pull-to-refresh list and opens a tapped
 * category in UrlActivity, with a home-page URL built from its id. Each resume and each pull-down
 * call Model.loadSubscribe with the fragment's handler. Its replies come back as messages to
 * handleMessage, which swaps in the new list and stops the spinner. CategoryAdapter reads
 * mCategories directly, so replacing the list and notifying is all a reload needs.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.utils.TimeUitls;
import cn.com.ralvazo.ecreate.utils.UIKit;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mPullListView;

    private CategoryAdapter mAdapter;

    /**
     * Starts empty so the adapter shows zero rows before the first reply; onLoad replaces the
     * reference rather than filling this list.
     */
    private List<Category> mCategories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_subscribe);

        // Applies the app's shared pull-view setup before this screen's own divider and listener
        // settings.
        UIKit.initPullView(mPullListView);

        // Zero height and a transparent drawable together remove the separators between category
        // rows.
        mPullListView.getRefreshableView().setDividerHeight(0);
        mPullListView.getRefreshableView().setDivider(new ColorDrawable(0));
        mPullListView.setOnRefreshListener(this);

        mAdapter = new CategoryAdapter(inflater);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count one row before the first category, so position 0 is
                // skipped and position n maps to element n - 1; e.g. with three categories,
                // positions 1 to 3 open them and anything else is ignored.
                if (position > 0 && (position - 1) < mCategories.size()) {
                    Category category = mCategories.get(position - 1);
                    // The category's name is passed both as the screen title and with its id, next
                    // to the URL built from that id.
                    if (category != null)
                        UrlActivity.startMe(getContext(), category.getCategoryName(), UrlUtils.createHomePageUrl(getContext(), category.getCategoryId()), category.getCategoryId(), category.getCategoryName());
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posted twice so setRefreshing runs after the list has finished layout; setRefreshing
        // only shows the header, so the reload on every resume is started here.
        mPullListView.post(new Runnable() {
            @Override
            public void run() {
                mPullListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullListView.setRefreshing();
                        onPullDownToRefresh(mPullListView);
                    }
                });
            }
        });
    }

    /**
     * 请求已订阅栏目
     */
    private void requestSubscribe() {
        Model.loadSubscribe(getContext(), mHandler);
    }


    private void onLoad(List<Category> categories) {
        // The adapter's getCount and getItem read this field, so the new list is shown after the
        // notify.
        mCategories = categories;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // VIEW_SUBSCRIBE_SUCCESS carries the loaded category list; REQUEST_COMPLETE ends the
            // refresh spinner. These message codes come from Model.loadSubscribe.
            case WhatSet.VIEW_SUBSCRIBE_SUCCESS:
                onLoad((List<Category>) message.obj);
                break;
            case WhatSet.REQUEST_COMPLETE:
                mPullListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestSubscribe();
        // The last-updated label is stamped with the time the request starts, not when its reply
        // arrives.
        mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUitls.lastLoadTime(getContext(), System.currentTimeMillis()));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Inflates one item_sub_category row per category, reusing recycled rows, and shows the
     * category name.
     */
    class CategoryAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CategoryAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Category getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled one to reuse.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_sub_category, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_category_name);
            Category category = getItem(position);
            // A null category leaves the row's text as it was, which on a recycled row is the
            // earlier category's name.
            if (category != null)
                tv.setText(category.getCategoryName());
            return convertView;
        }
    }
}
