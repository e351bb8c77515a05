/*
 * Reports a critical error from Dart through LogCriticalProxy. Only "description" is mandatory: if
 * it is absent, execute returns a MISSING_ARGUMENT failure and nothing is logged. "stacktrace" and
 * "args" are optional and reach the proxy as null when left out, so a call with just a description
 * still logs.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.LogCriticalProxy

internal class LogCriticalAgent(
    private val proxy: LogCriticalProxy = LogCriticalProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Failed to send a critical error with logMonitor"
        const val missingDescriptionMessage = "Missing string for the description parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // This is checked first, so a missing description stops the call even when stacktrace and
        // args are supplied.
        val description = data.call.argument<String>("description") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingDescriptionMessage,
                null
            )
        }

        val stacktrace = data.call.argument<String>("stacktrace")
        // args is read as a string-keyed map, for example {"screen": "home"}, and forwarded
        // without inspection.
        val args = data.call.argument<Map<String, Any?>>("args")

        proxy.logCritical(description, stacktrace, args)
        return SuccessExecutionResponse.empty()
    }
}
