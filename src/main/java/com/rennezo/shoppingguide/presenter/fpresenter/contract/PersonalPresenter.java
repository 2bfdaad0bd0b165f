/*
 * Actions of the personal tab: data load, pages by code, cache clearing, sharing and updates.
 */
package com.rennezo.shoppingguide.presenter.fpresenter.contract;

public interface PersonalPresenter {

    void loadData();

    void openTradePage(int code);

    void openPersonalItem(int code);

    void clearCache();

    void shareApp();

    void checkUpdate();
}
