/*
 * Forwards the creation of a platform WebView to a handler, by default
 * WebViewRegistrationManager.instance. execute checks webview_id first and view_id second,
 * returning a MISSING_ARGUMENT failure for the first one absent, so a call lacking both reports
 * webview_id. With both present it calls onWebViewCreate with the two ids and answers with an
 * empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import utils.read
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.core.platform_views.WebViewRegistrationManager

class WebViewCreateAgent(
    private val onWebViewCreateHandler: OnWebViewCreateHandler? = WebViewRegistrationManager.instance
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val missingWebViewIdMessage = "Missing webview_id for the data parameter"
        const val missingViewIdMessage = "Missing view_id for the data parameter"
        const val nativeExceptionMessage = "Failed to handle creation of WebView"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Typed as Number so either an Int or a Long from the call is accepted; toLong below
        // widens it, for example 7 becomes 7L.
        val webViewId: Number? = read("webview_id", data)
        if (webViewId == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingWebViewIdMessage,
                null
            )
        }

        // Read straight from data.call.argument rather than through read, and kept as Int with no
        // widening.
        val viewId: Int? = data.call.argument("view_id")
        if (viewId != null) {
            onWebViewCreateHandler?.onWebViewCreate(
                webViewId = webViewId.toLong(),
                viewId = viewId
            )
        } else {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingViewIdMessage,
                null
            )
        }
        return SuccessExecutionResponse.empty()
    }
}
