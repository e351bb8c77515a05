package app.telemetry

import android.webkit.WebView

/** Gives a WebView the id its events are tagged with (WebViewTimeProvider is the same under the bridge's name). */
interface WebViewIdProvider : WebViewTimeProvider {
    fun getWebViewId(view: WebView?): Long

    override fun getTimestamp(webView: WebView): Long = getWebViewId(webView)
}
