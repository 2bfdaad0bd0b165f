// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (ConvenientBanner library), written here from its callers:
// the pages sit in an internal ViewPager with a row of dots; turnToNextPage is one step of the (absent) timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private List<View> pages = new ArrayList<View>();
    private int[] indicatorIds;
    private boolean canLoop = true;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(indicator, params);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        int[] rules = {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL};
        for (int rule : rules) {
            params.addRule(rule, 0);
        }
        params.addRule(rules[align.ordinal()]);
        indicator.setLayoutParams(params);
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the current page's. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildIndicator();
        return this;
    }

    /** One page per item: creator.createHolder(), holder.createView, holder.UpdateUI(context, position, item). */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        // Every page is built and given its item through UpdateUI once, here, whereas the
        // library's adapter creates holders as pages are shown.
        final List<View> views = new ArrayList<View>();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            Holder<T> holder = (Holder<T>) creator.createHolder();
            views.add(holder.createView(getContext()));
            holder.UpdateUI(getContext(), i, datas.get(i));
        }
        pages = views;
        // A plain ViewPager with no page-change listener: a hand swipe stops at the first and last
        // page even with canLoop, and leaves the dots unchanged, while the library's pager loops
        // and its dots follow every page change.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** Turns to the next page; from the last page it wraps to the first only when canLoop. */
    public void turnToNextPage() {
        int next = viewPager.getCurrentItem() + 1;
        if (pages.size() > 1 && (next < pages.size() || canLoop)) {
            viewPager.setCurrentItem(next < pages.size() ? next : 0, true);
            updateIndicator();
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; indicatorIds != null && indicatorIds.length > 1 && i < pages.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(new ImageView(getContext()), params);
        }
        updateIndicator();
    }

    /** The internal pager changes page only here and in setPages, so the dots follow it from there. */
    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            int id = indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0];
            ((ImageView) indicator.getChildAt(i)).setImageResource(id);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
