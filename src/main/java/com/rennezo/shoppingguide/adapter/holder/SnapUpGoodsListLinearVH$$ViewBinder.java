/*
 * Connects the six view fields of SnapUpGoodsListLinearVH to their views and releases them again.
 * bind looks up each id in source through the finder and casts the result to the field's declared
 * type; the quoted field name is the text used in the error when a view is missing or has the
 * wrong type. unbind clears all six fields so the holder no longer references the views, and the
 * lists in bind and unbind must stay in step when a field is added.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;

public class SnapUpGoodsListLinearVH$$ViewBinder<T extends com.rennezo.shoppingguide.adapter.holder.SnapUpGoodsListLinearVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails instead of returning null when the id is absent from the item layout,
    // so after bind the holder never has a null field.
    target.item_snap_recycler_image_goods_pic = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_image_goods_pic, "field 'item_snap_recycler_image_goods_pic'"), R.id.item_snap_recycler_image_goods_pic, "field 'item_snap_recycler_image_goods_pic'");
    target.item_snap_recycler_tv_goods_coupon = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_tv_goods_coupon, "field 'item_snap_recycler_tv_goods_coupon'"), R.id.item_snap_recycler_tv_goods_coupon, "field 'item_snap_recycler_tv_goods_coupon'");
    target.item_snap_recycler_linear_new_flag = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_linear_new_flag, "field 'item_snap_recycler_linear_new_flag'"), R.id.item_snap_recycler_linear_new_flag, "field 'item_snap_recycler_linear_new_flag'");
    target.item_snap_recycler_tv_goods_name = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_tv_goods_name, "field 'item_snap_recycler_tv_goods_name'"), R.id.item_snap_recycler_tv_goods_name, "field 'item_snap_recycler_tv_goods_name'");
    target.item_snap_recycler_tv_goods_price = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_tv_goods_price, "field 'item_snap_recycler_tv_goods_price'"), R.id.item_snap_recycler_tv_goods_price, "field 'item_snap_recycler_tv_goods_price'");
    target.item_snap_recycler_tv_sale_num = finder.castView(finder.findRequiredView(source, R.id.item_snap_recycler_tv_sale_num, "field 'item_snap_recycler_tv_sale_num'"), R.id.item_snap_recycler_tv_sale_num, "field 'item_snap_recycler_tv_sale_num'");
  }

  @Override
  public void unbind(T target) {
    target.item_snap_recycler_image_goods_pic = null;
    target.item_snap_recycler_tv_goods_coupon = null;
    target.item_snap_recycler_linear_new_flag = null;
    target.item_snap_recycler_tv_goods_name = null;
    target.item_snap_recycler_tv_goods_price = null;
    target.item_snap_recycler_tv_sale_num = null;
  }
}
