/*
 * Hosts a two-page pager, current rush goods and upcoming goods, under a banner and a pair of
 * custom tab headers. createContentView inflates the layout and publishes the pager, cut line view
 * and refresh layout through static fields that other classes read. initView then builds both
 * child fragments, links header taps and page changes to the tab styling, and loads the banner.
 * Pull-to-refresh is passed to the refresh method of the child on the current page, and
 * onDestroyView clears the static fields before the views are unbound.
 */
package com.rennezo.shoppingguide.ui.fragment.every;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.ui.fragment.NineNineListFragment;
import com.rennezo.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.util.common.DimenUtil;
import com.rennezo.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EveryRushingFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Set in onVisible and cleared in onInvisible when isVisibleToUser holds.
     */
    public static boolean tabStarted = false;
    /**
     * Static so child lists can read the cut line's screen position; null whenever this fragment
     * has no view, which ScrollWatcher checks for.
     */
    public static View cutLineView = null;
    public static SwipeToLoadLayout swipeToLoadLayout;
    static ViewPager viewPager;

    /**
     * The selected header is made 40 dp tall and the other 35 dp, with backgrounds, icons and text
     * colours swapped to match; selectWatchTab is the mirror image.
     */
    private void selectRushingTab() {
        linear_rushing_base.setBackgroundResource(R.drawable.shape_radius_top_right_left_selected);
        LinearLayout.LayoutParams linearParamsTop = (LinearLayout.LayoutParams) linear_rushing_base.getLayoutParams();
        linearParamsTop.height = DimenUtil.dp2px(activity.getApplicationContext(), 40D);
        linear_rushing_base.setLayoutParams(linearParamsTop);

        LinearLayout.LayoutParams linearParamsBottom = (LinearLayout.LayoutParams) linear_to_rush_base.getLayoutParams();
        linearParamsBottom.height = DimenUtil.dp2px(activity.getApplicationContext(), 35D);
        linear_to_rush_base.setLayoutParams(linearParamsBottom);
        linear_to_rush_base.setBackgroundResource(R.drawable.shape_radius_top_right_left_normal);


        iv_rushing_icon.setBackgroundResource(R.drawable.icon_every_tab_top_hot_selected);
        iv_to_rush_icon.setBackgroundResource(R.drawable.icon_every_tab_top_watch_normal);
        tv_rushing_title.setTextColor(getResources().getColor(R.color.color_tab_every_top_selected));
        tv_to_rush_title.setTextColor(getResources().getColor(R.color.color_tab_every_top_normal));
    }

    private void selectWatchTab() {
        LinearLayout.LayoutParams linearParamsTop = (LinearLayout.LayoutParams) linear_rushing_base.getLayoutParams();
        linearParamsTop.height = DimenUtil.dp2px(activity.getApplicationContext(), 35D);
        linear_rushing_base.setLayoutParams(linearParamsTop);

        LinearLayout.LayoutParams linearParamsBottom = (LinearLayout.LayoutParams) linear_to_rush_base.getLayoutParams();
        linearParamsBottom.height = DimenUtil.dp2px(activity.getApplicationContext(), 40D);
        linear_to_rush_base.setLayoutParams(linearParamsBottom);
        linear_rushing_base.setBackgroundResource(R.drawable.shape_radius_top_right_left_normal);
        linear_to_rush_base.setBackgroundResource(R.drawable.shape_radius_top_right_left_selected);
        iv_to_rush_icon.setBackgroundResource(R.drawable.icon_every_tab_top_watch_selected);
        iv_rushing_icon.setBackgroundResource(R.drawable.icon_every_tab_top_hot_normal);
        tv_rushing_title.setTextColor(getResources().getColor(R.color.color_tab_every_top_normal));
        tv_to_rush_title.setTextColor(getResources().getColor(R.color.color_tab_every_top_selected));
    }

    public static EveryRushingFragment newInstance(String tag, String banner) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("banner", banner);
        EveryRushingFragment fragment = new EveryRushingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.iv_every_rushing_banner)
    ImageView iv_every_rushing_banner;
    @Bind(R.id.linear_rushing_base)
    LinearLayout linear_rushing_base;
    @Bind(R.id.iv_rushing_icon)
    ImageView iv_rushing_icon;
    @Bind(R.id.tv_rushing_title)
    TextView tv_rushing_title;
    @Bind(R.id.linear_to_rush_base)
    LinearLayout linear_to_rush_base;
    @Bind(R.id.iv_to_rush_icon)
    ImageView iv_to_rush_icon;
    @Bind(R.id.tv_to_rush_title)
    TextView tv_to_rush_title;

    /**
     * Works only while viewPager is set, between createContentView and onDestroyView; otherwise it
     * throws NullPointerException.
     */
    public static void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    private List<BaseChildFragment> fragments = new ArrayList<>();

    private BaseChildFragmentAdapter pagerAdapter;
    private String[] tabNames;
    private String bannerUrl;

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisibleToUser){
            LogUtil.debug("STAT_LOG_TAG-END->tab_nine");
            tabStarted = false;
        }

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        // initView relies on createContentView having filled the static swipeToLoadLayout and
        // viewPager.
        swipeToLoadLayout.setRefreshEnabled(false);
        tabNames = getResources().getStringArray(R.array.nine_nine_tab_name);
        // Page 0 is the current rush list with type "1" and page 1 the upcoming list with type
        // "2"; onRefresh and the tab headers depend on this order.
        fragments.add(EveryRushingListFragment1120.newInstance("1"));
        fragments.add(EveryRushReadyListFragmentTest.newInstance("2"));
        pagerAdapter = new BaseChildFragmentAdapter(getChildFragmentManager(), activity);
        List<String> tabNameList = Arrays.asList(tabNames);
        pagerAdapter.setData(tabNameList, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2 both pages stay created whichever is shown, so the upcoming list's
        // countdown timers keep running while page 0 is in view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipes restyle the headers here; position 0 is the rush tab and any other position
            // the watch tab.
            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    selectRushingTab();
                }else {
                    selectWatchTab();
                }
            }
        });


        linear_to_rush_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        linear_rushing_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });

        switchTab(0);

        // bannerUrl comes from the arguments read in createContentView.
        Glide.with(getActivity()).load(bannerUrl).into(iv_every_rushing_banner);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * Restyles directly as well as moving the pager, because setCurrentItem fires onPageSelected
     * only when the page actually changes; the first switchTab(0) on page 0 would otherwise leave
     * the headers unstyled.
     */
    private void switchTab(int i) {
        viewPager.setCurrentItem(i);
        if (i == 0){
            selectRushingTab();
        }else {
            selectWatchTab();
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        // The static fields are cleared before the view is destroyed so they don't keep the old
        // layout reachable, and readers see null instead of a detached view.
        cutLineView = null;
        swipeToLoadLayout = null;
        viewPager = null;
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();

        tabStarted = true;
        LogUtil.debug("STAT_LOG_TAG-START->tab_nine");

        NineNineListFragment.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug("STAT_LOG_TAG-onStart->tab_nine");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("STAT_LOG_TAG-onResume->tab_nine");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("STAT_LOG_TAG-onPause->tab_nine");
    }

    @Override
    public void onRefresh() {
        // Refresh goes to the child on the current page; page 0 also has its view laid out again
        // first, and positions other than 0 and 1 do nothing.
        switch (viewPager.getCurrentItem()) {
            case 0:
                fragments.get(viewPager.getCurrentItem()).getView().requestLayout();
                fragments.get(viewPager.getCurrentItem()).refresh();
                break;
            case 1:
                fragments.get(viewPager.getCurrentItem()).refresh();
                break;
        }
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing, container, false);
        // The static fields are assigned from this layout on every view creation, replacing any
        // left by an earlier instance.
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_every_rushing);
        cutLineView = rootView.findViewById(R.id.view_cut_line);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        Bundle bundle = getArguments();
        // The banner URL is read from the arguments set by newInstance; the tag argument is not
        // read here.
        bannerUrl = bundle.getString("banner");
    }
}
