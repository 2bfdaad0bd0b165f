/*
 * Holds the views of one goods cell and fills them from a GoodsNormalBean. The constructor looks
 * each view up once. bind loads the picture through ImageLoader and writes the title, price,
 * coupon value and sales count. setEditMode shows or hides the check box without calling bind.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.GoodsNormalBean;
import com.rennezo.shoppingguide.util.format.NumberFormatter;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 * One goods cell: picture, title, price, coupon and sales. In edit mode a check box shows for
 * choosing the cell.
 */
public class ForecastGoodsListGridVH extends RecyclerView.ViewHolder {

    private final Context context;
    private final ImageView goodsPic;
    private final TextView goodsName;
    private final TextView goodsPrice;
    private final TextView goodsCoupon;
    private final TextView goodsSales;
    private final CheckBox editCheck;

    public ForecastGoodsListGridVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        goodsPic = (ImageView) itemView.findViewById(R.id.item_forecast_img_goods_pic);
        goodsName = (TextView) itemView.findViewById(R.id.item_forecast_tv_goods_name);
        goodsPrice = (TextView) itemView.findViewById(R.id.item_forecast_tv_goods_price);
        goodsCoupon = (TextView) itemView.findViewById(R.id.item_forecast_tv_goods_coupon);
        goodsSales = (TextView) itemView.findViewById(R.id.item_forecast_tv_goods_sales);
        editCheck = (CheckBox) itemView.findViewById(R.id.item_forecast_check_edit);
    }

    /**
     * Only the visibility changes; the check box keeps whatever checked state it already had.
     */
    public void setEditMode(boolean editMode) {
        editCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public void bind(GoodsNormalBean bean) {
        ImageLoader.loadImage(context, bean.getImage(), goodsPic);
        goodsName.setText(bean.getTitle());
        // Price and coupon value go through NumberFormatter before the "¥" sign or the "券…元"
        // wording is added, while the sales count is shown as received.
        goodsPrice.setText("¥" + NumberFormatter.formatNumber(bean.getPrice()));
        goodsCoupon.setText("券" + NumberFormatter.formatNumber(bean.getCoupon_value()) + "元");
        goodsSales.setText("已售" + bean.getSell_num());
    }
}
