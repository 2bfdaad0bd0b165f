/*
 * Callback that reports a tapped row by its adapter position.
 */
package com.rennezo.shoppingguide.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
