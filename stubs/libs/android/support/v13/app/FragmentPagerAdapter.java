/*
 * Stand-in for android.support.v13.app.FragmentPagerAdapter (Android support library v13),
 * written here from this project's callers. It holds only the members the project calls.
 * Each page is a framework android.app.Fragment added into the pager (the pager's id is the
 * container id); the pager then hosts the fragment's view. The current page's fragment gets
 * setUserVisibleHint(true), every other page's fragment setUserVisibleHint(false).
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@SuppressWarnings("deprecation")
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /** Fragments this adapter has added and not removed yet. */
    private final Set<Fragment> addedFragments =
            Collections.newSetFromMap(new IdentityHashMap<Fragment, Boolean>());
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment shown at position. */
    public abstract Fragment getItem(int position);

    /**
     * Adds getItem(position) into the container (the pager) unless it is added already. The hint
     * setUserVisibleHint(false) is set on the fragment before it is added (unless it is the
     * current page's fragment); setPrimaryItem later makes the current one visible.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
        Fragment fragment = getItem(position);
        if (fragment != currentPrimaryItem) {
            fragment.setUserVisibleHint(false);
        }
        if (!addedFragments.contains(fragment) && !fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), fragment, "pager:" + container.getId() + ":" + position);
            commit(transaction);
            addedFragments.add(fragment);
        }
        return fragment;
    }

    /** Removes the page's fragment from the fragment manager. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
        if (addedFragments.remove(fragment) || fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            commit(transaction);
        }
    }

    /** The pager's current page: the previous one gets setUserVisibleHint(false), this one true. */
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

    /** Where the fragment now is in getItem, or POSITION_NONE when no position holds it. */
    @Override
    public int getItemPosition(Object object) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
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
            // this fragment manager is running its own transactions: queue the change instead
            transaction.commitAllowingStateLoss();
        }
    }
}
