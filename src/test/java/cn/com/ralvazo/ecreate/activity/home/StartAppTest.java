/*
 * Exercises the start-up path from the launcher to a home screen, and the navigation inside that
 * home, under different server answers. Each test first edits the settings held by `cms`, then
 * launches an activity and drives it by clicking views. It follows each click through the intent
 * it starts, picked up by `nextStarted` or `waitForStarted`, and launches that intent's activity
 * in turn. Tests that launch the launcher more than once call `resetStatics` between launches, so
 * each launch starts from the current settings rather than from what an earlier launch left
 * behind.
 */
package cn.com.ralvazo.ecreate.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.GuideActivity;
import cn.com.ralvazo.ecreate.activity.LauncherActivity;
import cn.com.ralvazo.ecreate.activity.SettingActivity;
import cn.com.ralvazo.ecreate.fragment.home.AccountFragment;
import cn.com.ralvazo.ecreate.fragment.home.NewsFragment;
import cn.com.ralvazo.ecreate.fragment.home.SubscribeFragment;
import cn.com.ralvazo.ecreate.fragment.home.UrlFragment;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import org.junit.Test;

public class StartAppTest extends AppTestSupport {

    @Test
    public void launchReachesTabHomeWithOneTabPerPage() {
        // The class named by the returned intent's component shows which home screen the loaded
        // settings chose.
        Intent home = launchReturning();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());

        HomeTabActivity activity = launch(HomeTabActivity.class, home);
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.lilay_bottom_tab);
        // One child per page in the page list, so this count follows the page list served in this
        // setup.
        assertEquals(8, tabs.getChildCount());
        // A selected tab is shown by disabling it rather than by a separate selected state.
        assertFalse("first tab selected", tabs.getChildAt(0).isEnabled());
        assertEquals("新闻", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab_text)).getText());
        // Fragment tags join the page title and its index, so the page "新闻" at index 0 gets the
        // tag "新闻0".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("新闻0") instanceof NewsFragment);

        activity.findViewById(R.id.btn_navigation_right).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabClicksShowEachPageAndReuseACachedOne() {
        HomeTabActivity activity = launch(HomeTabActivity.class, launchReturning());
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.lilay_bottom_tab);

        tabs.getChildAt(1).performClick();
        // The new fragment may not be attached when the click returns, so the test waits for its
        // tag before reading it.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("订阅1") != null);
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag("新闻0");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("订阅1") instanceof SubscribeFragment);
        // Switching tabs hides the previous fragment instead of removing it, which keeps it in the
        // fragment manager for later reuse.
        assertTrue("the first page is hidden behind the new one", news.isHidden());
        assertTrue(tabs.getChildAt(0).isEnabled());
        assertFalse(tabs.getChildAt(1).isEnabled());
        assertEquals("订阅", ((TextView) activity.findViewById(R.id.tv_navigation_title)).getText());

        tabs.getChildAt(0).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("订阅1").isHidden());
        // assertSame proves that going back shows the cached instance rather than a newly created
        // fragment.
        assertSame(news, activity.getSupportFragmentManager().findFragmentByTag("新闻0"));
        assertFalse(news.isHidden());
    }

    @Test
    public void drawerThemeReachesDrawerHomeAndItsMenuOpensChildPages() {
        // "app_theme" set to "2" inside the "clob" object of the app setting selects the drawer
        // home instead of the tab home.
        cms.appSetting().getAsJsonObject("clob").addProperty("app_theme", "2");
        Intent home = launchReturning();
        assertEquals(HomeDrawerActivity.class.getName(), home.getComponent().getClassName());

        HomeDrawerActivity activity = launch(HomeDrawerActivity.class, home);
        // The drawer home tags its first page with the page title plus "_parent".
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("新闻_parent") != null);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.dl_home_drawer);
        activity.findViewById(R.id.btn_navigation_right).performClick();
        // The drawer may open with an animation, so the check repeats until it reports the right
        // drawer as open.
        waitUntil(() -> drawn(drawer).isDrawerOpen(Gravity.RIGHT));

        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.lilay_menu);
        // The first page is shown on the home screen itself, so the menu lists the other seven
        // pages; index 6 is the last of them.
        assertEquals("the pages after the first", 7, menu.getChildCount());
        TextView last = (TextView) menu.getChildAt(6).findViewById(R.id.tv_menu_text);
        assertEquals("归档", last.getText());
        // Menu text takes the theme's side font colour.
        assertEquals(ConfigModel.getTheme().getSideFontcolor(), last.getCurrentTextColor());

        // Entry 5 opens its page in a new HomeChildActivity and closes the drawer.
        menu.getChildAt(5).performClick();
        Intent child = waitForStarted();
        waitUntil(() -> !drawn(drawer).isDrawerOpen(Gravity.RIGHT));
        HomeChildActivity page = launch(HomeChildActivity.class, child);
        assertEquals("关于", ((TextView) page.findViewById(R.id.tv_navigation_title)).getText());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fralay_content) instanceof UrlFragment);
    }

    @Test
    public void childPageByTypeShowsItsFragmentAndTheAccountPageGetsSettings() {
        // The returned intent is ignored; the call runs the start-up so the page settings are
        // loaded before a child page is built.
        launchReturning();
        HomeChildActivity.startMe(app, "我的", PageType.UserCenter);
        HomeChildActivity page = launch(HomeChildActivity.class, nextStarted());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fralay_content) instanceof AccountFragment);
        page.findViewById(R.id.btn_navigation_right).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The left navigation button finishes the child page.
        page.findViewById(R.id.btn_navigation_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void firstRunShowsTheGuideAndItsButtonStoresTheVersion() throws Exception {
        cms.splash().remove(0);
        // This test stores no last app version before the launch, which is why the launcher goes
        // to the guide.
        launch(LauncherActivity.class, null);
        Intent guide = waitForStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = launch(GuideActivity.class, guide);
        // The guide has three pages and one indicator child per page.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_guide)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.lilay_indicator)).getChildCount());
        activity.findViewById(R.id.btn_enter_home).performClick();
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The enter button stores the package's current version code as a string, here "1".
        assertEquals("1", SPUtils.getLastAppVersion(app));

        // Static state left by the previous launch is cleared, so this launch has to load
        // everything again.
        resetStatics();
        launch(LauncherActivity.class, null);
        assertEquals(HomeTabActivity.class.getName(), waitForStarted().getComponent().getClassName());

        // Raising the version code to 2 makes it differ from the stored "1", which the launcher
        // treats as an upgrade.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        resetStatics();
        launch(LauncherActivity.class, null);
        assertEquals("an upgrade shows the guide again", GuideActivity.class.getName(),
                waitForStarted().getComponent().getClassName());
    }

    @Test
    public void offlineAppStaysOnTheLauncherWithItsNote() {
        // "appState" 2 at the top level of the app setting keeps the launcher open and shows a
        // note.
        cms.appSetting().addProperty("appState", 2);
        LauncherActivity activity = launch(LauncherActivity.class, null);
        TextView error = (TextView) activity.findViewById(R.id.tv_error);
        // Waiting for both the note and the loaded page list makes sure loading has finished, so
        // the null from `nextStarted` means no start rather than a start that has not yet
        // happened.
        waitUntil(() -> error.getText().length() > 0 && ConfigModel.getPageList() != null);
        assertEquals("系统维护中，请稍后再试", error.getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void emptyPageListStaysOnTheLauncherWithAToast() {
        // Storing version "1" skips the guide, so an empty page list is the only thing that keeps
        // the launcher open.
        SPUtils.setLastAppVersion(app, "1");
        while (cms.pages().size() > 0) {
            cms.pages().remove(0);
        }
        LauncherActivity activity = launch(LauncherActivity.class, null);
        waitUntil(() -> toastText(activity) != null);
        assertEquals("无可访问页面。", toastText(activity));
        assertNull(nextStarted());
    }

    @Test
    public void homeIsReachedWhicheverFirstAnswerComesLast() throws Exception {
        // Each half delays one of the two first answers by 600 ms so that it arrives after the
        // other; home must be reached in either order.
        cms.delay("appSetting.do", 600);
        assertEquals(HomeTabActivity.class.getName(), launchReturning().getComponent().getClassName());

        resetStatics();
        // `cms.reset` is called, presumably to clear the first delay, so that only the icon list
        // answer is late in this half.
        cms.reset();
        cms.delay("iconList.do", 600);
        assertEquals(HomeTabActivity.class.getName(), launchReturning().getComponent().getClassName());
    }
}
