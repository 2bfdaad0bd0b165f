package com.rennezo.shoppingguide.presenter.fpresenter.contract;

public interface NineNineListPresenter {

    void initList();

    /**
     * 70002 first load (with the loading layout), 70001 pull-to-refresh.
     */
    void sendMessage(int what);

    void updateCurrentPosition(int position);
}
