/*
 * A view contract for a web page screen. It exposes the host activity, a pull-to-refresh layout
 * around an AdvancedWebView with its progress bar, and the error-reload layout and button.
 */
package com.rennezo.shoppingguide.ui.fragment.iview;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import im.delight.android.webview.AdvancedWebView;

public interface EditorSayFragmentView {

    Activity hostActivity();

    SwipeToLoadLayout getSwipeLayout();

    AdvancedWebView getWebView();

    ProgressBar getProgressBar();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();
}
