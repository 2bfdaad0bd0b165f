/*
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (ConvenientBanner library), written
 * here from this project's callers. It holds only the members the project calls, plus
 * turnToNextPage (one step of the banner turning its pages; there is no timer).
 * The pages are shown through an internal android.support.v4.view.ViewPager, with a row of dots
 * (one ImageView per page) when setPageIndicator was given the two drawables.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /** Where the row of page dots sits along the bottom edge. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<View> pageViews = new ArrayList<View>();
    private List<T> data = new ArrayList<T>();
    private int[] indicatorIds;
    private boolean canLoop = true;
    private OnItemClickListener onItemClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        if (align == PageIndicatorAlign.ALIGN_PARENT_LEFT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the dot of the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildIndicator();
        return this;
    }

    /**
     * Makes one page per item: creator.createHolder(), holder.createView(context), then
     * holder.UpdateUI(context, position, item). A click on a page whose root view has no click
     * listener of its own goes to the OnItemClickListener.
     */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        data = datas == null ? new ArrayList<T>() : datas;
        Context context = getContext();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < data.size(); i++) {
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(context);
            holder.UpdateUI(context, i, data.get(i));
            if (!view.hasOnClickListeners()) {
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
            views.add(view);
        }
        pageViews.clear();
        pageViews.addAll(views);
        viewPager.setAdapter(new BannerPagerAdapter(views));
        buildIndicator();
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Turns to the next page; from the last page it wraps to the first only when canLoop. */
    public void turnToNextPage() {
        int count = pageViews.size();
        if (count < 2) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next >= count) {
            if (!canLoop) {
                return;
            }
            next = 0;
        }
        viewPager.setCurrentItem(next, true);
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        int gap = dp(3);
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            indicatorLayout.addView(dot, params);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                    i == selected ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One page per made view; the views are kept and re-added as needed. */
    private static final class BannerPagerAdapter extends PagerAdapter {

        private final List<View> views;

        BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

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
            View view = views.get(position);
            ViewParent parent = view.getParent();
            if (parent != container) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
