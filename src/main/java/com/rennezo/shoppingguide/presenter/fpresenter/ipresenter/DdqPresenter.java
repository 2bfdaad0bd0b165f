package com.rennezo.shoppingguide.presenter.fpresenter.ipresenter;

/**
 * Presenter for the rounds tab, one page per round.
 */
public interface DdqPresenter {

    /**
     * Loads today's rounds and builds a tab and a page per round.
     */
    void init();
}
