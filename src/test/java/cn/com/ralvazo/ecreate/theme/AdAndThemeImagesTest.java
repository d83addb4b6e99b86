/*
 * Covers the launch ad and downloaded theme images. A first launch downloads the splash ad into
 * the theme's advertising folder, and the next launch shows it, either with a countdown or with a
 * skip button and a tappable link. When a newer ad is in force, the older ad's file is removed.
 * Navigation and side images from the app setting restyle the drawer home. The last test calls
 * DownloadUtils and FileUtils directly, and resetStatics is called between launches within one
 * test.
 */
package cn.com.ralvazo.ecreate.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AdUrlActivity;
import cn.com.ralvazo.ecreate.activity.LauncherActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeDrawerActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeTabActivity;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.utils.DownloadUtils;
import cn.com.ralvazo.ecreate.utils.FileUtils;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdAndThemeImagesTest extends AppTestSupport {

    private static final String AD = "http://127.0.0.1:18080/images/ad.png";

    private File adFile(String url) {
        // The file an ad image url maps to in the theme's advertising folder; tests check that it
        // exists to know a download has finished.
        return ThemeUtils.getThemeFile(app, "advertising", url);
    }

    /** A first launch that hears the settings before the splash list, so it fetches the ad. */
    private void firstLaunchFetchesTheAd() throws Exception {
        SPUtils.setLastAppVersion(app, "1");
        // Holding the splash answer back 500 ms lets the settings answer arrive first.
        cms.delay("appSettingSplash.do", 500);
        launch(LauncherActivity.class, null);
        waitForStarted();
        // The home screen has already been started, so the ad download is awaited separately.
        waitUntil(() -> adFile(AD).exists());
        resetStatics();
    }

    @Test
    public void theNextLaunchShowsTheAdCountingDownAndThenGoesHome() throws Exception {
        firstLaunchFetchesTheAd();
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        Button jump = (Button) launcher.findViewById(R.id.btn_jump);
        waitUntil(() -> jump.getVisibility() == View.VISIBLE && jump.getText().toString().endsWith("秒"));
        // A single digit from 1 to 3 before the suffix shows the timer is running but not done.
        assertTrue(jump.getText().toString(), jump.getText().toString().matches("[123]秒"));
        // Nothing is started yet because the ad keeps the launcher on screen; home follows once
        // the countdown ends.
        assertNull("the ad holds the launcher", nextStarted());
        assertEquals(HomeTabActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void anAdWithoutATimerWaitsForItsButtonAndItsLinkOpensAPageThatGoesHome() throws Exception {
        JsonObject splash = cms.splash().get(0).getAsJsonObject();
        // With closeTimer set to -1 on the first splash config, the launcher is expected to show
        // the skip text instead of a count and to wait for a tap.
        splash.addProperty("closeTimer", -1);
        firstLaunchFetchesTheAd();
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        Button jump = (Button) launcher.findViewById(R.id.btn_jump);
        // The test waits for both the skip text and the loaded page list before timing, so the 1.5
        // s that follows is spent waiting only on the ad.
        waitUntil(() -> "跳过".contentEquals(jump.getText()) && ConfigModel.getPageList() != null);
        long until = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > until);
        // 1.5 s have passed with nothing started, so the ad is not closing itself.
        assertNull(nextStarted());
        jump.performClick();
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());

        resetStatics();
        LauncherActivity again = launch(LauncherActivity.class, null);
        waitUntil(() -> ((Button) again.findViewById(R.id.btn_jump)).getVisibility() == View.VISIBLE);
        // Tapping the ad image starts AdUrlActivity, which loads the ad's link page.
        again.findViewById(R.id.iv_launcher).performClick();
        Intent ad = nextStarted();
        assertEquals(AdUrlActivity.class.getName(), ad.getComponent().getClassName());
        AdUrlActivity page = launch(AdUrlActivity.class, ad);
        assertEquals("http://127.0.0.1:18080/ad.html", shadowOf((WebView) page.findViewById(R.id.wv_ad)).getLastLoadedUrl());
        page.finish();
        // Finishing the ad page starts the home screen, so the launch goes on after the link.
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlyTheNewestAdInForceKeepsItsImage() throws Exception {
        launchReturning();
        File old = adFile(AD);
        // An empty file stands where AD's image would be downloaded, as the copy kept for the
        // older ad.
        old.createNewFile();
        JsonObject newer = new JsonObject();
        newer.addProperty("imageUrl", "http://127.0.0.1:18080/images/start.png");
        newer.addProperty("closeTimer", 3);
        newer.addProperty("effDate", 1609459200000L);
        newer.addProperty("expDate", 4102444800000L);
        JsonObject older = newer.deepCopy();
        older.addProperty("imageUrl", AD);
        // Both configs share closeTimer and expDate, and newer's effDate is the later one. So
        // newer is the ad in force, and older's file should be deleted once newer's image is
        // downloaded.
        older.addProperty("effDate", 1577836800000L);
        cms.splash().add(older);
        cms.splash().add(newer);

        // A fresh Recorder only serves as the callback; its messages are not read.
        Model.loadAppSplash(app, new Recorder());
        waitUntil(() -> adFile("http://127.0.0.1:18080/images/start.png").exists());
        assertFalse(old.exists());
    }

    @Test
    public void downloadedNavigationAndSideImagesRestyleTheHomes() throws Exception {
        cms.appSetting().getAsJsonObject("clob").addProperty("app_theme", "2");
        // app_theme "2" and no side_background, so the drawer home starts with no side image.
        cms.appSetting().getAsJsonObject("clob").remove("side_background");
        HomeDrawerActivity drawer = launch(HomeDrawerActivity.class, launchReturning());
        ViewGroup bar = (ViewGroup) drawer.findViewById(R.id.nb_home_drawer);
        ImageView side = (ImageView) drawer.findViewById(R.id.iv_right_menu_bg);
        waitUntil(() -> drawer.findViewById(R.id.tv_navigation_title) != null);
        assertNull(side.getDrawable());

        // nav_background is itself a JSON string inside the setting: type "1", with an image url
        // as content.
        cms.appSetting().getAsJsonObject("clob").addProperty("nav_background", "{\"type\":\"1\",\"content\":\"http://127.0.0.1:18080/images/nav.png\"}");
        cms.appSetting().getAsJsonObject("clob").addProperty("side_background", "http://127.0.0.1:18080/images/side.png");
        // Reloading the setting while the drawer is open is expected to apply the new images
        // without a relaunch.
        Model.loadAppSetting(app, new Recorder());
        waitUntil(() -> bar.getChildAt(0).getBackground() instanceof BitmapDrawable && side.getDrawable() != null);
        // Once the navigation image is set, the title view is no longer in the bar.
        assertNull("the image takes the title's place", drawer.findViewById(R.id.tv_navigation_title));
    }

    @Test
    public void aFailedDownloadIsAnErrorAndARepeatedOneStillGetsItsFile() {
        String dir = ThemeUtils.getThemeDir(app).getAbsolutePath();
        List<String> heard = new ArrayList<>();
        // Three downloads start together, each listener tagged with its own name. The missing
        // image must report an error, and both requests for pic2.png must finish with their own
        // file names, so the second is not dropped as a repeat of the first.
        DownloadUtils.downloadFile("http://127.0.0.1:18080/images/missing.png", dir, "missing", listener("missing", heard));
        DownloadUtils.downloadFile("http://127.0.0.1:18080/images/pic2.png", dir, "first", listener("first", heard));
        DownloadUtils.downloadFile("http://127.0.0.1:18080/images/pic2.png", dir, "second", listener("second", heard));
        waitUntil(() -> heard.size() == 3);
        assertEquals(Arrays.asList("missing error", "first first", "second second"), heard);

        // Moving a file that does not exist returns null and creates nothing at the target.
        assertNull(FileUtils.moveFile(new File(dir, "gone"), dir, "moved"));
        assertFalse(new File(dir, "moved").exists());
    }

    private static DownloadUtils.OnDownloadListener listener(String name, List<String> heard) {
        return new DownloadUtils.OnDownloadListener() {
            public void onDownloadDone(File file) {
                heard.add(name + " " + file.getName());
            }

            public void onDownloadError() {
                heard.add(name + " error");
            }

            // Progress is not recorded.
            public void onProgress(int progress) {
            }
        };
    }
}
