/*
 * Checks the forecast goods grid adapter's item layout and the binding of a goods row and two
 * category headers. The grid test reuses list, holder and row from RushListAdaptersTest to get a
 * grid RecyclerView and its bound views. Goods come from small Gson strings, and their is_tmall
 * field decides whether the row shows its flag.
 */
package com.rennezo.shoppingguide;

import static com.rennezo.shoppingguide.RushListAdaptersTest.holder;
import static com.rennezo.shoppingguide.RushListAdaptersTest.list;
import static com.rennezo.shoppingguide.RushListAdaptersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.Gson;
import com.rennezo.shoppingguide.adapter.RecForecastGoodsListAdapter;
import com.rennezo.shoppingguide.adapter.holder.FixFooterViewHolder;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.adapter.holder.SnapUpGoodsListLinearVH;
import com.rennezo.shoppingguide.adapter.holder.TodayCategoryListHeader1VH;
import com.rennezo.shoppingguide.adapter.holder.TodayCategoryListHeader2VH;
import com.rennezo.shoppingguide.model.GoodsNormalBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsGridAndHoldersTest extends AppTestBase {

    /**
     * Builds a bean whose title and image use the id, with price 9.90 and coupon 5.0; tmall is
     * written as the is_tmall number.
     */
    private static GoodsNormalBean goods(int id, int tmall) {
        return new Gson().fromJson("{title:'goods " + id + "',image:'http://img/" + id
                + ".png',price:'9.90',coupon_value:'5.0',is_tmall:" + tmall + "}", GoodsNormalBean.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gridEndsOnAFullRowBeforeTheFooterAndGrowsOnAppend() {
        RecyclerView list = list(true);
        RecForecastGoodsListAdapter adapter = new RecForecastGoodsListAdapter((Activity) list.getContext(),
                new ArrayList<>(List.of(goods(0, 1), goods(1, 1), goods(2, 1), goods(3, 1))));
        list.setAdapter(adapter);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Four goods give five items: four goods cells of span 1, then a FooterViewHolder at
        // position 4 with span 2.
        assertEquals(5, adapter.getItemCount());
        assertEquals(List.of(1, 2), List.of(spans.getSpanSize(3), spans.getSpanSize(4)));
        assertTrue(holder(list, 4) instanceof FooterViewHolder);

        // Appending a fifth goods gives 7 items: five goods, the footer at 5 and a
        // FixFooterViewHolder at 6.
        adapter.appendGoods(List.of(goods(4, 1)));
        assertEquals(7, adapter.getItemCount());
        assertEquals("goods 4", text(row(list, 4), R.id.item_forecast_tv_goods_name));
        assertEquals(2, spans.getSpanSize(5));
        assertTrue(holder(list, 5) instanceof FooterViewHolder);
        assertTrue(holder(list, 6) instanceof FixFooterViewHolder);

        // A sixth goods takes the slot of the fix footer, so the count stays 7; the footer, now at
        // 6, shows the no-more text.
        adapter.appendGoods(List.of(goods(5, 1)));
        adapter.setFooterStatus(FooterViewHolder.STATUS_NO_MORE);
        assertEquals(7, adapter.getItemCount());
        assertEquals("goods 5", text(row(list, 5), R.id.item_forecast_tv_goods_name));
        assertEquals(List.of("没有更多了"), texts(row(list, 6)));
    }

    @Test
    public void goodsRowAndCategoryHeadersBind() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = host.getLayoutInflater();
        View row = inflater.inflate(R.layout.item_recycler_snap_up_goods_list_linear, null);
        View flag = row.findViewById(R.id.item_snap_recycler_linear_new_flag);
        SnapUpGoodsListLinearVH goodsRow = new SnapUpGoodsListLinearVH(row, host);
        goodsRow.bindGoods(goods(1, 0), 0);
        // With is_tmall 0, two ideographic spaces and a tab come before the title and the flag
        // shows; with 1, the title is plain and the flag is hidden.
        assertEquals("\u3000\u3000\tgoods 1", text(row, R.id.item_snap_recycler_tv_goods_name));
        assertEquals(View.VISIBLE, flag.getVisibility());
        // Trailing zeros are dropped from price and coupon: 9.90 shows as 9.9 and 5.0 as 5.
        assertEquals(List.of("9.9", "5"), List.of(text(row, R.id.item_snap_recycler_tv_goods_price),
                text(row, R.id.item_snap_recycler_tv_goods_coupon)));
        assertEquals("http://img/1.png", glideModel(row.findViewById(R.id.item_snap_recycler_image_goods_pic)));
        goodsRow.bindGoods(goods(2, 1), 1);
        assertEquals("goods 2", text(row, R.id.item_snap_recycler_tv_goods_name));
        assertEquals(View.GONE, flag.getVisibility());

        View header = inflater.inflate(R.layout.item_today_category_list_header1, null);
        View image = header.findViewById(R.id.image_category_list_header1);
        TodayCategoryListHeader1VH imageHeader = new TodayCategoryListHeader1VH(header, host);
        imageHeader.bindImage("http://img/h.png");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("http://img/h.png", glideModel(image));
        // An empty URL hides the image.
        imageHeader.bindImage("");
        assertEquals(View.GONE, image.getVisibility());

        TodayCategoryListHeader2VH orderHeader = new TodayCategoryListHeader2VH(
                inflater.inflate(R.layout.item_today_category_list_header2, null), host);
        // showOrderBy makes the order view visible.
        orderHeader.showOrderBy();
        assertEquals(View.VISIBLE, orderHeader.orderByView.getVisibility());
    }
}
