package dorrovio.android.utils.listeners;

import android.webkit.WebView;

/**
 * Outcome of WebViewTools.loadWebView: the loaded page with its HTML, or an error.
 */
public interface ListenerWebViewTools {
    void onLoaded(WebView webView, String url, String html);

    void onError(String error);
}
