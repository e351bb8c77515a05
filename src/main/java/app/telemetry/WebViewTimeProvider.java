package app.telemetry;

import android.webkit.WebView;

/**
 * Returns a long timestamp for the given WebView.
 */
public interface WebViewTimeProvider {
    long getTimestamp(WebView webView);
}
