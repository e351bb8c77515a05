/*
 * Handles the Flutter request to log a warning: it reads a required description and an optional
 * stack trace and argument map from the call, passes them to the proxy, and replies with an empty
 * success. A missing description ends the call with a MISSING_ARGUMENT failure before the proxy is
 * touched, while anything the proxy throws is turned into a failure carrying the native-exception
 * message only when the caller goes through safeExecute.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.LogWarningProxy

/**
 * Agent that handles the [AgentMethod.LOG_WARNING] method call
 */
class LogWarningAgent(
    private val proxy: LogWarningProxy = LogWarningProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        val description = data.call.argument<String>("description")
            ?: return FailedExecutionResponse(FailedExecutionResponseReason.MISSING_ARGUMENT, missingDescriptionMessage, null)

        // Stack trace and args are optional, so null values are forwarded to the proxy as they are
        // instead of failing the call.
        val stackTrace = data.call.argument<String>("stacktrace")
        val args = data.call.argument<Map<String, Any?>?>("args")

        proxy.logWarning(description, stackTrace, args)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingDescriptionMessage = "Missing string for the description parameter"
        const val nativeExceptionMessage = "Failed to send warning with logMonitor"
    }
}
