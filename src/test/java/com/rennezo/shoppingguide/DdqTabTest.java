/*
 * Drives the third index tab (pager item 2) of IndexActivity: its round tabs, the goods page for
 * each round, error reload and the back key. createTab builds the activity only as far as created,
 * so the loading view can be seen before any answer arrives. showTab then moves it through start,
 * resume and visible and opens the tab. Expected goods come from the server data, grouped by each
 * item's round field.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.JsonElement;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.rennezo.shoppingguide.adapter.RecEveryRushingListAdapterTest;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushReadyListFragmentTest;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushingListFragment1120;
import com.rennezo.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DdqTabTest extends AppTestBase {

    /**
     * Set by createTab and used by showTab, so createTab must run first.
     */
    private ActivityController<IndexActivity> controller;

    /** Creates the activity without running its looper, so no answer has arrived yet. */
    private IndexDdqFragment createTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).create();
        activity = controller.get();
        // Item 2 of the index pager's adapter is the tab under test.
        return (IndexDdqFragment) ((BaseChildFragmentAdapter) ((HackyViewPager) activity.findViewById(R.id.vp_index))
                .getAdapter()).getItem(2);
    }

    private IndexDdqFragment showTab() {
        controller.start().resume().visible();
        return openTab(2);
    }

    private static List<String> tabs() {
        return texts(IndexDdqFragment.getTabLayout());
    }

    /** The ids a round's page lists. */
    private static List<String> ids(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        List<String> ids = new ArrayList<>();
        // Stops one short of the item count, so the adapter's last item is left out of the ids.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // The adapter type follows the page class: rushing pages use the rushing adapter, and
            // other pages use the ready adapter.
            ids.add(page instanceof EveryRushingListFragment1120
                    ? ((RecEveryRushingListAdapterTest) list.getAdapter()).getItem(i).getId()
                    : ((RecEveryRushReadyListAdapterTest) list.getAdapter()).getItem(i).getId());
        }
        return ids;
    }

    @Test
    public void oneTabAndPagePerRoundAfterLoading() {
        IndexDdqFragment tab = createTab();
        // Checked before showTab, while the loading view is still visible.
        assertEquals("整点限时抢-咚咚抢", ((TextView) tab.getView().findViewById(R.id.tv_title_rush_buy)).getText().toString());
        View loading = tab.getView().findViewById(R.id.linear_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        showTab();
        // The server data is expected to give four rounds.
        waitUntil("the rounds load", () -> tabs().size() == 4);
        assertEquals(View.GONE, loading.getVisibility());
        // Copying the titles through a TreeSet gives the same list only if they are already
        // ascending with no duplicates; for HH:mm titles that is time order.
        assertEquals(new ArrayList<>(new TreeSet<>(tabs())), tabs());
        for (String title : tabs()) {
            assertTrue(title, title.matches("\\d\\d:\\d\\d"));
        }

        HackyViewPager pager = (HackyViewPager) tab.getView().findViewById(R.id.viewpager);
        for (int round = 0; round < 4; round++) {
            Fragment page = ((BaseChildFragmentAdapter) pager.getAdapter()).getItem(round);
            // Rounds 0 and 1 must be rushing pages, and rounds 2 and 3 ready pages.
            assertEquals(round < 2 ? EveryRushingListFragment1120.class : EveryRushReadyListFragmentTest.class, page.getClass());
            List<String> expected = new ArrayList<>();
            for (JsonElement goods : data.getAsJsonArray("goods")) {
                if (goods.getAsJsonObject().get("round").getAsInt() == round) {
                    expected.add(goods.getAsJsonObject().get("id").getAsString());
                }
            }
            // Waits on the count, then compares as sets, so the order of goods within a round is
            // not checked.
            waitUntil("round " + round + " lists its goods", () -> ids(page).size() == expected.size());
            assertEquals(new TreeSet<>(expected), new TreeSet<>(ids(page)));
        }
    }

    @Test
    public void errorLayoutReloadFillsTheTabs() {
        // Stopping the server before the tab is created makes its first load fail.
        server.stop();
        createTab();
        IndexDdqFragment tab = showTab();
        View error = tab.getView().findViewById(R.id.linear_error_reload);
        waitUntil("the error layout shows", () -> error.getVisibility() == View.VISIBLE);
        // Restarted before the click so the reload can succeed.
        server.start();
        tab.getView().findViewById(R.id.btn_error_reload).performClick();
        waitUntil("the rounds load", () -> tabs().size() == 4);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void backKeyFallsToTheDefault() {
        // Of the two codes tried, only the back code gives false; a null event is accepted.
        assertFalse(IndexDdqFragment.isNotBackKey(KeyEvent.KEYCODE_BACK, null));
        assertTrue(IndexDdqFragment.isNotBackKey(KeyEvent.KEYCODE_VOLUME_UP, null));
        openTab(2);
        waitUntil("the rounds load", () -> tabs().size() == 4);
        // A full down and up pair is sent; the tab does not take it, so the activity's default
        // back handling finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
