/*
 * Binds the single toCategoryDesc field of TodayCategoryListHeader1VH to the view with id
 * image_category_list_header1, failing if the layout lacks it, and clears the field again in
 * unbind.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;

public class TodayCategoryListHeader1VH$$ViewBinder<T extends com.rennezo.shoppingguide.adapter.holder.TodayCategoryListHeader1VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.toCategoryDesc = finder.castView(finder.findRequiredView(source, R.id.image_category_list_header1, "field 'toCategoryDesc'"), R.id.image_category_list_header1, "field 'toCategoryDesc'");
  }

  @Override
  public void unbind(T target) {
    target.toCategoryDesc = null;
  }
}
