/*
 * WebViewTimeProvider that returns a cached timestamp for a WebView when one exists, and otherwise
 * asks a ViewUtils source. The WeakHashMap does not keep WebViews alive once no other references
 * remain.
 */
package app.xpf.bridge;

import android.webkit.WebView;

import app.telemetry.ViewUtils;
import app.telemetry.WebViewTimeProvider;

import java.util.WeakHashMap;

public final class TimestampCache implements WebViewTimeProvider {
    public final WebViewTimeProvider timestampSource;
    public final WeakHashMap<WebView, Long> cache;

    public TimestampCache() {
        ViewUtils viewUtils = new ViewUtils(11);
        this.timestampSource = viewUtils;
        this.cache = new WeakHashMap<>();
    }

    // Cached value wins; otherwise the fallback source is asked.
    @Override
    public final long getTimestamp(WebView webView) {
        Long l = this.cache.get(webView);
        // The cache is checked first, and the source is asked only when there is no entry for this
        // view.
        return l == null ? this.timestampSource.getTimestamp(webView) : l.longValue();
    }
}
