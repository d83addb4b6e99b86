/*
 * Tests the news section of HomeTabActivity: each test but the last opens it through openNewsPage
 * and checks that the category list, shown as a row of tab views above a ViewPager of
 * pull-to-refresh WebViews, keeps step with tab clicks, a shorter list handed to the fragment, and
 * the drag editor. Pages are found by the Category stored as each WebView's tag, not by pager
 * child index, because a pager's children need not follow page positions. The last test works on
 * Model and CategoryManager alone, with no screen open.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.home.HomeTabActivity;
import cn.com.ralvazo.ecreate.adapter.CategoryOrderAdapter;
import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.widget.itemtouchhelper.SimpleItemTouchHelperCallback;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragmentTest extends AppTestSupport {

    /**
     * Set by openNewsPage. Every test calls it before reading these fields, except the last, which
     * uses none of them.
     */
    private HomeTabActivity home;
    private ViewGroup tabs;
    private ViewPager pager;

    private void openNewsPage() {
        home = launch(HomeTabActivity.class, launchReturning());
        tabs = (ViewGroup) home.findViewById(R.id.lilay_category);
        pager = (ViewPager) home.findViewById(R.id.vp_news);
        // The tests index tabs 0 to 3, so they rely on exactly four categories. Waiting for page
        // 0's WebView as well means the pager adapter and the first page exist before any test
        // reads them.
        waitUntil(() -> tabs.getChildCount() == 4 && pageWebView(0) != null);
    }

    private String tabText(int index) {
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    /** The WebView of the pager's page for the category at that position, once it exists. */
    private WebView pageWebView(int position) {
        // With no adapter yet the id stays null, so no tag can match and the loop ends returning
        // null without reading the category list.
        String id = pager.getAdapter() == null ? null : categoryAt(position);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each pager child is a page layout whose pull-to-refresh view wraps the WebView; that
            // WebView's tag is expected to be the page's Category.
            PullToRefreshWebView pull = (PullToRefreshWebView) pager.getChildAt(i).findViewById(R.id.wv_home_news);
            Category tag = (Category) pull.getRefreshableView().getTag();
            if (tag != null && tag.getCategoryId().equals(id)) {
                return pull.getRefreshableView();
            }
        }
        return null;
    }

    private String categoryAt(int position) {
        // Reads the order CategoryManager holds now for parent "1", so after a reorder, position 0
        // names the moved category.
        return CategoryManager.getInstance().getCategoryList(app, "1").get(position).getCategoryId();
    }

    private String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void categoriesBecomeTabsAndPagesThatLoadTheirUrls() {
        openNewsPage();
        assertEquals("要闻", tabText(0));
        assertEquals("专题", tabText(3));
        assertEquals(UrlUtils.createHomePageUrl(app, "11"), loaded(pageWebView(0)));
        // The current tab is shown disabled (see the checks after the click on tab 3), so this
        // waits for tab 0 to be marked current.
        waitUntil(() -> !tabs.getChildAt(0).isEnabled());

        tabs.getChildAt(3).performClick();
        waitUntil(() -> pageWebView(3) != null && loaded(pageWebView(3)) != null);
        assertEquals(3, pager.getCurrentItem());
        // The category at position 3 gets a fixed topic page rather than a home page url built
        // from its id.
        assertEquals("topic page of a type 3 category", "http://127.0.0.1:18080/topic.html", loaded(pageWebView(3)));
        assertFalse(tabs.getChildAt(3).isEnabled());
        assertTrue(tabs.getChildAt(0).isEnabled());

        // Position 2 holds category "13", since positions 0 to 3 carry ids "11" to "14". Blanking
        // the WebView first means the check below can only pass if the pull-down loads that
        // category's home url again.
        WebView first = pageWebView(2);
        first.loadUrl("about:blank");
        // The cast shows that the WebView's grandparent is the PullToRefreshWebView wrapping it.
        pullDown((PullToRefreshWebView) first.getParent().getParent());
        waitUntil(() -> UrlUtils.createHomePageUrl(app, "13").equals(loaded(drawn(first))));
    }

    @Test
    public void aReloadWithFewerCategoriesTurnsToTheLastThatIsLeft() {
        openNewsPage();
        tabs.getChildAt(3).performClick();
        waitUntil(() -> pager.getCurrentItem() == 3);
        // The fragment's handleMessage is called directly with what 2 and a two-item list as obj.
        // This is the same shape loadCategories reads back from a Recorder.
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag("新闻0");
        List<Category> two = new ArrayList<>(CategoryManager.getInstance().getCategoryList(app, "1").subList(0, 2));
        // Tab 3 is current and only two categories are left, so the pager is expected to fall back
        // to position 1, the last one remaining.
        news.handleMessage(Message.obtain(null, 2, two));
        waitUntil(() -> tabs.getChildCount() == 2 && !tabs.getChildAt(1).isEnabled());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void editorDragReordersAndSavesTheTabsAndATapTurnsToACategory() {
        openNewsPage();
        View editButton = home.findViewById(R.id.iv_category_set);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_edit_categorys);
        editButton.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilay_drag_tip).getVisibility());
        // The edit click makes the grid visible. Waiting for holder 1 makes sure both rows used by
        // the swap are laid out.
        waitUntil(() -> drawn(grid).getVisibility() == View.VISIBLE && grid.findViewHolderForAdapterPosition(1) != null);

        CategoryOrderAdapter adapter = (CategoryOrderAdapter) grid.getAdapter();
        // Calls the touch callback's onMove directly instead of simulating a drag gesture, which
        // swaps adapter positions 0 and 1.
        new SimpleItemTouchHelperCallback(adapter).onMove(grid,
                grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        // A second click closes the editor. That is when the new order is expected to be saved and
        // the tabs rebuilt.
        editButton.performClick();
        waitUntil(() -> "本地".equals(tabText(0)));
        assertEquals("要闻", tabText(1));
        // Category "12" sat at position 1 before the swap, so it now heads the saved list.
        assertEquals("12", CategoryManager.getInstance().getCategoryList(app, "1").get(0).getCategoryId());
        assertEquals(View.GONE, home.findViewById(R.id.lilay_drag_tip).getVisibility());

        editButton.performClick();
        waitUntil(() -> drawn(grid).getVisibility() == View.VISIBLE && grid.findViewHolderForAdapterPosition(2) != null);
        // Tapping a row in the open editor is expected to close it and turn the pager to that
        // row's position, 2.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> pager.getCurrentItem() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.lilay_drag_tip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hsv_categorys).getVisibility());
    }

    @Test
    public void aReloadKeepsTheSavedOrderUnlessTheCategoriesChanged() {
        // Reversing ids 11 to 14 gives 14, 13, 12, 11. The saved list holds the same categories as
        // the loaded one, so the reload keeps this order.
        List<Category> saved = loadCategories();
        Collections.reverse(saved);
        CategoryManager.getInstance().saveCategorys(app, "1", saved);
        assertEquals("14", loadCategories().get(0).getCategoryId());
        assertEquals("11", loadCategories().get(3).getCategoryId());

        // Saving only the first two makes the saved set differ from the loaded four, so the reload
        // falls back to the loaded order, which starts with "11".
        List<Category> fewer = new ArrayList<>(saved.subList(0, 2));
        CategoryManager.getInstance().saveCategorys(app, "1", fewer);
        assertEquals("server order replaces a saved list of other categories", "11", loadCategories().get(0).getCategoryId());
    }

    @SuppressWarnings("unchecked")
    private List<Category> loadCategories() {
        // A Recorder is the callback for loadCategoryList; waitFor(2) gives a message whose obj is
        // the list. The list is copied so callers can reverse it without touching the returned
        // one.
        Recorder recorder = new Recorder();
        Model.loadCategoryList(app, recorder, "1", true);
        return new ArrayList<>((List<Category>) recorder.waitFor(2).obj);
    }
}
