/*
 * Tests the two rush list adapters on their own. Each is bound to a RecyclerView placed alone in a
 * bare Robolectric activity, not in the app's screens. Goods beans come from a JSON literal in
 * which countTime is the remaining time in seconds. The tests change it on the beans, call
 * refreshCountdowns or onCountdownFinished themselves, then read the rows' texts, widths and
 * heights.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.Gson;
import com.rennezo.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.rennezo.shoppingguide.adapter.RecEveryRushingListAdapterTest;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.util.common.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RushListAdaptersTest extends AppTestBase {

    /** An empty list in a plain activity; grid: two columns. */
    static RecyclerView list(boolean grid) {
        // setup() creates, starts and resumes the activity, so the list is attached to a shown
        // window and can measure and lay out its rows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        if (grid) {
            list.setLayoutManager(new GridLayoutManager(host, 2));
        }
        host.setContentView(list);
        return list;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Gives null for a position that is not laid out, and row() then throws for it.
        return list.findViewHolderForAdapterPosition(position);
    }

    static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    private static String countdown(View row) {
        // The countdown may be split over several text views. Their texts are joined with no
        // separator, so a countdown reads as one string, like the expected values below.
        return String.join("", texts(row.findViewById(R.id.item_linear_countdown_base)));
    }

    private static EveryRushGoodsBean bean(String type, long countTime) {
        // Gson parses this literal leniently, which accepts the unquoted names and single-quoted
        // values. countTime goes in as a bare number.
        return new Gson().fromJson("{name:'g',pic_url:'http://img/p.png',activity_type:'" + type + "',sale_price:'9.90',"
                + "item_sold_num:'1200',rushRoundTag:'10:00',countTime:" + countTime + "}", EveryRushGoodsBean.class);
    }

    @Test
    public void readyRowsShowStartedAndUpcomingGoodsCountdownsFooterAndTaps() {
        // List.of fixes the list but not the beans, which the test changes in place with
        // setCountTime.
        List<EveryRushGoodsBean> goods = List.of(bean("1", 1), bean("1", 3725), bean("1", 125));
        RecyclerView list = list(false);
        RecEveryRushReadyListAdapterTest adapter = new RecEveryRushReadyListAdapterTest((Activity) list.getContext(), goods);
        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> taps.add(position));
        list.setAdapter(adapter);
        idle();
        assertTrue(texts(row(list, 0)).containsAll(List.of("现在抢", "1200")));
        assertTrue(texts(row(list, 1)).contains("即将开始") && texts(row(list, 2)).contains("即将开始"));
        // The countdown follows countTime in seconds. 3725 s is 1 h 2 min 5 s and reads 01:02:05.
        // 125 s is under an hour and reads 02:05, with no hour part.
        adapter.refreshCountdowns();
        assertEquals("距开始还有01:02:05", countdown(row(list, 1)));
        assertEquals("距开始还有02:05", countdown(row(list, 2)));
        // A new countTime shows only after the next refresh. 3599 s, just under an hour, drops the
        // hour part and reads 59:59.
        goods.get(1).setCountTime(3599);
        adapter.refreshCountdowns();
        assertEquals("距开始还有59:59", countdown(row(list, 1)));

        // Three goods plus a footer make four items, with the footer at the last position, 3.
        assertEquals(4, adapter.getItemCount());
        assertTrue(holder(list, 3) instanceof FooterViewHolder);
        // The listener receives the adapter position of the tapped row.
        row(list, 2).performClick();
        assertEquals(List.of(2), taps);

        // Once the row's countTime reaches 0, onCountdownFinished is expected to turn that
        // upcoming row into a started one.
        goods.get(2).setCountTime(0);
        adapter.onCountdownFinished();
        assertTrue(texts(row(list, 2)).contains("现在抢"));
    }

    @Test
    public void rushingRowsCountDownWithTheProgressBarAndShowTypeIcons() {
        RecyclerView list = list(false);
        Activity host = (Activity) list.getContext();
        RecEveryRushingListAdapterTest adapter = new RecEveryRushingListAdapterTest(host, List.of(bean("3", 30), bean("2", 3725)));
        list.setAdapter(adapter);
        idle();
        adapter.refreshCountdowns();
        // The expected width of a full progress bar in pixels: the screen width less 20 dp.
        int full = DimenUtil.getScreenWidth(host) - DimenUtil.dp2px(host, 20);
        assertTrue(texts(row(list, 0)).contains("现在抢"));
        assertEquals("距福利结束还剩00:30", countdown(row(list, 0)));
        assertEquals("距福利结束还剩01:02:05", countdown(row(list, 1)));
        // The first row's bar is expected at half of full, rounded. With a full width of 301 px
        // that is Math.round(150.5) = 151.
        assertEquals(Math.round(full / 2f), row(list, 0).findViewById(R.id.item_every_rush_progress_bac3).getLayoutParams().width);
        assertEquals(full, row(list, 1).findViewById(R.id.item_every_rush_progress_bac3).getLayoutParams().width);
        // glideModel gives the model handed to Glide for the tag image, here a drawable resource
        // id. Type 3 expects icon_ju and type 2 expects icon_qiang.
        assertEquals(R.drawable.icon_ju, glideModel(row(list, 0).findViewById(R.id.item_img_every_rush_goods_tag1)));
        assertEquals(R.drawable.icon_qiang, glideModel(row(list, 1).findViewById(R.id.item_img_every_rush_goods_tag1)));

        // A row whose countdown has run out collapses to a height of 1 pixel.
        adapter.getItem(0).setCountTime(0);
        adapter.refreshCountdowns();
        assertEquals(1, row(list, 0).getLayoutParams().height);
        // New beans rebind the rows. A collapsed holder can be bound again, so binding must
        // restore WRAP_CONTENT.
        adapter.setGoodsList(List.of(bean("3", 90), bean("2", 3725)));
        idle();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row(list, 0).getLayoutParams().height);
    }
}
