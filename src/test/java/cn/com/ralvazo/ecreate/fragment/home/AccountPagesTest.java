/*
 * Exercises the account page, the setting page and screen, the font size list, the account details
 * screen and the drawer menu, as each follows the login state. Login is simulated by saving a
 * parsed UserInfo and sending the matching local broadcast; the pages update on that broadcast.
 * Logout goes through a confirmation dialog, and the tests wait for the pages to show the
 * logged-out prompt again. Each test calls `launchReturning` first, so the settings are loaded
 * before any page is opened.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AccountActivity;
import cn.com.ralvazo.ecreate.activity.FontSizeSettingActivity;
import cn.com.ralvazo.ecreate.activity.SettingActivity;
import cn.com.ralvazo.ecreate.activity.account.LoginActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeChildActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeDrawerActivity;
import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.dialog.LoadingDialog;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.UserInfo;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.FontSize;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.AccountUtils;
import cn.com.ralvazo.ecreate.utils.AppConfig;
import cn.com.ralvazo.ecreate.utils.CommonUtils;
import cn.com.ralvazo.ecreate.utils.JsonUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class AccountPagesTest extends AppTestSupport {

    /**
     * A user with the id u7, mobile user name, nick "阿明" and an empty avatar URL, in the JSON
     * shape that UserInfo parses.
     */
    private static final String USER = "{\"userVo\":{\"userId\":\"u7\",\"userName\":\"13800000007\"},"
            + "\"userClobs\":{\"nickName\":\"阿明\",\"faceUrl\":\"\"}}";

    private HomeChildActivity openPage(String title, PageType type) {
        HomeChildActivity.startMe(app, title, type);
        return launch(HomeChildActivity.class, nextStarted());
    }

    /**
     * Saving the user alone does not change pages that are already showing; the broadcast is what
     * makes them refresh.
     */
    private void logInAndBroadcast(String action) {
        AccountUtils.saveUserInfo(app, JsonUtils.fromJson(USER, UserInfo.class));
        broadcast(action);
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(RalvazoAction.getAction(app, action)));
        // The condition is true at once; the call still lets the work queued by the broadcast run
        // before the caller reads the views.
        waitUntil(() -> true);
    }

    private static void confirm() {
        // Taps OK on the most recent dialog, the logout confirmation, and checks that the dialog
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountPageFollowsTheLoginStateAndOpensItsEntries() {
        launchReturning();
        HomeChildActivity page = openPage("我的", PageType.UserCenter);
        // Logged out, the nick shows a login prompt and the avatar opens LoginActivity.
        assertEquals("点击登录", text(page, R.id.tv_nick));
        page.findViewById(R.id.iv_avatar).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logInAndBroadcast("REGIST");
        assertEquals("阿明", text(page, R.id.tv_nick));
        // Logged in, the avatar asks to confirm a logout instead.
        page.findViewById(R.id.iv_avatar).performClick();
        confirm();
        assertFalse(CommonUtils.isLogin(app));
        waitUntil(() -> "点击登录".equals(text(page, R.id.tv_nick)));

        page.findViewById(R.id.click_collect).performClick();
        Intent collect = nextStarted();
        assertEquals(HomeChildActivity.class.getName(), collect.getComponent().getClassName());
        // The collect and subscribe entries reopen HomeChildActivity and pass the page type's
        // iconType in the "page" extra.
        assertEquals(PageType.Collect.iconType(), collect.getStringExtra("page"));
        page.findViewById(R.id.click_sub).performClick();
        assertEquals(PageType.Subscribe.iconType(), nextStarted().getStringExtra("page"));
    }

    @Test
    public void settingPageSwitchesClearsTheCacheAndFollowsTheLoginState() throws Exception {
        launchReturning();
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A file of 2 * 1024 * 1024 bytes is shown as "2.0M", so the size is given in units of
            // 1024 * 1024 bytes with one decimal.
            out.write(new byte[2 * 1024 * 1024]);
        }
        HomeChildActivity page = openPage("设置", PageType.Setting);
        assertEquals("1.0", text(page, R.id.tv_version));
        assertEquals("2.0M", text(page, R.id.tv_cache));

        page.findViewById(R.id.cb_no_image).performClick();
        assertTrue(AppConfig.noImageIsOpen(app));
        // The push switch changes both the stored setting and the JPush stopped state, and a
        // second click turns them back.
        page.findViewById(R.id.cb_push).performClick();
        assertFalse(AppConfig.pushIsOpen(app));
        assertTrue(JPushInterface.isPushStopped(app));
        page.findViewById(R.id.cb_push).performClick();
        assertFalse(JPushInterface.isPushStopped(app));

        // Clearing runs behind a LoadingDialog that closes when it is done; the file is deleted
        // and the size then shows "0.0M".
        page.findViewById(R.id.relay_cache).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cached.exists());
        waitUntil(() -> "0.0M".equals(text(page, R.id.tv_cache)));

        // The login and logout buttons swap visibility with the login state.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_logout).getVisibility());
        logInAndBroadcast("LOGIN");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_logout).getVisibility());
        page.findViewById(R.id.relay_account).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        page.findViewById(R.id.btn_logout).performClick();
        waitUntil(() -> page.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        assertFalse(CommonUtils.isLogin(app));
    }

    @Test
    public void settingScreenRowsToggleAndTheChosenFontSizeReachesThePages() {
        launchReturning();
        SettingActivity settings = launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relay_push).getVisibility());
        // Clicking a whole row toggles its checkbox and the stored setting.
        settings.findViewById(R.id.relay_no_image).performClick();
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_no_image)).isChecked());
        assertTrue(AppConfig.noImageIsOpen(app));
        settings.findViewById(R.id.relay_push).performClick();
        assertFalse(AppConfig.pushIsOpen(app));

        settings.findViewById(R.id.relay_font_size).performClick();
        FontSizeSettingActivity fonts = launch(FontSizeSettingActivity.class, nextStarted());
        ListView list = (ListView) fonts.findViewById(R.id.lv_font_size);
        // The list has five font sizes, and the stored size's ordinal is also the row that shows
        // the tick.
        waitUntil(() -> list.getChildCount() == 5);
        int current = AppConfig.getFontSize(app).ordinal();
        assertEquals("the server's size 1 is the medium size", FontSize.M.ordinal(), current);
        assertEquals(View.VISIBLE, list.getChildAt(current).findViewById(R.id.iv_yes).getVisibility());
        // Choosing row 4 stores XL, and home page URLs then carry fontSize=1.28.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals(FontSize.XL, AppConfig.getFontSize(app));
        assertTrue(UrlUtils.createHomePageUrl(app, "11").endsWith("fontSize=1.28"));
        // An empty base_font_size in a reloaded app setting reads as 1.0, yet the list keeps the
        // user's choice of row 4 ticked.
        cms.appSetting().getAsJsonObject("clob").addProperty("base_font_size", "");
        Recorder recorder = new Recorder();
        Model.loadAppSetting(app, recorder);
        recorder.waitFor(1);
        assertEquals("an empty size counts as none", 1.0f, ConfigModel.getFontSize(), 0f);
        waitUntil(() -> list.getChildAt(4).findViewById(R.id.iv_yes).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list.getChildAt(current).findViewById(R.id.iv_yes).getVisibility());

        AccountUtils.saveUserInfo(app, JsonUtils.fromJson(USER, UserInfo.class));
        AccountActivity.startMe(app);
        AccountActivity account = launch(AccountActivity.class, nextStarted());
        assertEquals("ecreate", text(account, R.id.tv_navigation_title));
        // The selected gender is shown by a disabled row; female is selected until male is
        // clicked, and then the two swap.
        assertFalse("female by default", account.findViewById(R.id.lilay_female).isEnabled());
        account.findViewById(R.id.lilay_male).performClick();
        assertFalse(account.findViewById(R.id.lilay_male).isEnabled());
        assertTrue(account.findViewById(R.id.lilay_female).isEnabled());
    }

    @Test
    public void drawerMenuShowsTheUserAfterLoginAndThePromptAfterLogout() {
        cms.appSetting().getAsJsonObject("clob").addProperty("app_theme", "2");
        HomeDrawerActivity home = launch(HomeDrawerActivity.class, launchReturning());
        // The drawer's user name view may appear some time after the activity is launched, so the
        // test waits for it.
        waitUntil(() -> home.findViewById(R.id.tv_username) != null);
        logInAndBroadcast("LOGIN");
        assertEquals("阿明", text(home, R.id.tv_username));

        // Clicking the user name while logged in asks to confirm a logout.
        home.findViewById(R.id.tv_username).performClick();
        confirm();
        waitUntil(() -> "点击登录".equals(text(home, R.id.tv_username)));
        assertFalse(CommonUtils.isLogin(app));
    }
}
