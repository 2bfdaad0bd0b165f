package com.rennezo.shoppingguide.presenter.fpresenter.contract;

/**
 * Drives a 9.9 category's goods grid, its paging and refresh.
 */
public interface NineNineListPresenter {

    void initList();

    /**
     * MSG_FIRST_LOAD first load (with the loading layout), MSG_REFRESH pull-to-refresh.
     */
    void sendMessage(int what);

    void updateCurrentPosition(int position);
}
