/*
 * Tests the news screens against the server that AppTestSupport starts before each test. The open
 * helper gets the app past the launcher, asks NewsUtils which activity a news type opens and
 * launches that intent by hand. It then waits for results that the app posts to the main looper.
 * Tests cover the loaded URL, titles, the subscribe and collect toggles with their toasts, the
 * comment flow, picture paging, sharing and track tags. NewsBottomHandler is also driven directly,
 * with a layout that lacks most of its controls.
 */
package cn.com.ralvazo.ecreate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.dialog.TrackTagDialog;
import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.model.data.SubscribeState;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.net.cms.SubscribleType;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.NewsUtils;
import cn.com.ralvazo.ecreate.widget.NewsBottomHandler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvazo.sharesdk.SelectShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

public class NewsDetailTest extends AppTestSupport {

    /** Opens the news as a link in a page does, and waits until its bottom bar is ready. */
    private <T extends Activity> T open(Class<T> cls, String newsId, String type, String url, String categoryId) {
        // The launcher runs only while ConfigModel reports that it is not initialized.
        // AppTestSupport clears its init field before each test, so later calls to open within the
        // same test skip this step.
        if (!ConfigModel.inited()) {
            // launchReturning consumes the intent the launcher started, so the nextStarted call
            // below sees only the intent that NewsUtils starts.
            launchReturning();
        }
        // Robolectric records a started activity without launching it, so the intent is read back
        // with nextStarted and launched by hand.
        NewsUtils.startNewsActivity(app, type, "要闻", newsId, url, categoryId);
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = launch(cls, intent);
        // Waits for two results that arrive separately: the subscribe button being shown, and
        // CategoryManager holding a state for this news id. Like every waitUntil, it gives up
        // after ten seconds.
        waitUntil(() -> activity.findViewById(R.id.btn_navigation_right).getVisibility() == View.VISIBLE
                && CategoryManager.getInstance().getColState(newsId) != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // Reports the last URL passed to the WebView's load call, as the shadow records it, not a
        // page the view went on to.
        return shadowOf((WebView) activity.findViewById(R.id.wv_news_detail)).getLastLoadedUrl();
    }

    @Test
    public void detailLoadsTheUrlOfEachNewsTypeAndGoesBackInThePageFirst() {
        NewsDetailActivity normal = open(NewsDetailActivity.class, "101", "10000", null, "11");
        // Type "10000" with no URL loads the detail URL built from the id, with the flag false.
        // The comment count reads "0" because this test sends no comment.
        assertEquals(UrlUtils.createNewsDetailUrl(app, "101", false), loaded(normal));
        assertEquals("城市公园今日开放", text(normal, R.id.tv_navigation_title));
        assertEquals("0", text(normal, R.id.tv_comment_count));
        // Telling the shadow that the page can go back makes onBackPressed go back inside the
        // WebView instead of finishing the activity.
        shadowOf((WebView) normal.findViewById(R.id.wv_news_detail)).setCanGoBack(true);
        normal.onBackPressed();
        assertFalse(normal.isFinishing());

        NewsDetailActivity topic = open(NewsDetailActivity.class, "103", "20000", "http://127.0.0.1:18080/topic/103.html", "14");
        // Type "20000" wraps the given URL through createURLNewsDetailUrl rather than loading it
        // directly.
        assertEquals(UrlUtils.createURLNewsDetailUrl(app, "http://127.0.0.1:18080/topic/103.html", false), loaded(topic));
        NewsDetailActivity jump = open(NewsDetailActivity.class, "104", "50000", "http://127.0.0.1:18080/jump/104.html", "13");
        // Type "50000" loads its URL unchanged. Its WebView has no back history set, so
        // onBackPressed finishes the activity.
        assertEquals("http://127.0.0.1:18080/jump/104.html", loaded(jump));
        jump.onBackPressed();
        assertTrue(jump.isFinishing());
    }

    @Test
    public void bottomBarSubscribesAndCollectsWithTheirToasts() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, "101", "10000", null, "11");
        TextView sub = (TextView) detail.findViewById(R.id.btn_navigation_right);
        assertEquals("订阅", sub.getText().toString());
        View collect = detail.findViewById(R.id.lilay_collect);
        assertFalse(collect.isSelected());

        // Each click's toast is awaited first and the label afterwards, so the test does not
        // depend on which of the two the app updates first. The second click of each pair undoes
        // the first, so the toasts come in this order.
        assertEquals("订阅成功", toastAfter(detail, sub::performClick));
        waitUntil(() -> "已订阅".equals(sub.getText().toString()));
        assertEquals("已取消订阅", toastAfter(detail, sub::performClick));
        waitUntil(() -> "订阅".equals(sub.getText().toString()));

        assertEquals("收藏成功", toastAfter(detail, collect::performClick));
        waitUntil(collect::isSelected);
        assertEquals("已取消收藏", toastAfter(detail, collect::performClick));
        waitUntil(() -> !collect.isSelected());
    }

    @Test
    public void aToastShownWhileTheLastFadesOutKeepsItsTime() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, "101", "10000", null, "11");
        // Frames run as the clock moves on in steps, as on a phone.
        ShadowChoreographer.setPaused(true);
        detail.getSkin().showToastMessage("订阅成功");
        // 110 steps of 20 ms move the clock 2200 ms past the first toast. The second toast then
        // gets 50 steps, or 1000 ms, and must still be the one shown, so its time counts from its
        // own show.
        for (int i = 0; i < 110; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        detail.getSkin().showToastMessage("收藏成功");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("a toast shown while the last fades out keeps its time", "收藏成功", toastText(detail));
    }

    @Test
    public void bottomBarLeavesOutTheControlsThatALayoutLacks() {
        launchReturning();
        Recorder viewed = new Recorder();
        // viewNews answers with message 5, whose obj carries the NewsInfo used by the handler
        // below.
        Model.viewNews(app, viewed, "101");
        NewsInfo news = (NewsInfo) viewed.waitFor(5).obj;
        // Marks both the category "11" and the news "101" as subscribed, so the handler has a
        // state for each without asking the server.
        CategoryManager.getInstance().setSubState(new SubscribeState(SubscribleType.Category.subscribleType(), "11", 1));
        CategoryManager.getInstance().setSubState(new SubscribeState(SubscribleType.News.subscribleType(), "101", 1));
        TagHost host = Robolectric.buildActivity(TagHost.class).setup().get();
        View comments = new View(host);
        Recorder handler = new Recorder();
        // Every control but the comment view is null, so attechView and handleMessage must skip
        // the missing ones without failing.
        NewsBottomHandler bottom = new NewsBottomHandler(new NewsBottomHandler.LayoutDelegate() {
            public NewsInfo getNews() { return news; }
            public View getCommentView() { return comments; }
            public View getCommentSendComment() { return null; }
            public View getCollect() { return null; }
            public View getShare() { return null; }
            public TextView getSubTv() { return null; }
            public View getAllCommentView() { return null; }
            public TextView getCommentCountTv() { return null; }
            public String getCategoryId() { return "11"; }
        }, host, handler);
        bottom.attechView();
        waitUntil(() -> !handler.messages.isEmpty());
        // Recorder only stores messages, so the first one is handed back to NewsBottomHandler by
        // hand, as its own handler would deliver it.
        bottom.handleMessage(handler.messages.get(0));
        assertEquals(View.VISIBLE, comments.getVisibility());
    }

    @Test
    public void subscribingWhatTheServerAlreadyHasStillCountsAsSubscribed() {
        launchReturning();
        Model.subscribeCategory(app, new Recorder(), "11");
        waitUntil(() -> CategoryManager.getInstance().getSubState("11") != null);
        // Sets the local state for "11" to -1 while the server still holds the subscription, so
        // the next subscribe meets a subscription that already exists.
        CategoryManager.getInstance().setSubState("11", -1);

        Recorder recorder = new Recorder();
        Model.subscribeCategory(app, recorder, "11");
        // Message 6 comes back with a null obj, and the stored state returns to 1, the same as a
        // fresh subscribe.
        assertEquals(null, recorder.waitFor(6).obj);
        assertEquals(1, CategoryManager.getInstance().getSubState("11").getState());
    }

    @Test
    public void commentBarNeedsBothTheAppAndTheNewsToAllowComments() {
        NewsDetailActivity allowed = open(NewsDetailActivity.class, "101", "10000", null, "11");
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.lilay_comment).getVisibility());
        NewsDetailActivity newsSaysNo = open(NewsDetailActivity.class, "103", "20000", "http://127.0.0.1:18080/topic/103.html", "14");
        // Item "103" disallows comments itself, so its bar is GONE even though the app setting
        // still allows them.
        assertEquals(View.GONE, newsSaysNo.findViewById(R.id.lilay_comment).getVisibility());

        // Sets the server's setting to "0" and reloads it, waiting for message 1, before opening
        // again. This order matters because open no longer goes through the launcher once
        // ConfigModel is initialized.
        cms.appSetting().getAsJsonObject("clob").addProperty("allow_comment", "0");
        Recorder recorder = new Recorder();
        Model.loadAppSetting(app, recorder);
        recorder.waitFor(1);
        NewsDetailActivity appSaysNo = open(NewsDetailActivity.class, "101", "10000", null, "11");
        assertEquals(View.GONE, appSaysNo.findViewById(R.id.lilay_comment).getVisibility());
    }

    @Test
    public void aSentCommentIsStoredAndCounted() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, "101", "10000", null, "11");
        detail.findViewById(R.id.lilay_comment_count).performClick();
        Intent list = nextStarted();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        CommentListActivity comments = launch(CommentListActivity.class, list);
        assertEquals(UrlUtils.createViewComment(app, "101"),
                shadowOf((WebView) comments.findViewById(R.id.wv_comment_list)).getLastLoadedUrl());

        comments.findViewById(R.id.tv_send_comment).performClick();
        // The editor is started for a result. Robolectric does not carry results between
        // activities, so the editor's result intent is passed to receiveResult by hand.
        Intent edit = shadowOf(comments).getNextStartedActivityForResult().intent;
        EditCommentActivity editor = launch(EditCommentActivity.class, edit);
        View send = editor.findViewById(R.id.btn_send);
        // Send stays disabled while the text field is empty and becomes enabled once it has text.
        assertFalse(send.isEnabled());
        ((EditText) editor.findViewById(R.id.et_content)).setText("写得好");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(comments).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        detail.findViewById(R.id.tv_send_comment).performClick();
        Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The second comment skips the editor: the result intent carries the text directly under
        // EditCommentActivity.EXTRA_CONTENT.
        shadowOf(detail).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra(EditCommentActivity.EXTRA_CONTENT, "同意"));

        Recorder recorder = new Recorder();
        waitUntil(() -> {
            // Recorder keeps every message, and find returns the first match. Without clearing,
            // each poll would read the same stale news, and its count would never reach "2".
            recorder.messages.clear();
            Model.viewNews(app, recorder, "101");
            return "2".equals(((NewsInfo) recorder.waitFor(5).obj).getCommentcount());
        });
    }

    @Test
    public void pictureNewsPagesThroughItsImages() {
        launchReturning();
        // Sends one comment for "102" and polls until the server counts it, so that the picture
        // screen opens with a count of "1".
        Model.sendComment(app, new Recorder(), "102", UrlUtils.createNewsDetailUrl(app, "102", false), "好看");
        waitUntil(() -> {
            Recorder recorder = new Recorder();
            Model.viewNews(app, recorder, "102");
            return "1".equals(((NewsInfo) recorder.waitFor(5).obj).getCommentcount());
        });
        // Type "60000" opens ImageNewsActivity rather than NewsDetailActivity.
        ImageNewsActivity pictures = open(ImageNewsActivity.class, "102", "60000", null, "12");
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp_images);
        // The pager's adapter is set only after the images arrive, so the text checks below wait
        // for it.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals("1/2", text(pictures, R.id.tv_image_count));
        assertEquals("雪后山林", text(pictures, R.id.tv_image_title));
        assertEquals("第一张", text(pictures, R.id.tv_image_abs));
        assertEquals("1", text(pictures, R.id.tv_comment_count));
        assertEquals("写评论…", text(pictures, R.id.tv_send_comment));
        // Waits until both pages exist and each ImageView has a drawable, meaning both images have
        // loaded.
        waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);

        // Moving to the second page updates the counter (position plus one over the count, so
        // "2/2") and the image title. The navigation bar keeps the title of the whole set.
        pager.setCurrentItem(1);
        assertEquals("2/2", text(pictures, R.id.tv_image_count));
        assertEquals("湖面结冰", text(pictures, R.id.tv_image_title));
        assertEquals("冬日风景图集", text(pictures, R.id.tv_navigation_title));
    }

    @Test
    public void shareOffersInstalledPlatformsAndSendsTheDetailPage() {
        // Marks one package as installed so the share panel has a platform to offer.
        install("com.tencent.mm");
        NewsDetailActivity detail = open(NewsDetailActivity.class, "101", "10000", null, "11");
        View share = detail.findViewById(R.id.lilay_share);
        // The share control becomes visible only after the news has loaded, so the test waits
        // before clicking it.
        waitUntil(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        Intent select = nextStarted();
        assertEquals(SelectShareActivity.class.getName(), select.getComponent().getClassName());

        SelectShareActivity panel = launch(SelectShareActivity.class, select);
        ViewGroup rows = (ViewGroup) panel.findViewById(R.id.content);
        // All entries fit in one row, and that row is padded with blank cells.
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals("two platforms and two blanks", 4, row.getChildCount());
        assertEquals("微信", ((TextView) row.getChildAt(0).findViewById(R.id.name_third_share)).getText());

        // The toast appears on the detail activity, not on the panel, so it is awaited there.
        String toast = toastAfter(detail, () -> row.getChildAt(0).performClick());
        assertEquals("分享成功", toast);
        Platform.ShareParams sent = platform(Wechat.NAME).getLastShareParams();
        assertEquals("城市公园今日开放", sent.title);
        assertEquals("新公园向市民免费开放。", sent.text);
        // The shared URL is the detail URL built with the flag true, and it carries nat=0.
        assertEquals("0", Uri.parse(sent.url).getQueryParameter("nat"));
        assertEquals(UrlUtils.createNewsDetailUrl(app, "101", true), sent.url);
        // drawn returns the view, so the condition only waits for isFinishing. Each poll draws the
        // page, which moves its closing animation on until the panel finishes.
        waitUntil(() -> drawn(panel.findViewById(R.id.ll_page)) != null && panel.isFinishing());
    }

    @Test
    public void topicAndJumpNewsShareTheirOwnUrl() {
        install("com.tencent.mobileqq");
        for (String[] news : new String[][]{{"103", "20000", "http://127.0.0.1:18080/topic/103.html", "14"},
                {"104", "50000", "http://127.0.0.1:18080/jump/104.html", "13"}}) {
            NewsDetailActivity detail = open(NewsDetailActivity.class, news[0], news[1], news[2], news[3]);
            View share = detail.findViewById(R.id.lilay_share);
            waitUntil(() -> share.getVisibility() == View.VISIBLE);
            share.performClick();
            SelectShareActivity panel = launch(SelectShareActivity.class, nextStarted());
            ViewGroup row = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.content)).getChildAt(0);
            row.getChildAt(0).performClick();
            // Both kinds of news share their own URL, not a built detail URL.
            assertEquals(news[2], platform("QQ").getLastShareParams().url);
            panel.onBackPressed();
            // Back on the panel runs the same closing animation as a share, so the test draws it
            // until the panel finishes before the next pass.
            waitUntil(() -> drawn(panel.findViewById(R.id.ll_page)) != null && panel.isFinishing());
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Both the package and its ApplicationInfo carry the name, and the shadow package manager
        // installs them together.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Platform platform(String name) {
        // Looks up a platform by exact name in ShareSDK's list. Reaching the end fails the test
        // with the name that was sought.
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void trackTagsToggleAndReachTheHostOnOk() {
        TagHost host = Robolectric.buildActivity(TagHost.class).setup().get();
        NewsInfo news = new NewsInfo();
        TrackTagDialog.newInstance(news.getTags()).show(host.getSupportFragmentManager(), "tags");
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("tags") != null);
        View dialog = ((TrackTagDialog) host.getSupportFragmentManager().findFragmentByTag("tags")).getView();
        ListView tags = (ListView) dialog.findViewById(R.id.lv_tags);
        // Waits for five rows, the second of which shows the first tag's text.
        waitUntil(() -> tags.getChildCount() == 5);
        assertEquals("标签1", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tag_text)).getText());
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        // After one click each, row 0 is selected and row 1 is not.
        assertTrue(tags.getChildAt(0).isSelected());
        assertFalse(tags.getChildAt(1).isSelected());

        // OK hands the tag list to the host through changeTrack. The states 1 and 0 match the
        // rows' selection, and then the dialog is removed.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, host.received.get(0).getState());
        assertEquals(0, host.received.get(1).getState());
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("tags") == null);
    }

    /** A host that takes the tags, as a screen showing the dialog would. */
    public static class TagHost extends FragmentActivity implements TrackTagDialog.TrackDelegate {
        /**
         * Stays null until the dialog calls changeTrack. The list is stored exactly as passed.
         */
        List<NewsInfo.NewsTag> received;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place before any view is
            // inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void changeTrack(List<NewsInfo.NewsTag> tags) {
            received = tags;
        }
    }
}
