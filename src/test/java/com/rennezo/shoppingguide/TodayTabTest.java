/*
 * Covers the today tab, reached with openTab(0): its title bar, the category pager and its
 * pull-down panel, search, the floating ad, a category opened from a push extra, and refresh with
 * its error layout. Goods are read through NineNineTabTest.goods from the RecyclerView inside the
 * fragment of each pager page. Expected values are worked out from the shared data JSON, and tests
 * that edit data do so before the load they check. Most tests first pass waitForGoods, which waits
 * until a page has loaded goods.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;
import com.xckj.stat.sdk.agent.StatAgent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TodayTabTest extends AppTestBase {

    /**
     * The fragment returned by this test's openTab(0). Every helper reads its views through it, so
     * each test sets it first.
     */
    private IndexTodayNewsFragment tab;

    private HackyViewPager pager() {
        return (HackyViewPager) tab.getView().findViewById(R.id.viewpager);
    }

    private RecyclerView list(int page) {
        // getItem(page) is the page's fragment, and swipe_target is the list inside its view. That
        // view exists only once the fragment has been created.
        return (RecyclerView) ((BaseChildFragmentAdapter) pager().getAdapter()).getItem(page).getView()
                .findViewById(R.id.swipe_target);
    }

    private List<GoodsNormalBean> waitForGoods(int page) {
        // The checks run in order and stop at the first false, so each guards the next. The
        // adapter is null before the pager is set up, and the page's view is null before its
        // fragment has been created.
        waitUntil("page " + page + " lists goods", () -> pager().getAdapter() != null
                && ((BaseChildFragmentAdapter) pager().getAdapter()).getItem(page).getView() != null
                && !NineNineTabTest.goods(list(page)).isEmpty());
        return NineNineTabTest.goods(list(page));
    }

    private String config(String key) {
        return data.getAsJsonObject("config").get(key).getAsString();
    }

    @Test
    public void titleTabsAndPagesComeFromTheStandIn() {
        tab = openTab(0);
        List<GoodsNormalBean> arrivals = waitForGoods(0);
        waitUntil("the title loads", () -> ((TextView) tab.getView().findViewById(R.id.tv_title_today_hot_search_desc))
                .getText().toString().equals(config("hot_search")));
        assertEquals(server.baseUrl() + "img/" + config("title_logo"), glideModel(tab.getView().findViewById(R.id.image_title_today_logo)));
        assertEquals(List.of("今日上新", "女装", "美食", "居家", "数码"), texts(tab.getView().findViewById(R.id.custom_smart_text_tab)));
        // Ten goods are expected on the first page, so the data must hold at least ten.
        assertEquals(10, arrivals.size());
        // Finds the goods with the largest added value, and page 0 is expected to start with it.
        // The comparison is strict, so on a tie the earlier entry stays.
        JsonObject newest = null;
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            if (newest == null || goods.getAsJsonObject().get("added").getAsInt() > newest.get("added").getAsInt()) {
                newest = goods.getAsJsonObject();
            }
        }
        assertEquals(newest.get("id").getAsString(), arrivals.get(0).getId());

        // Every goods shown on page 2 must have cid 2 in the data. A shown id missing from the
        // data goes unchecked.
        pager().setCurrentItem(2);
        for (GoodsNormalBean goods : waitForGoods(2)) {
            for (JsonElement bean : data.getAsJsonArray("goods")) {
                if (bean.getAsJsonObject().get("id").getAsString().equals(goods.getId())) {
                    assertEquals("2", bean.getAsJsonObject().get("cid").getAsString());
                }
            }
        }
    }

    @Test
    public void deployPanelPicksAPageAndTheBackKeyClosesIt() {
        tab = openTab(0);
        waitForGoods(0);
        View panel = tab.getView().findViewById(R.id.layout_today_pop);
        GridView grid = (GridView) tab.getView().findViewById(R.id.grid_today_deploy_pop);
        // Opening the panel shows it and starts animations on img_today_deploy and on the grid.
        tab.getView().findViewById(R.id.linear_today_deploy).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(tab.getView().findViewById(R.id.img_today_deploy).getAnimation());
        assertNotNull(grid.getAnimation());
        // The grid holds five names. The name at index 2 matches the third title tab.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("美食", grid.getAdapter().getItem(2));
        // Clicking position 2 has to close the panel and move the pager to page 2.
        grid.performItemClick(null, 2, 2);
        waitUntil("the panel closes", () -> panel.getVisibility() == View.GONE);
        assertEquals(2, pager().getCurrentItem());

        // The panel is opened again for the back-key checks. The first back only closes it and the
        // second finishes the activity, so the order of the two presses matters.
        tab.getView().findViewById(R.id.linear_today_deploy).performClick();
        pressBack();
        waitUntil("the back key closes the panel", () -> panel.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Both halves are sent because Activity acts on back at key up, after tracking the key
        // down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void searchRowAndFloatAdOpenTheirPages() {
        tab = openTab(0);
        waitForGoods(0);
        // lastEvent is expected to give the stat event logged by this click, in the form shown.
        tab.getView().findViewById(R.id.linear_title_search_rec).performClick();
        assertEquals("linear_click_index_to_search:index_to_search", StatAgent.lastEvent());
        // peekNextStartedActivity lets the wait look without taking the intent off the queue, so
        // the next line still gets it.
        waitUntil("the search page opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(server.baseUrl() + "page/search", shadowOf(activity).getNextStartedActivity().getDataString());

        // The ad view becomes visible only after the config has loaded.
        View ad = tab.getView().findViewById(R.id.drag_float_view_index_ad);
        waitUntil("the ad shows", () -> ad.getVisibility() == View.VISIBLE);
        JsonObject config = data.getAsJsonObject("config").getAsJsonObject("ad");
        View image = tab.getView().findViewById(R.id.image_float_index_ad);
        assertEquals(server.baseUrl() + "img/" + config.get("img_url").getAsString(), glideModel(image));
        // There is no wait after this click, so the page intent has to be started on the click
        // itself.
        image.performClick();
        assertEquals(server.baseUrl() + "page/" + config.get("url").getAsString(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void configWithoutAdHidesTheFloat() {
        // The ad entry is removed before the tab loads, so the config the tab gets has no ad.
        data.getAsJsonObject("config").remove("ad");
        tab = openTab(0);
        waitForGoods(0);
        // Waiting for the hot search text proves the config has been applied. Checking the ad
        // before that could pass only because nothing had loaded yet.
        waitUntil("the config has loaded", () -> ((TextView) tab.getView().findViewById(R.id.tv_title_today_hot_search_desc))
                .getText().toString().equals(config("hot_search")));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.drag_float_view_index_ad).getVisibility());
    }

    @Test
    public void pushedCategoryOpensOnceTheTabsLoad() {
        // The push extra names category 2. The tab is expected to move there only after its tabs
        // have loaded.
        startApp(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("push_cid", "2"));
        tab = openTab(0);
        waitUntil("the pushed category shows", () -> pager().getAdapter() != null && pager().getCurrentItem() == 2);
        // The static isFromPush flag is expected back to false once the push has been handled, so
        // it does not carry over into the next start.
        assertFalse(IndexActivity.isFromPush);
    }

    @Test
    public void pullToRefreshReloadsAndErrorLayoutRetries() {
        tab = openTab(0);
        waitForGoods(0);
        // Kept to prove below that a refresh reuses the page's fragment.
        Object firstPage = ((BaseChildFragmentAdapter) pager().getAdapter()).getItem(0);
        // A copy of the first goods under a new id with added 99. That value must exceed every
        // added value in the data, so the copy sorts first on page 0.
        JsonObject added = data.getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", "9999");
        added.addProperty("added", 99);
        data.getAsJsonArray("goods").add(added);
        // The list's parent is the SwipeToLoadLayout. setRefreshing(true) starts a refresh from
        // code, and the wait below requires it to end with page 0 beginning with the new goods.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list(0).getParent();
        swipe.setRefreshing(true);
        waitUntil("the new goods come first", () -> !swipe.isRefreshing() && waitForGoods(0).get(0).getId().equals("9999"));
        assertSame(firstPage, ((BaseChildFragmentAdapter) pager().getAdapter()).getItem(0));

        // With the server stopped the refresh fails. The page must then show its error layout and
        // stop refreshing.
        server.stop();
        swipe.setRefreshing(true);
        View error = ((BaseChildFragmentAdapter) pager().getAdapter()).getItem(0).getView().findViewById(R.id.linear_error_reload);
        waitUntil("the error layout shows", () -> error.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        // Once the server runs again, a click on the error layout has to reload the list and hide
        // the layout.
        server.start();
        error.performClick();
        waitUntil("the list is back", () -> error.getVisibility() == View.GONE && !waitForGoods(0).isEmpty());
    }
}
