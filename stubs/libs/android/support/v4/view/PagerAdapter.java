/*
 * Stand-in for android.support.v4.view.PagerAdapter (Android support library), written here from
 * this project's callers. It holds only the members the project calls, plus the hooks its
 * ViewPager stand-in calls (setPrimaryItem, getItemPosition).
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** getItemPosition: the page keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition: the page is gone; the pager destroys it. */
    public static final int POSITION_NONE = -2;

    private ViewPager viewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Creates the page at position (adding its view to container) and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem made. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Called by the pager whenever its current page is settled, with that page's object. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Called for every existing page on notifyDataSetChanged: its new position,
     * POSITION_UNCHANGED or POSITION_NONE.
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes the pager drop gone pages and instantiate new ones. */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            viewPager.dataSetChanged();
        }
    }

    void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    ViewPager getViewPager() {
        return viewPager;
    }
}
