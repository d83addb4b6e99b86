/*
 * Tests how the app's WebViews treat links and page scripts. BasicWebViewClient turns links in the
 * app's own scheme, which carry a JSON functionName and parameters, into started activities, and
 * leaves plain http links to the page. The list and outside-url pages load their url and, on Back,
 * go back in the WebView before finishing. The androidJs interface reloads the page when asked,
 * which the test shows for a local page and not for a page from another site.
 */
package cn.com.ralvazo.ecreate.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.ImageNewsActivity;
import cn.com.ralvazo.ecreate.activity.NewsDetailActivity;
import cn.com.ralvazo.ecreate.activity.NewsListActivity;
import cn.com.ralvazo.ecreate.activity.OutsideUrlActivity;
import cn.com.ralvazo.ecreate.activity.UrlActivity;
import cn.com.ralvazo.ecreate.net.UrlUtils;

import org.junit.Before;
import org.junit.Test;

public class WebLinksTest extends AppTestSupport {

    private NewsListActivity list;
    private WebView web;
    /**
     * A client for category "11" and its title, used directly against the list page's WebView.
     */
    private final BasicWebViewClient client = new BasicWebViewClient("11", "要闻");

    @Before
    public void openAListPage() {
        launchReturning();
        NewsListActivity.startMe(app, "要闻", "http://127.0.0.1:18080/list.html", "11");
        list = launch(NewsListActivity.class, nextStarted());
        web = (WebView) list.findViewById(R.id.wv_news_list);
    }

    private Intent follow(String functionName, String parameters) {
        // Builds an app-scheme link whose json query holds the function name and the raw
        // parameters object, for example forwardPage with a url. The client must claim the link by
        // returning true, and the intent it started is returned.
        String url = RalvazoUrlPaser.SCHEME_RALVAZO + "app?json={\"functionName\":\"" + functionName
                + "\",\"parameters\":" + parameters + "}";
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        return nextStarted();
    }

    @Test
    public void appLinksOpenTheirScreensAndOtherLinksStayInThePage() {
        // forwardCategory opens UrlActivity titled with categoryTitle, on the home page url for
        // categoryId "12".
        Intent category = follow("forwardCategory", "{\"categoryId\":\"12\",\"categoryTitle\":\"本地\"}");
        assertEquals(UrlActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("本地", category.getStringExtra("title"));
        assertEquals(UrlUtils.createHomePageUrl(app, "12"), category.getStringExtra("url"));

        // newsType selects the screen: 10000 opens NewsDetailActivity, and 60000 opens
        // ImageNewsActivity with the id under "newsid".
        Intent news = follow("forwardNews", "{\"newsId\":\"101\",\"newsType\":\"10000\",\"categoryId\":\"11\"}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        Intent pictures = follow("forwardNews", "{\"newsId\":\"102\",\"newsType\":\"60000\",\"categoryId\":\"12\"}");
        assertEquals(ImageNewsActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("102", pictures.getStringExtra("newsid"));

        Intent page = follow("forwardPage", "{\"url\":\"http://127.0.0.1:18080/about.html\"}");
        assertEquals(OutsideUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/about.html", page.getStringExtra("url"));
        // isOutside 1 sends the url to the system browser through ACTION_VIEW instead of opening
        // OutsideUrlActivity.
        Intent browser = follow("forwardPage", "{\"url\":\"http://127.0.0.1:18080/about.html\",\"isOutside\":1}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/about.html", browser.getDataString());

        // A plain http link is not overridden, so the WebView loads it itself and no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/next.html"));
        assertNull(nextStarted());
    }

    @Test
    public void listAndOutsidePagesShowTheirUrlAndGoBackInThePageFirst() {
        assertEquals("http://127.0.0.1:18080/list.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("要闻", ((TextView) list.findViewById(R.id.tv_navigation_title)).getText());
        backTwice(list, web);

        OutsideUrlActivity.startMe(app, "http://127.0.0.1:18080/about.html");
        OutsideUrlActivity outside = launch(OutsideUrlActivity.class, nextStarted());
        WebView outsideWeb = (WebView) outside.findViewById(R.id.wv_outside);
        assertEquals("http://127.0.0.1:18080/about.html", shadowOf(outsideWeb).getLastLoadedUrl());
        backTwice(outside, outsideWeb);
    }

    private static void backTwice(Activity activity, WebView webView) {
        // With history to return to, Back goes back once in the WebView and leaves the activity
        // open; with none, Back finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageScriptsCanAskForAReload() {
        OutsideUrlActivity.startMe(app, "http://127.0.0.1:18080/about.html");
        WebView page = (WebView) launch(OutsideUrlActivity.class, nextStarted()).findViewById(R.id.wv_outside);
        // The object registered under the name androidJs, which is what page scripts call.
        WebViewJs js = (WebViewJs) shadowOf(page).getJavascriptInterface("androidJs");
        js.requestRefreshInterceptTouchEvent("false");
        // The main looper is idled so any reload posted by the call runs before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // "false" asks for no reload.
        assertEquals(0, shadowOf(page).getReloadInvocations());
        js.requestRefreshInterceptTouchEvent("true");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        OutsideUrlActivity.startMe(app, "http://example.com/news.html");
        WebView other = (WebView) launch(OutsideUrlActivity.class, nextStarted()).findViewById(R.id.wv_outside);
        ((WebViewJs) shadowOf(other).getJavascriptInterface("androidJs")).requestRefreshInterceptTouchEvent("true");
        shadowOf(Looper.getMainLooper()).idle();
        // The same request from a page on another site reloads nothing, and file access stays off
        // in that WebView.
        assertEquals("a page from another site gets no answer", 0, shadowOf(other).getReloadInvocations());
        assertFalse(other.getSettings().getAllowFileAccess());
    }
}
