/*
 * Sends an error from Dart to LogErrorProxy. It needs two strings, "description" and "error",
 * checked in that order. The first one missing decides the failure message, and either one being
 * absent returns MISSING_ARGUMENT before the proxy runs. "stacktrace" and "args" are optional and
 * go to the proxy as null when omitted.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.LogErrorProxy

internal class LogErrorAgent(
    private val proxy: LogErrorProxy = LogErrorProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Failed to send error with logMonitor"
        const val missingDescriptionMessage = "Missing string for the description parameter"
        const val missingErrorMessage = "Missing string for the error parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        val description = data.call.argument<String>("description") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingDescriptionMessage,
                null
            )
        }

        // For example, a call with only "stacktrace" set fails on description first, so Dart sees
        // missingDescriptionMessage and never missingErrorMessage.
        val error = data.call.argument<String>("error") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingErrorMessage,
                null
            )
        }

        val stacktrace = data.call.argument<String>("stacktrace")
        val args = data.call.argument<Map<String, Any?>>("args")

        // Arguments reach the proxy in the order description, error, stacktrace, args, and an
        // empty success follows.
        proxy.logError(description, error, stacktrace, args)
        return SuccessExecutionResponse.empty()
    }
}
