/*
 * Tests the search page of HomeChildActivity: a word entered in the field with the keyboard's
 * search action starts NewsListActivity with that word as title and a search url, and the word
 * goes into a history list shown under the field. The @Before method starts the page with startMe
 * and builds the activity from the intent that call started. Each test therefore begins on a new
 * search page, with the controller kept for pause and resume.
 */
package cn.com.ralvazo.ecreate.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.ralvazo.ecreate.AppTestSupport;
import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.NewsListActivity;
import cn.com.ralvazo.ecreate.activity.home.HomeChildActivity;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.theme.data.PageType;
import cn.com.ralvazo.ecreate.utils.SearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class SearchFragmentTest extends AppTestSupport {

    private ActivityController<HomeChildActivity> controller;
    private HomeChildActivity page;
    private EditText field;
    private ListView history;

    @Before
    public void openSearchPage() {
        launchReturning();
        HomeChildActivity.startMe(app, "搜索", PageType.Search);
        // The intent read right after startMe is the one for the search page, so the activity is
        // built from it.
        controller = Robolectric.buildActivity(HomeChildActivity.class, nextStarted()).setup();
        page = controller.get();
        field = (EditText) page.findViewById(R.id.et_search);
        history = (ListView) page.findViewById(R.id.lv_history);
    }

    private void search(String word) {
        // Clicking the edit area first opens the field before text is entered, as the first test
        // checks.
        page.findViewById(R.id.relay_edit).performClick();
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> true);
    }

    private int historyRows() {
        // The adapter counts one row more than there are words: the footer that clears the
        // history, which the second test taps.
        return history.getAdapter().getCount() - 1;
    }

    @Test
    public void searchOpensTheResultsAndKeepsTheWordFirst() {
        page.findViewById(R.id.relay_edit).performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_cancel).getVisibility());

        search("公园");
        Intent results = nextStarted();
        assertEquals(NewsListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("公园", results.getStringExtra("title"));
        assertEquals(UrlUtils.createSearchUrl(app, "公园"), results.getStringExtra("url"));
        assertEquals("the field closes", View.GONE, field.getVisibility());

        search("天气");
        nextStarted();
        // The newest word comes first: "天气" was searched after "公园".
        assertEquals(Arrays.asList("天气", "公园"), SearchUtils.getHistory(app));
        assertEquals(2, historyRows());

        // An empty word starts no activity and adds no history row.
        search("");
        assertNull("an empty word searches nothing", nextStarted());
        assertEquals(2, historyRows());
        page.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void aHistoryRowSearchesAgainAndTheFooterClearsAll() {
        search("公园");
        nextStarted();
        // The history list is checked only after a pause and resume, because the page is expected
        // to reload it then.
        controller.pause().resume();
        // Two children: the one stored word and the footer.
        waitUntil(() -> history.getChildCount() == 2);
        history.getChildAt(0).performClick();
        assertEquals("公园", nextStarted().getStringExtra("title"));

        history.getChildAt(1).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.lilay_history).getVisibility());
        assertTrue(SearchUtils.getHistory(app).isEmpty());
    }

    @Test
    public void historyKeepsNewestFirstAndDropsToFiveOnceItPassesSix() {
        // Six searches give w6 down to w1. Searching w3 again leaves it at index 3 instead of
        // moving it to the front. Adding w7 makes seven entries, which are cut to five, so w2 and
        // w1 drop off.
        for (int i = 1; i <= 6; i++) {
            search("w" + i);
        }
        assertEquals(Arrays.asList("w6", "w5", "w4", "w3", "w2", "w1"), SearchUtils.getHistory(app));
        search("w3");
        assertEquals("a known word stays where it is", "w6", SearchUtils.getHistory(app).get(0));
        search("w7");
        assertEquals(Arrays.asList("w7", "w6", "w5", "w4", "w3"), SearchUtils.getHistory(app));
    }
}
