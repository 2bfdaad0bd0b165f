/*
 * Hosts the index screen's today tab: a pager of category pages under a custom tab strip, a
 * drop-down grid panel for picking a category, a search entry, an error-reload area and a floating
 * ad. createContentView inflates the layout and stores key views in static fields, onCreateView
 * binds the annotated fields, and initView asks the presenter to load the title, tabs and ad and
 * attaches click handlers. The presenter reads the views back through the getter methods. Static
 * methods let other classes reload content, handle the back key or jump to a category page after a
 * push, while popState tracks whether the panel is open.
 */
package com.rennezo.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.db.Today_Classify;
import com.rennezo.shoppingguide.persistence.sp.PushCidPreferences;
import com.rennezo.shoppingguide.presenter.fpresenter.IndexTodayNewsPresenter;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.fragment.iview.IIndexTodayNewsView;
import com.rennezo.shoppingguide.ui.widget.DragFloatView;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.rennezo.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

import java.util.List;

/**
 * Serves as the view for IndexTodayNewsPresenter. Most UI references are static, so the static
 * helpers work without an instance, and each new content view overwrites the references left by
 * the previous one.
 */
public class IndexTodayNewsFragment extends BaseFragment implements View.OnClickListener ,IIndexTodayNewsView {

    private CustomTabLayout tabLayout;
    /**
     * These static views are assigned in createContentView. The static methods that use them
     * assume that method has already run at least once.
     */
    private static TextView chosenTypeText;
    private static LinearLayout todayPopLayout;
    private static GridView deployGrid;
    private static RelativeLayout floatBtnLayout;
    private static ImageView deployImage;
    private static TextView currentNumText;
    private static LinearLayout titleTodayNewLayout;//今秒更新title
    private static TextView totalNumText;
    private static LinearLayout floatBtnNumLayout,floatToTopLayout;
    public static HackyViewPager viewPager;
    private static View cutLine,popCloseView;
    private static Animation rotateAnim;
    private static Animation popAnim;
    private static Animation popDismissAnim;
    private static IndexTodayNewsPresenter presenter;
    /**
     * popState is 1 while the deploy panel is shown and 0 otherwise. Only toggleDeployPanel and
     * initView change it.
     */
    private static int popState;//0.初始;1.下拉

    /**
     * These fields are filled by the generated binder during onCreateView and cleared in
     * onDestroyView.
     */
    @Bind(R.id.image_title_today_logo)
    ImageView imageTitleTodayLogo;
    @Bind(R.id.linear_title_search_rec)
    LinearLayout linearTitleSearchRec;//search title
    @Bind(R.id.linear_index_title_logo)
    LinearLayout linearIndexTitleLogo;//index logo title layout
    @Bind(R.id.tv_title_today_hot_search_desc)
    TextView tvTitleTodayHotSearchDesc;
    @Bind(R.id.linear_today_deploy)
    LinearLayout linearTodayDeploy;
    @Bind(R.id.view_cut_line_indicator)
    View viewCutLineIndicator;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.image_float_index_ad)
    ImageView imageFloatIndexAd;
    @Bind(R.id.drag_float_view_index_ad)
    DragFloatView dragFloatViewIndexAd;

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static View getCutLine() {
        return cutLine;
    }

    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    @Override
    public GridView getDeployGrid() {
        return deployGrid;
    }

    @Override
    public DragFloatView getDragFloatView() {
        return dragFloatViewIndexAd;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public View getCutLineIndicator() {
        return viewCutLineIndicator;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    /**
     * Reloads only the tabs, through the presenter that initPresenter created; it needs
     * initPresenter to have run first.
     */
    public static void reloadContent() {
        presenter.loadTabs();
    }

    @Override
    public BaseFragment asFragment() {
        return this;
    }

    /**
     * popOpen is true only during a push jump that actually ran, and onDestroyView sets it back to
     * false.
     */
    public static boolean popOpen = false;

    /**
     * Reloads the title, then the tabs, then refreshes the ad, all through the shared static
     * presenter.
     */
    public static void reloadAll() {
        presenter.loadTitle();
        presenter.loadTabs();
        presenter.refreshAd();
    }

    public static void jumpToPushedPage() {
        // Does nothing until createContentView has run and the activity marks itself as opened
        // from a push.
        popOpen = todayPopLayout != null && IndexActivity.isFromPush;
        // Closes the deploy panel first, so the page switch is not hidden behind it.
        if (popOpen) {
            toggleDeployPanel(false);
            List<Today_Classify> todayClassifyList = IndexTodayNewsPresenter.todayClassifyList;
            LogUtil.log("push-todayClassifyList-->" + todayClassifyList.size());
            int currentPage = 0;
            if (todayClassifyList != null && todayClassifyList.size() > 0) {
                String pushCid = PushCidPreferences.getPushCid(activity.getApplicationContext());
                // The loop scans the whole list, so if several entries share the pushed cid the
                // last one wins. Pages are offset by one: a match at index 2 selects page 3, and
                // no match leaves page 0.
                for (int i = 0; i < todayClassifyList.size(); i++) {
                    if (todayClassifyList.get(i).getCid().equals(pushCid)) {
                        currentPage = i + 1;
                    }
                }
            }
            LogUtil.log("push-currentPage-->" + currentPage);
            // Clears the push flag before switching pages, so a later call does nothing until the
            // activity sets the flag again.
            IndexActivity.isFromPush = false;
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    //back key
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        // For the back key, a visible panel is closed and the key is reported as consumed;
        // otherwise false is returned so the caller handles it. Any other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (todayPopLayout.isShown()) {
                toggleDeployPanel(false);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the push path, the grid position is used as the page index with no offset.
     */
    private void selectPage(int index) {
        toggleDeployPanel(false);
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Asks the presenter to reload the grid each time the panel opens, then sets a new item
     * listener. Picking an item switches pages and hides the floating-button layout.
     */
    private void setupDeployGrid() {
        presenter.loadDeployGrid();
        deployGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                floatBtnLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Records a stat event, closes the panel if it is open, and lets the presenter open the search
     * page.
     */
    private void openSearch() {
        StatAgent.onEvent(activity, "linear_click_index_to_search", "index_to_search");
        toggleDeployPanel(false);
        presenter.toSearchPage();
    }

    /**
     * Stores the tag in the argument bundle so the fragment can be recreated with it.
     */
    public static IndexTodayNewsFragment newInstance(String tag) {
        IndexTodayNewsFragment indexTodayNewsFragment = new IndexTodayNewsFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("tag", tag);
        indexTodayNewsFragment.setArguments(bundleArgs);
        return indexTodayNewsFragment;
    }

    /**
     * Showing resets the current rotateAnim before replacing it, so rotateAnim must not be null;
     * the deploy click handler sets it before calling. Hiding does anything only when the panel is
     * visible.
     */
    private static void toggleDeployPanel(boolean shouldShow) {
        if (shouldShow) {
            rotateAnim.reset();
            rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
            deployImage.startAnimation(rotateAnim);
            todayPopLayout.setVisibility(View.VISIBLE);
            popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);

            deployGrid.startAnimation(popAnim);
            chosenTypeText.setVisibility(View.VISIBLE);
            popState = 1;
        } else {
            if (todayPopLayout.isShown()) {
                rotateAnim.reset();
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_180_360);
                deployImage.startAnimation(rotateAnim);

                // The panel layout is hidden when the dismiss animation ends, not at once.
                // Meanwhile popState is already 0, so a quick second tap can reopen it.
                popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                deployGrid.startAnimation(popAnim);
                popDismissAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_layout_dismiss);
                popAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The chosen-type label is hidden as soon as the dismiss animation starts.
                        chosenTypeText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        popCloseView.setClickable(true);
                        todayPopLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                popState = 0;
            }
        }
    }

    /**
     * Left empty; this fragment loads its data in initView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * The visibility listener is told first, then the end stat log is written.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        // The end-of-stat log is written only if the page was marked visible, which pairs it with
        // the start log in onVisible.
        if (isVisibleToUser) {
            LogUtil.log("STAT_LOG_TAG-END->tab_today");
        }
    }

    /**
     * Needs presenter from initPresenter and popCloseView from createContentView, or the calls
     * below throw.
     */
    @Override
    protected void initView() {
        // Inflates with attachToRoot false and then adds the tab layout by hand, so tabLayout can
        // be looked up inside the tab container.
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout
                .layout_indicator_custom_tab_new, tab, false));
        tabLayout = (CustomTabLayout) tab.findViewById(R.id
                .custom_smart_text_tab);

        //获取今秒更新数据
        presenter.loadTitle();
        presenter.loadTabs();
        presenter.loadAd();
        presenter.setupErrorReload();

        //点击搜索相关
        linearTitleSearchRec.setOnClickListener(this);
        // Resets the static panel state, which may still hold 1 from an earlier view.
        popState = 0;
        popCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDeployPanel(false);
            }
        });

        //开启popWindow
        linearTodayDeploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads rotateAnim before toggleDeployPanel runs, because that method calls reset
                // on the existing animation.
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
                deployImage.setAnimation(rotateAnim);
                // popState 0 opens the panel, reloading the grid first; popState 1 closes it.
                if (popState == 0) {
                    setupDeployGrid();
                    toggleDeployPanel(true);
                } else if (popState == 1) {
                    toggleDeployPanel(false);
                    viewPager.setFocusable(false);
                }
            }
        });
    }

    /**
     * Creates the static presenter shared by every static helper; a newer fragment instance
     * replaces it.
     */
    @Override
    public void initPresenter() {
        presenter = new IndexTodayNewsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // The base class is expected to call createContentView, so the ButterKnife binding must run
        // on the view it returns.
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this ,view);
        LogUtil.printTagged("Frag_status------->", "onCreateView");
        return view;
    }

    @Override
    public LinearLayout getTitleLogoLayout() {
        return linearIndexTitleLogo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public TextView getHotSearchDescText() {
        return tvTitleTodayHotSearchDesc;
    }

    @Override
    public ImageView getTitleLogoImage() {
        return imageTitleTodayLogo;
    }

    /**
     * Null-checked and read only in onVisible and onInvisible.
     */
    private VisibilityListener visibilityListener;

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * Each view below is looked up in the fresh rootView and stored in a static field, replacing
     * any earlier reference.
     */
    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_today,
                container, false);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        todayPopLayout = (LinearLayout) rootView.findViewById(R.id.layout_today_pop);
        deployImage = (ImageView) rootView.findViewById(R.id.img_today_deploy);
        deployGrid = (GridView) rootView.findViewById(R.id.grid_today_deploy_pop);
        chosenTypeText = (TextView) rootView.findViewById(R.id.tv_today_chose_type);
        popCloseView = rootView.findViewById(R.id.view_pop_close);
        //float button
        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        titleTodayNewLayout = (LinearLayout) rootView.findViewById(R.id.linear_title_today_new);
        cutLine = rootView.findViewById(R.id.view_cut_line);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The start stat log is written before the listener is told.
        LogUtil.log("STAT_LOG_TAG-START->tab_today");
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        LogUtil.printTagged("Frag_status------->", "onDestroyView");
        // Replaces the stored push cid with "-1" and clears popOpen, so a destroyed view does not
        // leave a pending push target behind.
        PushCidPreferences.setPushCid(activity.getApplicationContext(), "-1");
        popOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printTagged("Frag_status------->", "onResume");
    }

    @Override
    public void onClick(View v) {
        // Only the search title row is routed here, through initView; other ids do nothing.
        switch (v.getId()) {
            case R.id.linear_title_search_rec:
                openSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public ImageView getFloatAdImage() {
        return imageFloatIndexAd;
    }


    /**
     * Lets a listener learn when this tab becomes visible (true) or invisible (false).
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
