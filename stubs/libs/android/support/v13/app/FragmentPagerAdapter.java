// Stand-in for android.support.v13.app.FragmentPagerAdapter (support library v13), written here from its callers:
// each page's android.app.Fragment is added into the pager; the current one gets setUserVisibleHint(true).
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> added = new ArrayList<Fragment>();
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /** Adds getItem(position) into the pager unless added; setUserVisibleHint(false) unless it is the current page. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (fragment != currentPrimaryItem) {
            fragment.setUserVisibleHint(false);
        }
        if (!added.contains(fragment) && !fragment.isAdded()) {
            added.add(fragment);
            // The tag is "pager:" with the pager id and position, while the library uses
            // "android:switcher:" with the id and getItemId and attaches again a fragment it finds
            // under that tag.
            commit(fragmentManager.beginTransaction()
                    .add(container.getId(), fragment, "pager:" + container.getId() + ":" + position));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
        if (added.remove(fragment) || fragment.isAdded()) {
            // Removes the fragment, where the library only detaches it.
            commit(fragmentManager.beginTransaction().remove(fragment));
        }
    }

    /** The previous current page gets setUserVisibleHint(false), this one true. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The library's FragmentPagerAdapter does not override this, so it returns POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    private static void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            transaction.commitAllowingStateLoss(); // the manager is busy with its own transactions: queue it
        }
    }
}
