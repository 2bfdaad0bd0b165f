/*
 * A fragment screen with a title, a tab strip inflated into a frame, a pager, and loading and
 * error-reload views. It hands the content work to a DdqPresenterImpl and serves as that
 * presenter's view. The getters give the presenter the pager, the loading layout, the reload
 * button and layout, the tab background and the host activity. initView fills the title, inflates
 * the tab layout into the frame and keeps its CustomTabLayout in a static field before calling
 * presenter.init(), so initPresenter must run first. Several views are held in static fields,
 * which createContentView sets and onDestroyView resets to null.
 */
package com.rennezo.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.fpresenter.DdqPresenterImpl;
import com.rennezo.shoppingguide.presenter.fpresenter.ipresenter.DdqPresenter;
import com.rennezo.shoppingguide.ui.fragment.iview.DdqFragmentView;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;
import com.rennezo.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.rennezo.shoppingguide.ui.widget.tablayout.TabItem;

import java.util.ArrayList;
import java.util.List;

public class IndexDdqFragment extends BaseFragment implements DdqFragmentView {
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.tv_title_rush_buy)
    TextView tvTitleRushBuy;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    /**
     * Holds a placeholder until initView replaces it with the text that is shown.
     */
    private String title = "Title";
    //判断点按的是否是返回按钮
    public static boolean isNotBackKey(int keyCode, KeyEvent event){
        // Returns false only for the back key; the event argument is not read.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }else {
            return true;
        }
    }
    private DdqPresenter presenter;

    /**
     * Static, so one list is shared by every instance and lives as long as the class.
     */
    public static List<TabItem> tabItems = new ArrayList<>();
    /**
     * Set in initView and cleared when the view is destroyed, so getTabLayout returns null before
     * the first initView and after onDestroyView.
     */
    static CustomTabLayout tabLayout;

    public static CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    private static TextView currentNumView;
    private static TextView totalNumView;
    private static LinearLayout floatNumLayout;
    private static LinearLayout floatToTopLayout;
    private static RelativeLayout floatButtonLayout;

    /**
     * The tag is stored unchanged, including null, and a fragment is built fresh on each call.
     */
    public static IndexDdqFragment newInstance(String tag) {
        IndexDdqFragment fragment = new IndexDdqFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        // setArguments stores the bundle as the fragment arguments, with the text under the key "tag".
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Order matters: the title and tabLayout are set before presenter.init(), so the presenter can
     * reach the tab strip through getTabLayout.
     */
    @Override
    protected void initView() {
        title = "整点限时抢-咚咚抢";
        tvTitleRushBuy.setText(title);
        // The indicator layout is inflated against tab without attaching, then added. This way
        // tab's layout parameters apply and the view is added exactly once.
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_custom_tab_rush_hour, tab, false));
        // The cast fails with a ClassCastException if the view with this id in the indicator
        // layout is not a CustomTabLayout.
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab_rush_hour);
        // Throws a NullPointerException if initPresenter has not yet assigned presenter.
        presenter.init();
    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its view and reads the pager and layouts through
        // the getters below.
        presenter = new DdqPresenterImpl(this);
    }

    @Override
    public Activity hostActivity() {
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated without attaching to container.
        rootView = inflater.inflate(R.layout.fragment_index_ddq, container, false);
        // These static fields keep the last inflated views, so a newer instance overwrites those
        // of an older one; onDestroyView resets them to null.
        currentNumView = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumView = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatButtonLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
    }


    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public RelativeLayout getTabBackground() {
        return relativeTabBac;
    }

    @Override
    public void onDestroyView() {
        // The statics are cleared before the base teardown, and ButterKnife.unbind then nulls the
        // bound fields. After this, getTabLayout returns null until the next initView.
        tabLayout = null;
        currentNumView = null;
        totalNumView = null;
        floatNumLayout = null;
        floatToTopLayout = null;
        floatButtonLayout = null;
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }
}
