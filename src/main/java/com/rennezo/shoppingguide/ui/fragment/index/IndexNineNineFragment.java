/*
 * A fragment with a two-page pager of NineNineListFragment children, whose titles come from the
 * nine_nine_tab_name string array, plus a custom tab strip tied to the pager. createContentView
 * stores the floating-button views in static fields that the static getters expose. On becoming
 * visible, the fragment sets tabStatStarted, logs a start marker and calls
 * NineNineListFragment.reset(). On becoming hidden while isVisibleToUser is still true, it logs an
 * end marker and clears the flag. Lifecycle callbacks only add log lines.
 */
package com.rennezo.shoppingguide.ui.fragment.index;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.ui.fragment.NineNineListFragment;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.rennezo.shoppingguide.ui.widget.tablayout.TabItem;
import com.rennezo.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexNineNineFragment extends BaseFragment
        implements View.OnClickListener {
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.view_cut_line)
    View viewCutLine;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private CustomTabLayout tabLayout;
    private BaseChildFragmentAdapter pagerAdapter;
    private List<TabItem> tabItems = new ArrayList<>();
    private List<BaseChildFragment> childFragments = new ArrayList<>();
    /**
     * True from onVisible until onInvisible runs while isVisibleToUser is still true.
     */
    public static boolean tabStatStarted = false;

    /**
     * These static getters return the views of whichever instance last ran createContentView, or
     * null before any has.
     */
    public static RelativeLayout getFloatButtonLayout() {
        return floatButtonLayout;
    }

    public static TextView getCurrentNumView() {
        return currentNumView;
    }

    public static TextView getTotalNumView() {
        return totalNumView;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    public static LinearLayout getFloatNumLayout() {
        return floatNumLayout;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Checked after super.onInvisible(), so the end marker is logged only if isVisibleToUser
        // remains true at that point.
        if (isVisibleToUser) {
            LogUtil.log("STAT_LOG_TAG-END->tab_nine");
            tabStatStarted = false;
        }

    }

    private String[] tabNames;

    @Override
    protected void lazyLoad() {

    }

    private static TextView currentNumView;
    private static TextView totalNumView;
    private static LinearLayout floatNumLayout;
    private static LinearLayout floatToTopLayout;
    private static RelativeLayout floatButtonLayout;

    @Override
    protected void initView() {
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine, tab, false));
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        // The array needs at least two entries, or index 1 below throws an
        // ArrayIndexOutOfBoundsException. Titles are taken from the whole array, while children
        // are created for the first two only.
        tabNames = getResources().getStringArray(R.array.nine_nine_tab_name);

        childFragments.add(NineNineListFragment.newInstance(tabNames[0]));
        childFragments.add(NineNineListFragment.newInstance(tabNames[1]));
        pagerAdapter = new BaseChildFragmentAdapter(getChildFragmentManager(), activity);

        // Arrays.asList gives a fixed-size list backed by tabNames, and the adapter and tab loop
        // both read it.
        List<String> titles = Arrays.asList(tabNames);
        pagerAdapter.setData(titles, childFragments);
        viewpager.setAdapter(pagerAdapter);
        // One TabItem is built per title, in array order, so tab positions match pager pages.
        for (String title : titles) {
            TabItem tabItem = new TabItem();
            tabItem.setTitle(title);
            tabItems.add(tabItem);
        }
        // Called after the adapter is set, so the tab strip is attached to a pager that already
        // has its pages.
        tabLayout.setViewPager(viewpager, tabItems);
        // Keeping two pages on each side of the current one alive means both child fragments stay
        // created while swiping.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @Bind fields are bound against the view returned by the base class before it is
        // handed back.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_nine_nine, container, false);
        currentNumView = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumView = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatButtonLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        tabStatStarted = true;
        LogUtil.log("STAT_LOG_TAG-START->tab_nine");
        // Runs on every return to visibility, not just the first.
        NineNineListFragment.reset();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown nulls tab, viewCutLine, linearTab and viewpager. The
        // static float views are left set.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("STAT_LOG_TAG-onStart->tab_nine");
    }

    //生命周期监听
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("STAT_LOG_TAG-onResume->tab_nine");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("STAT_LOG_TAG-onPause->tab_nine");
    }
}
