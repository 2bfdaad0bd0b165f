/*
 * Stand-in for im.delight.android.webview.AdvancedWebView (Android-AdvancedWebView library),
 * written here from this project's callers. The project only calls members inherited from
 * android.webkit.WebView (loadUrl, reload, goBack, canGoBack, onPause, onResume,
 * setWebViewClient, setWebChromeClient), so this holds just the constructors.
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
