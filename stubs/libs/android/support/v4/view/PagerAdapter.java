// Stand-in for android.support.v4.view.PagerAdapter (support library), written here from its callers and the
// ViewPager stand-in.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    ViewPager viewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** On notifyDataSetChanged: a page's new position, POSITION_UNCHANGED or POSITION_NONE (destroyed). */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Reaches only this pager; the support class also notifies registered DataSetObservers.
     */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            viewPager.populate(getCount(), true);
        }
    }
}
