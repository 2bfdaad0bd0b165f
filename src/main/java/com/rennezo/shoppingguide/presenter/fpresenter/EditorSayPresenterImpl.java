/*
 * Drives a web view whose address comes from the app settings. init sets up the WebView callbacks
 * and the retry button, and loadData fetches IndexConfig and loads pages["editor_say"]. refresh
 * reloads the current page, or calls loadData again when nothing has loaded yet. The swipe spinner
 * stops when a page finishes or on any error. Main-frame failures and settings failures show the
 * error layout.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennezo.shoppingguide.model.IndexConfig;
import com.rennezo.shoppingguide.net.IndexConfigLoader;
import com.rennezo.shoppingguide.presenter.fpresenter.ipresenter.EditorSayPresenter;
import com.rennezo.shoppingguide.ui.fragment.iview.EditorSayFragmentView;

import rx.functions.Action1;

/**
 * The editor-say web page: its address comes from the app settings (pages["editor_say"]).
 */
public class EditorSayPresenterImpl implements EditorSayPresenter {

    private final EditorSayFragmentView view;

    public EditorSayPresenterImpl(EditorSayFragmentView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.getWebView().getSettings().setJavaScriptEnabled(true);
        view.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                view.getProgressBar().setProgress(newProgress);
                view.getProgressBar().setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        view.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Every new page load, reloads included, hides an error shown earlier.
                view.getErrorReloadLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                view.getSwipeLayout().setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Only a failed main document shows the error, and failures of images, scripts and
                // other subresources are ignored.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getErrorReloadLayout().setVisibility(View.GONE);
                refresh();
            }
        });
    }

    private void showError() {
        view.getSwipeLayout().setRefreshing(false);
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        IndexConfigLoader.load(view.hostActivity()).subscribe(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                // The settings are fetched again on each loadData call, so the address can differ
                // between loads.
                view.getWebView().loadUrl(config.getPages().get("editor_say"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError();
            }
        });
    }

    /**
     * Reloads the page shown, or fetches the address when none was loaded yet.
     */
    @Override
    public void refresh() {
        // getUrl stays null until a page has been requested, so if the settings request failed
        // before, refresh fetches the address again instead of reloading an empty view.
        if (view.getWebView().getUrl() == null) {
            loadData();
        } else {
            view.getWebView().reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view history, and returning false leaves the key
        // unhandled when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && view.getWebView().canGoBack()) {
            view.getWebView().goBack();
            return true;
        }
        return false;
    }
}
