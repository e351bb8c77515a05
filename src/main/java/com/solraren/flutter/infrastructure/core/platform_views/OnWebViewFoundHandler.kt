package com.solraren.flutter.infrastructure.core.platform_views

import android.webkit.WebView

/**
 * Told when a [WebViewScanner] finds the WebView inside the platform view [viewId].
 */
interface OnWebViewFoundHandler {
    fun onWebViewFound(webView: WebView, viewId: Int)
}
