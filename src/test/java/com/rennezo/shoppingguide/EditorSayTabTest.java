/*
 * Drives the fifth index tab (pager item 4), which shows the server's page/editor_say in a
 * WebView, through Robolectric's ShadowWebView. openAndLoad opens the tab and waits until the
 * shadow records that URL as loaded. The tests then call the shadow's WebViewClient and
 * WebChromeClient directly to fake progress, page finish and errors, and they count reload,
 * goBack, pause and resume calls.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.ui.fragment.index.IndexEditorSayFragment;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class EditorSayTabTest extends AppTestBase {

    /**
     * Both fields are set by openAndLoad (tab also by openTab) and read by the helpers afterwards.
     */
    private IndexEditorSayFragment tab;
    private WebView web;

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String pageUrl() {
        return server.baseUrl() + "page/editor_say";
    }

    private ShadowWebView openAndLoad() {
        tab = openTab(4);
        web = (WebView) view(R.id.swipe_target);
        // Loading happens after the tab opens, so the test waits for the shadow's last loaded URL
        // instead of checking it once.
        waitUntil("the page is loaded", () -> pageUrl().equals(shadowOf(web).getLastLoadedUrl()));
        return shadowOf(web);
    }

    /** The request answers mainFrame to everything; the client asks only isForMainFrame. */
    private void receiveError(boolean mainFrame) {
        // A dynamic proxy answers every method call with the boolean, so no real request object is
        // needed.
        shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> mainFrame), null);
    }

    /** Down and up through the activity; returns whether the down was consumed. */
    private boolean pressBack() {
        // Only the down event's result is returned; the up event is still sent so the activity
        // sees a complete key press.
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return consumed;
    }

    @Test
    public void loadsTheConfiguredPageWithProgressAndRefresh() {
        ShadowWebView shadow = openAndLoad();
        assertEquals("小编说", ((TextView) view(R.id.index_editor_tv_title)).getText().toString());
        ProgressBar progress = (ProgressBar) view(R.id.progress_webview_editor_say);
        // At 100 the bar hides; any lower value, such as 40, shows the bar and sets it to that
        // value.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) view(R.id.swipeToLoadLayout);
        // Starting a refresh reloads the web view once, and the refresh lasts until onPageFinished
        // reports the page.
        swipe.setRefreshing(true);
        assertEquals(1, shadow.getReloadInvocations());
        assertTrue(swipe.isRefreshing());
        shadow.getWebViewClient().onPageFinished(web, pageUrl());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void closingTheAppDestroysTheWebView() {
        ShadowWebView shadow = openAndLoad();
        // Driving the activity to destroyed must destroy the web view and clear the fragment's
        // reference to it.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
        assertNull(tab.getWebView());
    }

    @Test
    public void errorsShowTheErrorLayoutWhoseButtonReloads() {
        server.stop();
        tab = openTab(4);
        View error = view(R.id.linear_error_reload);
        waitUntil("the error layout shows", () -> error.getVisibility() == View.VISIBLE);
        server.start();
        view(R.id.btn_error_reload).performClick();
        // The reload click hides the error layout at once, before any answer comes.
        assertEquals(View.GONE, error.getVisibility());
        ShadowWebView shadow = openAndLoad();

        // An error on a subresource leaves the layout hidden; only a main-frame error shows it.
        receiveError(false);
        assertEquals(View.GONE, error.getVisibility());
        receiveError(true);
        assertEquals(View.VISIBLE, error.getVisibility());
        view(R.id.btn_error_reload).performClick();
        assertEquals(View.GONE, error.getVisibility());
        // Clicking reload after the main-frame error calls reload on the web view, counted once by
        // this shadow.
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheWebHistoryBeforeLeaving() {
        ShadowWebView shadow = openAndLoad();
        // The history gets two entries, the editor page and then the search page, so exactly one
        // back step is possible.
        shadow.pushEntryToHistory(pageUrl());
        web.loadUrl(server.baseUrl() + "page/search");
        shadow.pushEntryToHistory(server.baseUrl() + "page/search");
        // The first back press is consumed by going back in the web view, so the activity stays
        // open.
        assertTrue(pressBack());
        assertEquals(pageUrl(), web.getUrl());
        assertFalse(activity.isFinishing());

        assertFalse(web.canGoBack());
        // With no history left, the press falls through and finishes the activity; the goBack
        // count stays at 1 from the first press.
        pressBack();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheTabPausesTheWebViewAndReturningResumesIt() {
        ShadowWebView shadow = openAndLoad();
        assertFalse(shadow.wasOnPauseCalled());
        openTab(5);
        assertTrue(shadow.wasOnPauseCalled());
        // The flag may already be set from the first resume, so it is cleared by reflection;
        // otherwise the last assertion could pass without a resume on return.
        ReflectionHelpers.setField(shadow, "onResumeCalled", false);
        openTab(4);
        assertTrue(shadow.wasOnResumeCalled());
    }
}
