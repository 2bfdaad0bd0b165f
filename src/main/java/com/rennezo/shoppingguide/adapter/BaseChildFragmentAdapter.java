/*
 * Supplies a view pager with fixed fragment pages and their tab titles. setData replaces both
 * lists and tells the pager to refresh, after which the pager reads pages and titles by position
 * through getItem, getCount and getPageTitle.
 */
package com.rennezo.shoppingguide.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a pager, one fragment each, with their titles.
 */
public class BaseChildFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<? extends Fragment> fragments = new ArrayList<>();

    public BaseChildFragmentAdapter(FragmentManager fragmentManager, Activity activity) {
        super(fragmentManager);
    }

    public void setData(List<String> titles, List<? extends Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the extra pages get a null title
        // instead of an index error.
        return position < titles.size() ? titles.get(position) : null;
    }
}
