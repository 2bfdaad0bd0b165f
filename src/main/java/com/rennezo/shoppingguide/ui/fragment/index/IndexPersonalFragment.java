/*
 * Drives a page of clickable rows and display views and hands all of its work to a
 * PersonalPresenter. When the view is created, ButterKnife binds the fields. initView then
 * registers this fragment as the click listener for every row and tries the first data load.
 * onClick maps each row's id to a presenter call. The presenter, built with this fragment as its
 * PersonalView, reaches back through the getters for the logo, cache size and version views and
 * for the host activity; onDestroyView unbinds, after which those getters return null.
 */
package com.rennezo.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.fpresenter.PersonalPresenterImpl;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.PersonalPresenter;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.fragment.view.PersonalView;

/**
 * 首页「个人」
 */
public class IndexPersonalFragment extends BaseFragment implements View.OnClickListener, PersonalView {

    /**
     * Eleven clickable rows follow; initView attaches a listener to each, and onClick turns its id
     * into a presenter call.
     */
    @Bind(R.id.linear_to_myorder)
    LinearLayout linearToMyorder;
    @Bind(R.id.linear_to_mycar)
    LinearLayout linearToMycar;
    @Bind(R.id.linear_to_logistics)
    LinearLayout linearToLogistics;
    @Bind(R.id.linear_to_after_sale)
    LinearLayout linearToAfterSale;
    @Bind(R.id.linear_personal_foot)
    LinearLayout linearPersonalFoot;
    @Bind(R.id.linear_personal_suggestion)
    LinearLayout linearPersonalSuggestion;
    @Bind(R.id.linear_personal_service)
    LinearLayout linearPersonalService;
    @Bind(R.id.linear_personal_about_us)
    LinearLayout linearPersonalAboutUs;
    @Bind(R.id.linear_personal_clear_cache)
    LinearLayout linearPersonalClearCache;
    @Bind(R.id.linear_personal_share)
    LinearLayout linearPersonalShare;
    @Bind(R.id.linear_personal_update)
    LinearLayout linearPersonalUpdate;

    /**
     * The display views from here on are never given click listeners; the presenter fills them
     * through the getters below.
     */
    @Bind(R.id.image_personal_top_logo)
    ImageView imagePersonalTopLogo;
    @Bind(R.id.tv_personal_cache_size)
    TextView tvPersonalCacheSize;
    
    @Bind(R.id.tv_personal_version_name_remind)
    TextView tvPersonalVersionNameRemind;
    @Bind(R.id.tv_personal_version_name)
    TextView tvPersonalVersionName;
    @Bind(R.id.tv_personal_version_name_notification)
    TextView tvPersonalVersionNameNotification;
    @Bind(R.id.linear_version_name)
    LinearLayout linearVersionName;

    /**
     * Each getter returns whatever is currently bound, which is null before onCreateView binds and
     * again after onDestroyView unbinds.
     */
    @Override
    public ImageView getTopLogoView() {
        return imagePersonalTopLogo;
    }

    @Override
    public TextView getCacheSizeView() {
        return tvPersonalCacheSize;
    }

    @Override
    public TextView getVersionNameView() {
        return tvPersonalVersionName;
    }

    @Override
    public TextView getVersionRemindView() {
        return tvPersonalVersionNameRemind;
    }

    @Override
    public TextView getVersionNotificationView() {
        return tvPersonalVersionNameNotification;
    }

    @Override
    public LinearLayout getVersionLayout() {
        return linearVersionName;
    }

    private PersonalPresenter presenter;

    /**
     * Puts the tag into the arguments bundle under the key "tag"; Android restores fragment
     * arguments when it recreates the fragment, so the value survives recreation.
     */
    public static IndexPersonalFragment newInstance(String tag) {
        IndexPersonalFragment fragment = new IndexPersonalFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the inflated tree unattached, because container only supplies
        // layout parameters; the result is stored in the inherited rootView field.
        rootView = inflater.inflate(R.layout.fragment_index_personal, container, false);
    }

    @Override
    protected void lazyLoad() {
        // If either flag is false the call does nothing, so data loads only after initView has run
        // and while the fragment is visible to the user.
        if (isVisibleToUser && viewInitialized) {
            presenter.loadData();
        }
    }

    @Override
    protected void initView() {
        linearToMyorder.setOnClickListener(this);
        linearToMycar.setOnClickListener(this);
        linearToLogistics.setOnClickListener(this);
        linearToAfterSale.setOnClickListener(this);
        linearPersonalFoot.setOnClickListener(this);
        linearPersonalSuggestion.setOnClickListener(this);
        linearPersonalService.setOnClickListener(this);
        linearPersonalAboutUs.setOnClickListener(this);
        linearPersonalClearCache.setOnClickListener(this);
        linearPersonalShare.setOnClickListener(this);
        linearPersonalUpdate.setOnClickListener(this);
        // The flag is set only after every row has its listener, and the direct call covers a
        // fragment that became visible before its view was ready.
        viewInitialized = true;
        lazyLoad();
    }

    /**
     * 排除返回键
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        // Gives true for every key code except KEYCODE_BACK: for example, false for the back key
        // and true for a volume key.
        return !(keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void initPresenter() {
        // The presenter holds this fragment as its view, so it must exist before lazyLoad or
        // any click reaches presenter.
        presenter = new PersonalPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        // getActivity returns null while the fragment is not attached to an activity, so callers
        // may receive null here.
        return getActivity();
    }

    /**
     * Butter Knife bind
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound right after the superclass builds the layout, because initView
        // and the getters read the bound fields and would see null otherwise.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, and then unbind nulls every bound field through the view
        // binder.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // Trade and personal rows pass a fixed code to the presenter, while clear cache, share and
        // update each call their own presenter method; an id with no matching case is ignored.
        switch (view.getId()) {
            case R.id.linear_to_myorder:
                presenter.openTradePage(30002);
                break;
            case R.id.linear_to_mycar:
                presenter.openTradePage(30001);
                break;
            case R.id.linear_to_logistics:
                presenter.openTradePage(30003);
                break;
            case R.id.linear_to_after_sale:
                presenter.openTradePage(30004);
                break;
            case R.id.linear_personal_foot:
                presenter.openPersonalItem(20005);
                break;
            case R.id.linear_personal_suggestion:
                presenter.openPersonalItem(20006);
                break;
            case R.id.linear_personal_service:
                presenter.openPersonalItem(20007);
                break;
            case R.id.linear_personal_about_us:
                presenter.openPersonalItem(20008);
                break;
            case R.id.linear_personal_clear_cache:
                presenter.clearCache();
                break;
            case R.id.linear_personal_share:
                presenter.shareApp();
                break;
            case R.id.linear_personal_update:
                presenter.checkUpdate();
                break;
        }
    }
}
