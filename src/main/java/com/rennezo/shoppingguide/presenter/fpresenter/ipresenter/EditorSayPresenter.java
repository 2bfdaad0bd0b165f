package com.rennezo.shoppingguide.presenter.fpresenter.ipresenter;

import android.view.KeyEvent;

/**
 * Presenter for the editor's web page and its back key.
 */
public interface EditorSayPresenter {

    void init();

    void loadData();

    void refresh();

    /**
     * Goes back in the web history for the back key; says whether it did.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
