/*
 * Drives the fourth index tab (pager item 3), which has a banner, two base buttons and a pager
 * with a rushing page (0) and a to-rush page (1). Rows are read through each page fragment's
 * RecyclerView. countdown turns a row's hour, minute and second texts into seconds, so tests can
 * compare rows and watch time run. Some tests edit the server data before opening the tab, so the
 * first answer already carries the wanted rounds or goods.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.adapter.RecEveryRushingListAdapterTest;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushingFragment;
import com.rennezo.shoppingguide.util.date.TimeUtil;

import java.time.Duration;

import org.junit.Test;

public class EveryRushTabTest extends AppTestBase {

    private EveryRushingFragment tab;

    /**
     * Each page's list is the swipe_target view inside that page fragment's view.
     */
    private RecyclerView list(int page) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_every_rushing);
        return (RecyclerView) ((BaseChildFragmentAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.swipe_target);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this line would then throw; waitForRows makes sure row 0 is bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The countdown of a row in seconds. */
    private static int countdown(View row) {
        // Hours count only when the hour group is visible; for example, hidden hours, 04 minutes
        // and 05 seconds give 0 + 240 + 5 = 245.
        int hours = row.findViewById(R.id.item_linear_countdown_hour).getVisibility() == View.VISIBLE
                ? Integer.parseInt(text(row, R.id.item_countdown_view_tv_hour)) : 0;
        return hours * 3600 + Integer.parseInt(text(row, R.id.item_countdown_view_tv_minute)) * 60
                + Integer.parseInt(text(row, R.id.item_countdown_view_tv_second));
    }

    private RecyclerView waitForRows(int page) {
        // Requires more than one item, a bound row 0 and a positive countdown, so the first row's
        // timer is running before a test reads it.
        waitUntil("page " + page + " lists goods", () -> list(page).getAdapter().getItemCount() > 1
                && list(page).findViewHolderForAdapterPosition(0) != null && countdown(row(list(page), 0)) > 0);
        return list(page);
    }

    @Test
    public void bannerAndTabBasesFollowThePage() {
        tab = openTab(3);
        // The banner URL is expected to be ApiFactory.baseUrl() plus img/every_banner.png.
        assertEquals(ApiFactory.baseUrl() + "img/every_banner.png", glideModel(tab.getView().findViewById(R.id.iv_every_rushing_banner)));
        View rushing = tab.getView().findViewById(R.id.linear_rushing_base);
        View toRush = tab.getView().findViewById(R.id.linear_to_rush_base);
        TextView rushingTitle = (TextView) tab.getView().findViewById(R.id.tv_rushing_title);
        TextView toRushTitle = (TextView) tab.getView().findViewById(R.id.tv_to_rush_title);
        // Heights are dp times density: the selected base is 40 dp and the other 35 dp, for
        // example 80 and 70 px at density 2.
        float density = tab.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(40 * density), rushing.getLayoutParams().height);

        // Clicking the to-rush base moves the pager to page 1 and swaps the heights, backgrounds,
        // icon and title colours of the two bases.
        toRush.performClick();
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.vp_every_rushing)).getCurrentItem());
        assertEquals(Math.round(35 * density), rushing.getLayoutParams().height);
        assertEquals(Math.round(40 * density), toRush.getLayoutParams().height);
        assertEquals(R.drawable.shape_radius_top_right_left_selected, shadowOf(toRush.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_every_tab_top_watch_selected,
                shadowOf(tab.getView().findViewById(R.id.iv_to_rush_icon).getBackground()).getCreatedFromResId());
        assertEquals(tab.getResources().getColor(R.color.color_tab_every_top_selected), toRushTitle.getCurrentTextColor());
        assertEquals(tab.getResources().getColor(R.color.color_tab_every_top_normal), rushingTitle.getCurrentTextColor());

        ((ViewPager) tab.getView().findViewById(R.id.vp_every_rushing)).setCurrentItem(0);
        // Paging back directly, without a click, must also restore the rushing base as selected.
        assertEquals(Math.round(40 * density), rushing.getLayoutParams().height);
        assertEquals(R.drawable.shape_radius_top_right_left_selected, shadowOf(rushing.getBackground()).getCreatedFromResId());
        assertEquals(tab.getResources().getColor(R.color.color_tab_every_top_selected), rushingTitle.getCurrentTextColor());
    }

    @Test
    public void upcomingGoodsCountDownToTheirStart() {
        // the last round starts 65 s after the one before it
        data.getAsJsonArray("rounds").get(3).getAsJsonObject().addProperty("start_minutes", 45 + 65 / 60.0);
        // Edited before openTab so the first answer already has the later start; the later check
        // expects that 65 s gap between the two rounds' rows.
        tab = openTab(3);
        tab.getView().findViewById(R.id.linear_to_rush_base).performClick();
        RecyclerView list = waitForRows(1);
        View first = row(list, 0);
        assertEquals("即将开始", text(first, R.id.item_tv_every_rush_goods_status));
        assertTrue(text(first, R.id.item_tv_round_tag).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, first.findViewById(R.id.item_linear_every_rush_goods_sold_volume).getVisibility());
        int before = countdown(first);
        // Waits until the countdown has dropped by at least 3 s instead of checking an exact
        // value.
        waitUntil("the countdown falls", () -> countdown(first) <= before - 3);

        View laterRound = null;
        // Scans rows from index 1 until one shows a non-empty round tag that differs from the
        // first row's; this throws if such a row is not laid out.
        for (int i = 1; laterRound == null; i++) {
            String tag = text(row(list, i), R.id.item_tv_round_tag);
            if (!tag.isEmpty() && !tag.equals(text(first, R.id.item_tv_round_tag))) {
                laterRound = row(list, i);
            }
        }
        int difference = countdown(laterRound) - countdown(first);
        // The one-second margin on each side allows for a tick between the two reads.
        assertTrue("difference " + difference, difference >= 64 && difference <= 66);
    }

    @Test
    public void closingTheAppStopsTheCountdownsAndLetsGoOfTheTabViews() {
        tab = openTab(3);
        tab.getView().findViewById(R.id.linear_to_rush_base).performClick();
        View first = row(waitForRows(1), 0);
        // After destroy, 3 s of main looper time must leave the countdown unchanged, and the
        // static views must be cleared.
        controller.pause().stop().destroy();
        int left = countdown(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, countdown(first));
        assertNull(EveryRushingFragment.cutLineView);
        assertNull(EveryRushingFragment.swipeToLoadLayout);
    }

    @Test
    public void runningGoodsCountDownToTheirEndAndOpenThroughIntent() {
        tab = openTab(3);
        RecyclerView list = waitForRows(0);
        View first = row(list, 0);
        assertEquals("现在抢", text(first, R.id.item_tv_every_rush_goods_status));
        EveryRushGoodsBean bean = ((RecEveryRushingListAdapterTest) list.getAdapter()).getItem(0);
        // Seconds left at load time are end time in ms minus server time, divided by 1000; for
        // example, a 90 s gap means the shown countdown must lie between 31 and 90.
        long fromLoad = (TimeUtil.toMillis(bean.getEnd_time()) - bean.getServer_time()) / 1000;
        assertTrue(countdown(first) <= fromLoad && countdown(first) > fromLoad - 60);

        String id = bean.getId();
        // The click must open the goods page with an ACTION_VIEW intent whose data is the server's
        // page/goods_ followed by the id.
        first.performClick();
        waitUntil("the goods page opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + "page/goods_" + id, intent.getDataString());
    }

    @Test
    public void toTopButtonAndRefresh() {
        tab = openTab(3);
        RecyclerView list = waitForRows(0);
        View toTop = tab.getView().findViewById(R.id.vp_every_rushing).findViewById(R.id.linear_float_rush_to_top);
        // Scrolling far down makes the float button appear.
        list.scrollBy(0, 100000);
        waitUntil("the to-top button shows", () -> toTop.getVisibility() == View.VISIBLE);
        toTop.performClick();
        waitUntil("back at the top", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        int rows = list.getAdapter().getItemCount();
        // Adds a copy of the first goods item, so a reload must show exactly one more item.
        data.getAsJsonArray("goods").add(data.getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy());
        // onRefresh is called on the tab directly; the wait checks that the rushing page's list
        // grew by one.
        tab.onRefresh();
        waitUntil("the list reloads", () -> list.getAdapter().getItemCount() == rows + 1);
        assertFalse(activity.isFinishing());
    }
}
