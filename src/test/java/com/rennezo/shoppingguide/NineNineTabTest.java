/*
 * Drives the second index tab (pager item 1), whose two tabs list goods in two price bands, and
 * checks sorting, refresh, paging, error reload and page tracking. page reaches each tab's
 * NineNineListFragment through the child pager adapter, and goods reads the beans of the leading
 * grid cells. addCheapGoods adds to the server data before the tab loads or refreshes. The last
 * test starts the app itself to check that a tab loads, and is tracked, only when shown.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.JsonObject;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.adapter.RecForecastGoodsListAdapter;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.fragment.NineNineListFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.xckj.stat.sdk.tracker.PageTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NineNineTabTest extends AppTestBase {

    private IndexNineNineFragment tab;

    private NineNineListFragment page(int index) {
        return (NineNineListFragment) ((BaseChildFragmentAdapter) ((android.support.v4.view.ViewPager)
                tab.getView().findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    private static RecyclerView list(NineNineListFragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    /** The goods the page lists, in order (grid cells only). */
    static List<GoodsNormalBean> goods(RecyclerView list) {
        List<GoodsNormalBean> goods = new ArrayList<>();
        RecForecastGoodsListAdapter adapter = (RecForecastGoodsListAdapter) list.getAdapter();
        // Stops at the first item whose view type is not 0, so trailing non-goods items are
        // skipped; if no adapter is set, the list is empty.
        for (int i = 0; adapter != null && i < adapter.getItemCount() && adapter.getItemViewType(i) == 0; i++) {
            goods.add(adapter.getItem(i));
        }
        return goods;
    }

    private List<GoodsNormalBean> waitForGoods(NineNineListFragment page) {
        // Waits for a non-empty list, then reads it again so the result is current.
        waitUntil("the page lists goods", () -> !goods(list(page)).isEmpty());
        return goods(list(page));
    }

    private static BigDecimal price(GoodsNormalBean bean) {
        // BigDecimal compares price strings exactly; for example, 9.90 and 9.9 are equal under
        // compareTo.
        return new BigDecimal(bean.getPrice());
    }

    private void addCheapGoods(int count) {
        for (int i = 0; i < count; i++) {
            // Copies of goods item 2 get ids 900, 901 and so on and new titles; the tests expect
            // these copies on the first tab.
            JsonObject bean = data.getAsJsonArray("goods").get(2).getAsJsonObject().deepCopy();
            bean.addProperty("id", "90" + i);
            bean.addProperty("title", "added goods " + i);
            data.getAsJsonArray("goods").add(bean);
        }
    }

    @Test
    public void tabsListGoodsOfTheirPriceRange() {
        tab = openTab(1);
        CustomTabLayout tabs = (CustomTabLayout) tab.getView().findViewById(R.id.custom_smart_text_tab);
        assertEquals("9.9包邮", tabs.getTabView(0).getText().toString());
        assertEquals("19.9包邮", tabs.getTabView(1).getText().toString());
        // Every price on the first tab must be at most 9.9.
        for (GoodsNormalBean bean : waitForGoods(page(0))) {
            assertTrue(bean.getPrice(), price(bean).compareTo(new BigDecimal("9.9")) <= 0);
        }

        tabs.getTabView(1).performClick();
        // The second tab must list prices above 9.9 and at most 19.9.
        for (GoodsNormalBean bean : waitForGoods(page(1))) {
            assertTrue(bean.getPrice(), price(bean).compareTo(new BigDecimal("9.9")) > 0
                    && price(bean).compareTo(new BigDecimal("19.9")) <= 0);
        }
    }

    @Test
    public void salesOrderResortsAndRefreshReloads() {
        tab = openTab(1);
        NineNineListFragment page = page(0);
        waitForGoods(page);
        ViewGroup orderView = (ViewGroup) page.getView().findViewById(R.id.order_view_nine_nine_list);
        // The order view's second child sorts by sales.
        orderView.getChildAt(1).performClick();
        waitUntil("sorted by sales", () -> {
            List<GoodsNormalBean> goods = goods(list(page));
            for (int i = 1; i < goods.size(); i++) {
                // Any rise from one item to the next means the list is not sorted yet; sell_num is
                // parsed as an int.
                if (Integer.parseInt(goods.get(i - 1).getSell_num()) < Integer.parseInt(goods.get(i).getSell_num())) {
                    return false;
                }
            }
            // The wait also requires all 6 goods that the base data gives this tab.
            return goods.size() == 6;
        });

        addCheapGoods(1);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.getView().findViewById(R.id.swipeToLoadLayout);
        // Setting refreshing starts a reload, which must end with 7 goods once one has been added.
        swipe.setRefreshing(true);
        waitUntil("the refresh ends with the new goods", () -> !swipe.isRefreshing() && goods(list(page)).size() == 7);
    }

    @Test
    public void scrollingShowsPositionAppendsTheNextPageAndToTopReturns() {
        addCheapGoods(6);
        tab = openTab(1);
        RecyclerView list = list(page(0));
        // With six copies added, the first load shows 10 goods, and scrolling to the end appends
        // more, up to 12.
        assertEquals(10, waitForGoods(page(0)).size());
        list.scrollBy(0, 100000);
        waitUntil("the next page is appended", () -> goods(list).size() == 12);
        GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        assertEquals(View.VISIBLE, IndexNineNineFragment.getFloatButtonLayout().getVisibility());
        // The counter must read the last visible position over the total, for example 11/12.
        assertEquals(layoutManager.findLastVisibleItemPosition() + "/12", IndexNineNineFragment.getCurrentNumView().getText()
                + "/" + IndexNineNineFragment.getTotalNumView().getText());

        IndexNineNineFragment.getFloatToTopLayout().performClick();
        waitUntil("back at the top", () -> layoutManager.findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void errorLayoutGivesWayToTheListOnReload() {
        server.stop();
        tab = openTab(1);
        NineNineListFragment page = page(0);
        View error = page.getView().findViewById(R.id.linear_error_reload);
        waitUntil("the error layout shows", () -> error.getVisibility() == View.VISIBLE);
        // While the error layout shows, the loading view must be hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.linear_loading).getVisibility());

        server.start();
        page.getView().findViewById(R.id.btn_error_reload).performClick();
        assertEquals(6, waitForGoods(page).size());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void tabsLoadOnceShownAndReadyAndPagesEndOnlyAfterBeingSeen() {
        // startApp launches IndexActivity; the personal tab's version text stays empty until that
        // tab is shown.
        TextView version = (TextView) startApp(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class))
                .findViewById(R.id.tv_personal_version_name);
        // The tracker names the current page as fragment class and key; here that is the first
        // tab's page.
        waitUntil("the first tab has started its page", () -> "IndexTodayNewsArrivalFragment_cid=shangxin".equals(PageTracker.currentPage()));
        assertEquals("", version.getText().toString());
        openTab(5);
        waitUntil("the personal tab loads when shown", () -> version.getText().toString().equals("v1.0.0"));

        tab = openTab(1);
        waitForGoods(page(0));
        ((CustomTabLayout) tab.getView().findViewById(R.id.custom_smart_text_tab)).getTabView(1).performClick();
        waitForGoods(page(1));
        assertEquals("NineNineListFragment_categoryTag=19.9包邮", PageTracker.currentPage());
        // Hiding the page that is not tracked leaves the current page as it is; hiding the tracked
        // page ends it, leaving null.
        page(0).setUserVisibleHint(false);
        assertEquals("NineNineListFragment_categoryTag=19.9包邮", PageTracker.currentPage());
        page(1).setUserVisibleHint(false);
        assertNull(PageTracker.currentPage());
        assertFalse(page(1).getUserVisibleHint());
    }
}
