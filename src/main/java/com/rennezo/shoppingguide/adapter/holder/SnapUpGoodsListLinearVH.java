/*
 * Holds one row of a linear goods list and fills it from a GoodsNormalBean. The constructor binds
 * the annotated fields through ButterKnife, which uses the matching ViewBinder, and keeps the
 * context that ImageLoader needs. bindGoods then loads the picture, picks the title form and flag
 * visibility from getIs_tmall, and writes the coupon value, sales count and price.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.util.format.NumberFormatter;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * [ 线性item View 的持有者 ]
 */

public class SnapUpGoodsListLinearVH extends RecyclerView.ViewHolder {

    @Bind(R.id.item_snap_recycler_image_goods_pic)
    ImageView item_snap_recycler_image_goods_pic; //商品图片

    @Bind(R.id.item_snap_recycler_tv_goods_name)
    TextView item_snap_recycler_tv_goods_name; // 商品名称

    @Bind(R.id.item_snap_recycler_tv_goods_price)
    TextView item_snap_recycler_tv_goods_price; // 商品实际价格

    @Bind(R.id.item_snap_recycler_tv_sale_num)
    TextView item_snap_recycler_tv_sale_num; //销量

    @Bind(R.id.item_snap_recycler_tv_goods_coupon)
    TextView item_snap_recycler_tv_goods_coupon; // 商品的优惠券金额

    @Bind(R.id.item_snap_recycler_linear_new_flag)
    LinearLayout item_snap_recycler_linear_new_flag; // 淘宝标签

    /**
     * Supplied by the adapter at construction and used only for image loading in bindGoods.
     */
    private Context context;


    public SnapUpGoodsListLinearVH(View itemView, Context context) {
        super(itemView);
        // Must run before bindGoods, since it is what assigns every @Bind field used there.
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bindGoods(GoodsNormalBean data,int position){
        ImageLoader.loadImage(context,data.getImage(),item_snap_recycler_image_goods_pic);
        // Only a value of exactly 0 takes this branch; 1 or any other number shows the plain title
        // and hides the flag.
        if(data.getIs_tmall()==0){
            //淘宝商品: 标题前留出标签位置
            String newTitle = "\u3000\u3000\t"+data.getTitle();
            item_snap_recycler_tv_goods_name.setText(newTitle);
            item_snap_recycler_linear_new_flag.setVisibility(View.VISIBLE);
        }else{
            // Setting GONE here matters because rows are recycled: a row last bound to a 0 item
            // would otherwise keep its flag visible.
            item_snap_recycler_tv_goods_name.setText(data.getTitle());
            item_snap_recycler_linear_new_flag.setVisibility(View.GONE);
        }
        // Coupon value and price both pass through NumberFormatter.formatNumber, so the two amounts are
        // shown in the same number format.
        item_snap_recycler_tv_goods_coupon.setText(NumberFormatter.formatNumber(data.getCoupon_value())); //优惠券面值
        item_snap_recycler_tv_sale_num.setText(data.getSell_num()); //销量
        item_snap_recycler_tv_goods_price.setText(NumberFormatter.formatNumber(data.getPrice()));  //实际价格
    }
}
