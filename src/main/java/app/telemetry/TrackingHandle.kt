package app.telemetry

import android.webkit.WebView

/** Makes the events of a tracked WebView. */
fun interface TrackingHandle {
    fun track(webView: WebView)
}
