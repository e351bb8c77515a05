package app.telemetry

import android.webkit.WebView

/** Gives a WebView the id its events are tagged with. */
interface WebViewIdProvider {
    fun getWebViewId(view: WebView?): Long
}
