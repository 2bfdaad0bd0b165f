/*
 * Drives the today tab. loadTitle, loadAd and toSearchPage each fetch IndexConfig again and use
 * one part of it. loadTabs fetches the categories and rebuilds the pager only when they differ
 * from the static todayClassifyList. Page 0 is always the new-arrivals fragment, and page i after
 * it shows category i-1. Failures of title, tabs or search show the shared error layout, and a tap
 * there hides it and asks IndexTodayNewsFragment to reload everything. A failed ad load only hides
 * the floating ad.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.view.View;
import android.widget.ArrayAdapter;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.model.IndexConfig;
import com.rennezo.shoppingguide.model.db.Ad_Popularize_Data;
import com.rennezo.shoppingguide.model.db.Today_Classify;
import com.rennezo.shoppingguide.model.response.ApiResponse;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.net.IndexConfigLoader;
import com.rennezo.shoppingguide.ui.fragment.IndexTodayNewsArrivalFragment;
import com.rennezo.shoppingguide.ui.fragment.NineNineListFragment;
import com.rennezo.shoppingguide.ui.fragment.base.BaseFragment;
import com.rennezo.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.rennezo.shoppingguide.ui.fragment.iview.IIndexTodayNewsView;
import com.rennezo.shoppingguide.ui.widget.tablayout.TabItem;
import com.rennezo.shoppingguide.util.link.UrlOpener;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The today tab: title bar from the app settings, a page per category (after the new-arrivals
 * page), the category grid of the deploy panel, and the floating ad.
 */
public class IndexTodayNewsPresenter {

    /**
     * Request codes handed to UrlOpener.open for the search page and for the ad page.
     */
    static final int OPEN_SEARCH = 10001;
    static final int OPEN_AD = 10002;

    /**
     * The categories the pages were built for; the push jump looks its category up here.
     */
    public static List<Today_Classify> todayClassifyList = new ArrayList<>();

    private final IIndexTodayNewsView view;

    public IndexTodayNewsPresenter(IIndexTodayNewsView view) {
        this.view = view;
    }

    public void loadTitle() {
        IndexConfigLoader.load(view.getHostActivity()).subscribe(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                ImageLoader.loadImage(view.getHostActivity(), config.getTitle_logo(), view.getTitleLogoImage());
                view.getHotSearchDescText().setText(config.getHot_search());
            }
        }, showError());
    }

    /**
     * Builds the pages when the categories changed; the same categories keep the pages there are.
     */
    public void loadTabs() {
        ApiFactory.create(ApiFactory.baseUrl())
                .getTodayClassify(ApiParams.signParams(new HashMap<String, String>(), view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<List<Today_Classify>>>() {
                    @Override
                    public void call(ApiResponse<List<Today_Classify>> response) {
                        // A non-zero status shows the error layout and keeps whatever pages are
                        // already there.
                        if (response.getStatus() != 0) {
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                            return;
                        }
                        view.getErrorReloadLayout().setVisibility(View.GONE);
                        // With no adapter yet, the pages are always built. After that they are
                        // rebuilt only for a changed category list, so a refresh with the same
                        // list keeps the current fragments.
                        if (view.getViewPager().getAdapter() == null || !sameCategories(response.getData())) {
                            showTabs(response.getData());
                        }
                    }
                }, showError());
    }

    /**
     * Compares position by position on cid and title, so the same categories in another order
     * count as changed. For example, [A, B] against a stored [B, A] returns false at index 0 and
     * the pages are rebuilt.
     */
    private boolean sameCategories(List<Today_Classify> categories) {
        if (categories.size() != todayClassifyList.size()) {
            return false;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).getCid().equals(todayClassifyList.get(i).getCid())
                    || !categories.get(i).getTitle().equals(todayClassifyList.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    private void showTabs(List<Today_Classify> categories) {
        // Stored before pageTitles runs because pageTitles reads this field, and swapping the two
        // lines would give the titles of the previous categories.
        todayClassifyList = categories;
        List<String> titles = pageTitles();
        List<BaseFragment> pages = new ArrayList<>();
        // The new-arrivals page is added with cid "0" before the loop, and the loop adds category
        // pages only from i = 1 using categories.get(i - 1), so pages and titles stay aligned. For
        // example, two categories give three pages: new arrivals, category 0 and category 1.
        pages.add(IndexTodayNewsArrivalFragment.newInstance("0", view.asFragment()));
        List<TabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i > 0) {
                pages.add(NineNineListFragment.newInstance(categories.get(i - 1).getCid()));
            }
            TabItem tabItem = new TabItem();
            tabItem.setTitle(titles.get(i));
            tabItems.add(tabItem);
        }
        BaseChildFragmentAdapter adapter = new BaseChildFragmentAdapter(
                view.asFragment().getChildFragmentManager(), view.getHostActivity());
        adapter.setData(titles, pages);
        view.getViewPager().setAdapter(adapter);
        view.getViewPager().setOffscreenPageLimit(pages.size());
        view.getTabLayout().setViewPager(view.getViewPager(), tabItems);
        // The push jump runs only after the pages exist and todayClassifyList holds the new
        // categories it searches.
        IndexTodayNewsFragment.jumpToPushedPage();
    }

    /**
     * "今日上新" and then each category's title, in page order.
     */
    private List<String> pageTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(view.getHostActivity().getString(R.string.today_news_arrival_title));
        for (Today_Classify category : todayClassifyList) {
            titles.add(category.getTitle());
        }
        return titles;
    }

    public void loadAd() {
        IndexConfigLoader.load(view.getHostActivity()).subscribe(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                final Ad_Popularize_Data ad = config.getAd();
                // Without an ad in the settings, the floating view is hidden so it cannot keep
                // showing an earlier image.
                if (ad == null) {
                    view.getDragFloatView().setVisibility(View.GONE);
                    return;
                }
                view.getDragFloatView().setVisibility(View.VISIBLE);
                // The click listener captures this load's ad, so a tap opens the URL from the most
                // recent successful load.
                ImageLoader.loadImage(view.getHostActivity(), ad.getImg_url(), view.getFloatAdImage());
                view.getFloatAdImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlOpener.open(view.getHostActivity(), ad.getUrl(), OPEN_AD);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.getDragFloatView().setVisibility(View.GONE);
            }
        });
    }

    public void refreshAd() {
        loadAd();
    }

    /**
     * A tap on the error layout loads the title, the pages and the ad again.
     */
    public void setupErrorReload() {
        view.getErrorReloadLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getErrorReloadLayout().setVisibility(View.GONE);
                IndexTodayNewsFragment.reloadAll();
            }
        });
    }

    public void loadDeployGrid() {
        // Uses the same titles as the tabs, built from todayClassifyList, so before loadTabs has
        // succeeded the grid holds only the new-arrivals title.
        view.getDeployGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(),
                android.R.layout.simple_list_item_1, pageTitles()));
    }

    public void toSearchPage() {
        IndexConfigLoader.load(view.getHostActivity()).subscribe(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                // The search address comes from pages["search"] in freshly fetched settings, so a
                // settings failure shows the error layout instead of opening anything.
                UrlOpener.open(view.getHostActivity(), config.getPages().get("search"), OPEN_SEARCH);
            }
        }, showError());
    }

    /**
     * Each call makes a new handler, and every one only shows the error layout and drops the
     * throwable.
     */
    private Action1<Throwable> showError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.getErrorReloadLayout().setVisibility(View.VISIBLE);
            }
        };
    }
}
