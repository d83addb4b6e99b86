/*
 * Checks what the list and web pages on the home tabs load, and how the subscribe list opens a
 * category. `openTab` launches the tab home once per test and reuses it for later tabs. It waits
 * until the fragment tagged with the page name and index has a view. The loaded URL of each page's
 * WebView is then compared with URLs built by UrlUtils.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeChildActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeTabActivity;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.UserInfo;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.AccountUtils;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.JsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class ListPagesTest extends AppTestSupport {

    private HomeTabActivity home;

    /** Taps the bottom tab and answers its page's view; tags join the page's name and index. */
    private View openTab(int index, String name) {
        // The home activity is launched on the first call only, so later calls in the same test
        // click tabs in that same activity.
        if (home == null) {
            home = launch(HomeTabActivity.class, launchReturning());
        }
        ((ViewGroup) home.findViewById(R.id.lilay_bottom_tab)).getChildAt(index).performClick();
        // A one-element array lets the lambda hand the found view back out.
        View[] page = new View[1];
        waitUntil(() -> {
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(name + index);
            // The wait ends only once the fragment exists and its view has been created.
            return (page[0] = fragment == null ? null : fragment.getView()) != null;
        });
        return page[0];
    }

    private static WebView webViewIn(View page, int id) {
        // The refreshable WebView sits inside a pull-to-refresh wrapper that has the layout id.
        return (WebView) ((PullToRefreshBase<?>) page.findViewById(id)).getRefreshableView();
    }

    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void getListAndUrlPagesLoadTheirPagesAndAPullReloads() {
        WebView archive = webViewIn(openTab(7, "归档"), R.id.wv_get_list);
        // The page at tab 7 loads the home page URL built for id "5".
        assertEquals(UrlUtils.createHomePageUrl(app, "5"), loaded(archive));

        View about = openTab(6, "关于");
        WebView web = webViewIn(about, R.id.wv_home_url);
        assertEquals("http://127.0.0.1:18080/about.html", loaded(web));
        // The view loads a blank page first, so the URL seen after the pull can only come from the
        // reload.
        web.loadUrl("about:blank");
        pullDown((PullToRefreshBase<?>) about.findViewById(R.id.wv_home_url));
        assertEquals("http://127.0.0.1:18080/about.html", loaded(web));
    }

    @Test
    public void collectionPageNamesTheUserOnlyWhenLoggedIn() {
        String anonymous = loaded(webViewIn(openTab(2, "收藏"), R.id.wv_collect));
        assertEquals(UrlUtils.createColUrl(app), anonymous);
        Uri uri = Uri.parse(anonymous);
        // Without a login, the collect URL names only the device, with no userId parameter.
        assertEquals(CommonUtils.getDeviceId(app), uri.getQueryParameter("devId"));
        assertEquals(null, uri.getQueryParameter("userId"));

        // After a user with the id u9 is saved, a newly opened collect page adds userId=u9.
        AccountUtils.saveUserInfo(app, JsonUtils.fromJson("{\"userVo\":{\"userId\":\"u9\"}}", UserInfo.class));
        HomeChildActivity.startMe(app, "收藏", PageType.Collect);
        HomeChildActivity child = launch(HomeChildActivity.class, nextStarted());
        String mine = loaded(webViewIn(child.findViewById(R.id.fralay_content), R.id.wv_collect));
        assertEquals("u9", Uri.parse(mine).getQueryParameter("userId"));
    }

    @Test
    public void subscribePageListsSubscribedCategoriesAndOpensOne() {
        openTab(0, "新闻");
        Model.subscribeCategory(app, new Recorder(), "12");
        View page = openTab(1, "订阅");
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_subscribe)).getRefreshableView();
        // After category 12 is subscribed, the adapter holds three rows, and row 1 reads "本地".
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
        assertEquals("本地", ((TextView) list.getChildAt(1).findViewById(R.id.tv_category_name)).getText());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted();
        assertEquals(UrlActivity.class.getName(), open.getComponent().getClassName());

        UrlActivity activity = launch(UrlActivity.class, open);
        assertEquals("本地", ((TextView) activity.findViewById(R.id.tv_navigation_title)).getText());
        WebView web = webViewIn(activity.findViewById(R.id.fralay_content), R.id.wv_home_url);
        // The opened category loads the home page URL built for id "12".
        assertEquals(UrlUtils.createHomePageUrl(app, "12"), loaded(web));
        activity.findViewById(R.id.btn_navigation_left).performClick();
        assertTrue(activity.isFinishing());
        // The back button finishes only the UrlActivity, and the tab home stays open.
        assertFalse(home.isFinishing());
    }
}
