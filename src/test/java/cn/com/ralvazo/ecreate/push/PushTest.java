/*
 * Checks what the app does with the broadcasts the push SDK sends for a notification. An opened
 * notification starts LauncherActivity in a new task. That launcher either runs the normal launch
 * and then opens the pushed item, or, when the home screen is already up, finishes and passes the
 * item on at once. A notification received while the app runs shows a confirm dialog instead. The
 * item is a JSON extra: newsType "0" with a newsId opens NewsDetailActivity, and newsType "1" with
 * a newsURL opens UrlActivity.
 */
package cn.com.ralvazo.ecreate.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.LauncherActivity;
import cn.com.ralvazo.ecreate.activity.NewsDetailActivity;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeTabActivity;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTestSupport {

    private static final String NEWS = "{\"newsType\":\"0\",\"newsId\":\"101\"}";
    private static final String LINK = "{\"newsType\":\"1\",\"newsURL\":\"http://127.0.0.1:18080/notice.html\"}";

    /** Sends the broadcast that the push SDK sends for a notification. */
    private void push(String action, String alert, String json) {
        Intent intent = new Intent(action);
        // Category and package are both the app's own, so only this app's receivers get the
        // broadcast.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        // The notification id only has to be present; 7 has no further role.
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, json);
        app.sendBroadcast(intent);
        waitUntil(() -> true);
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void anOpenedPushLaunchesTheAppWhichThenOpensTheNews() {
        // A last version is stored and the first splash config removed before the push, so the
        // launcher's next step is the home screen, as asserted below.
        SPUtils.setLastAppVersion(app, "1");
        cms.splash().remove(0);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "公园开放", NEWS);
        Intent launcher = nextStarted();
        assertEquals(LauncherActivity.class.getName(), className(launcher));
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        launch(LauncherActivity.class, launcher);
        // The launcher starts the home screen only later, so this waits for the start instead of
        // reading it at once.
        Intent home = waitForStarted();
        assertEquals(HomeTabActivity.class.getName(), className(home));
        launch(HomeTabActivity.class, home);
        // The news item from the push reaches HomeTabActivity, which opens NewsDetailActivity
        // right after it launches.
        Intent news = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), className(news));
        NewsDetailActivity detail = launch(NewsDetailActivity.class, news);
        // The expected title is the news title, not the alert text, which shows the page loaded
        // news 101 rather than echoing the notification.
        waitUntil(() -> detail.findViewById(R.id.tv_navigation_title) != null
                && "城市公园今日开放".equals(((TextView) detail.findViewById(R.id.tv_navigation_title)).getText().toString()));
    }

    @Test
    public void anOpenedPushWhileRunningIsHandedOnAtOnce() {
        launch(HomeTabActivity.class, launchReturning());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", LINK);
        LauncherActivity launcher = launch(LauncherActivity.class, nextStarted());
        // With the home screen already running, the launcher finishes at once and starts
        // UrlActivity with the pushed newsURL.
        assertTrue(launcher.isFinishing());
        Intent url = nextStarted();
        assertEquals(UrlActivity.class.getName(), className(url));
        assertEquals("http://127.0.0.1:18080/notice.html", url.getStringExtra("url"));
    }

    @Test
    public void aPushReceivedWhileRunningAsksBeforeOpening() {
        launch(HomeTabActivity.class, launchReturning());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "公园开放", NEWS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("公园开放", ((TextView) dialog.findViewById(R.id.tv_confirm_msg)).getText().toString());
        assertEquals("打开新闻", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        // Nothing starts until the dialog's OK button is clicked.
        assertEquals(null, nextStarted());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(NewsDetailActivity.class.getName(), className(nextStarted()));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "通知", LINK);
        // Cancel closes the second dialog without opening the link.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(null, nextStarted());
    }
}
