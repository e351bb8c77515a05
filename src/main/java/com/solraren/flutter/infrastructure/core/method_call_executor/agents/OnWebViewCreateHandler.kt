package com.solraren.flutter.infrastructure.core.method_call_executor.agents

/**
 * Told when Flutter creates a platform WebView: its WebView instance id and its platform view id.
 */
interface OnWebViewCreateHandler {
    fun onWebViewCreate(webViewId: Long, viewId: Int)
}
