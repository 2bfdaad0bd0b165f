/*
 * Contract for the new-goods grid: list setup, loading and position counter.
 */
package com.rennezo.shoppingguide.presenter.fpresenter.contract;

public interface NewsArrivalPresenter {

    void updateCurrentPosition(int position);

    void initList();

    void refreshData();
}
