package app.telemetry

import android.webkit.WebView
import app.core.AppState

/** A WebView registered for tracking, with the bridge that starts its web tag. */
class TrackedWebView(webView: WebView, @JvmField val id: Long) {
    @JvmField
    val bridge = Bridge(webView)

    class Bridge(@JvmField val webView: WebView) {
        /** Tells the page's tag that it runs in a tracked WebView. */
        fun start() {
            webView.evaluateJavascript("window.CS_isWebView = true", null)
        }
    }

    companion object {
        /** WebViews are tracked while the SDK tracks. */
        @JvmStatic
        fun isTrackingEnabled(): Boolean = AppState.instance?.settings?.isTracking() == true
    }
}
