package com.solraren.flutter.infrastructure.core.method_call_executor.agents

/**
 * Told when Flutter disposes of a platform WebView.
 */
interface OnWebViewDisposeHandler {
    fun onWebViewDispose(webViewId: Long, viewId: Int)
}
