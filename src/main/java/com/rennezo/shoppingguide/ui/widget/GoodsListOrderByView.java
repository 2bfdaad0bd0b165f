/*
 * Builds three equal-width text options in code and keeps a single sort code. A tap on an option
 * goes through select, which updates the code. showSort then recolours the options and relabels
 * the price option, and the listener, if set, gets the new code.
 */
package com.rennezo.shoppingguide.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sort row over a goods list: 综合 (0), 销量 (1, sales high to low) and 价格, which turns
 * between 2 (price low to high) and 3 (high to low) on each tap.
 */
public class GoodsListOrderByView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#F23030");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * Index 0 is 综合, 1 is 销量 and 2 is 价格.
     */
    private final TextView[] options = new TextView[3];
    /**
     * The current sort code, 0 to 3; it starts at 0 and has no setter.
     */
    private int sort = 0;
    private OnOrderChangeListener listener;

    public GoodsListOrderByView(Context context) {
        this(context, null);
    }

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] titles = {"综合", "销量", "价格"};
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(titles[i]);
            option.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            option.setPadding(0, 24, 0, 24);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            options[i] = option;
            // Width 0 with weight 1 gives each option a third of the row.
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSort();
    }

    /**
     * From sort 0 or 1, a price tap gives 2; another tap gives 3, and the next gives 2 again. The
     * listener is called on every tap, even when the code does not change.
     */
    private void select(int index) {
        if (index == 2) {
            sort = sort == 2 ? 3 : 2;
        } else {
            sort = index;
        }
        showSort();
        if (listener != null) {
            listener.onOrderChanged(sort);
        }
    }

    private void showSort() {
        // Code 3 maps to the price option at index 2, so both price orders highlight it.
        int selected = Math.min(sort, 2);
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        options[2].setText(sort == 2 ? "价格↑" : sort == 3 ? "价格↓" : "价格");
    }

    public int getSort() {
        return sort;
    }

    /**
     * Holds one listener; a new call replaces it, and null stops notifications.
     */
    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    public interface OnOrderChangeListener {
        void onOrderChanged(int sort);
    }
}
