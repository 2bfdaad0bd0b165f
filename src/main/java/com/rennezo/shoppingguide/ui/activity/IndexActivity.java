/*
 * Builds the start screen: six pages in a pager, with a tab bar titled from a string array, and
 * key presses routed to the current page first. A push_cid extra is saved to preferences and sets
 * the static isFromPush flag before the pages are made, so the today page can pick it up.
 */
package com.rennezo.shoppingguide.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.persistence.sp.PushCidPreferences;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.fragment.every.EveryRushingFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexEditorSayFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexPersonalFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.rennezo.shoppingguide.ui.widget.tablayout.TabItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start screen: the app's tabs in a pager, with the tab bar under it.
 */
public class IndexActivity extends Activity {

    /**
     * Set when the activity was opened from a push naming a category; the today tab clears it once
     * it has shown that category.
     */
    public static boolean isFromPush = false;

    private HackyViewPager viewPager;
    private BaseChildFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        String pushCid = getIntent().getStringExtra("push_cid");
        // Without the extra nothing is stored, and isFromPush keeps whatever value it already had.
        if (pushCid != null) {
            PushCidPreferences.setPushCid(this, pushCid);
            isFromPush = true;
        }
        viewPager = (HackyViewPager) findViewById(R.id.vp_index);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(IndexTodayNewsFragment.newInstance("today"));
        fragments.add(new IndexNineNineFragment());
        fragments.add(IndexDdqFragment.newInstance("ddq"));
        // The banner image URL is built from the API base URL.
        fragments.add(EveryRushingFragment.newInstance("every", ApiFactory.baseUrl() + "img/every_banner.png"));
        fragments.add(IndexEditorSayFragment.newInstance("editor_say"));
        fragments.add(IndexPersonalFragment.newInstance("personal"));
        // The array needs at least as many entries as there are pages, or titles.get below throws
        // for the missing index.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.index_tab_name));
        pagerAdapter = new BaseChildFragmentAdapter(getFragmentManager(), this);
        pagerAdapter.setData(titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all six pages alive once built, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        List<TabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            TabItem tabItem = new TabItem();
            tabItem.setTitle(titles.get(i));
            tabItems.add(tabItem);
        }
        ((CustomTabLayout) findViewById(R.id.tab_index)).setViewPager(viewPager, tabItems);
    }

    /**
     * The current tab sees the key first; its helper says whether it used it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looks up the fragment in the adapter at the pager's current index.
        Fragment current = pagerAdapter.getItem(viewPager.getCurrentItem());
        boolean handled = false;
        if (current instanceof IndexTodayNewsFragment) {
            handled = IndexTodayNewsFragment.handleBackKey(keyCode, event);
        } else if (current instanceof IndexDdqFragment) {
            handled = IndexDdqFragment.isNotBackKey(keyCode, event);
        } else if (current instanceof IndexEditorSayFragment) {
            handled = IndexEditorSayFragment.handleKeyEvent(keyCode, event);
        } else if (current instanceof IndexPersonalFragment) {
            handled = IndexPersonalFragment.isNotBackKey(keyCode, event);
        }
        // A true result from the page's helper ends handling here. Otherwise the activity's
        // default handling runs, as it always does for the nine-nine and every-rushing pages,
        // which have no branch.
        return handled || super.onKeyDown(keyCode, event);
    }
}
