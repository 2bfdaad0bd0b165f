/*
 * Keeps a row of tabs and a pager in step. setViewPager rebuilds one equal-width TextView tab per
 * item, with a tap moving the pager to that page. It adds a page-change listener that selects the
 * matching tab, and it selects the pager's current page. selectTab is the only place selection and
 * colours change. It walks the row's children, so the row should hold only the tabs setViewPager
 * adds.
 */
package com.rennezo.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of text tabs tied to a pager: a tap on a tab shows its page, and a page change selects
 * its tab.
 */
public class CustomTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#F23030");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * The pager a listener was last added to. Calling again with the same pager rebuilds the tabs
     * without adding a second listener.
     */
    private ViewPager viewPager;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Tab i moves the pager to page i, so the item list should match the pager's pages in count
     * and order.
     */
    public void setViewPager(final ViewPager pager, List<TabItem> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(items.get(i).getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 shares the row equally, so five tabs each get a fifth.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != pager) {
            viewPager = pager;
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // onPageSelected fires only on a change, so the page shown at setup is selected here.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Sets both the selected state and the text colour of every tab. A position with no tab leaves
     * every tab unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            tabView.setSelected(i == position);
            tabView.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Returns null for a position with no tab, since getChildAt does so.
     */
    public TextView getTabView(int position) {
        return (TextView) getChildAt(position);
    }
}
