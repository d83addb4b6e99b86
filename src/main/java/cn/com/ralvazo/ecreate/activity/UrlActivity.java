/*
 * Hosts a UrlFragment under a navigation bar titled from the intent. startMe packs the title, the
 * URL and an optional category id and name into extras. The activity passes them to the fragment
 * on first creation.
 */
package cn.com.ralvazo.ecreate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.fragment.home.UrlFragment;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

public class UrlActivity extends BaseActivity {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";
    static final String EXTRA_CATEGORY_ID = "categoryId";
    static final String EXTRA_CATEGORY_NAME = "categoryName";


    private NavigationBar mNavigationBar;

    public static void startMe(Context context, String title, String url) {
        // Short form with no category, so neither category extra is set.
        startMe(context, title, url, null, null);
    }

    public static void startMe(Context context, String title, String url, String categoryId, String categoryName) {
        Intent it = new Intent(context, UrlActivity.class);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_URL, url);
        // Empty or null category values are left out, so the fragment receives null for them.
        if (!TextUtils.isEmpty(categoryId)) {
            it.putExtra(EXTRA_CATEGORY_ID, categoryId);
        }
        if (!TextUtils.isEmpty(categoryName)) {
            it.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        }
        context.startActivity(it);
    }

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_child);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mNavigationBar = (NavigationBar) findViewById(R.id.nb_home_child);
        mNavigationBar.setTitleText(title);
        setBackButton(mNavigationBar);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // built only on first creation rather than over the restored one.
        if (null == savedInstanceState) {
            Fragment fm = UrlFragment.newInstance(title, getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_CATEGORY_ID), getIntent().getStringExtra(EXTRA_CATEGORY_NAME));
            // A null from newInstance leaves the content area empty.
            if (null != fm) {
                // Replaces whatever is in fralay_content and tags the fragment with its class's
                // simple name.
                getSupportFragmentManager().beginTransaction().replace(R.id.fralay_content, fm, fm.getClass().getSimpleName()).commit();
            }
        }
    }

}
