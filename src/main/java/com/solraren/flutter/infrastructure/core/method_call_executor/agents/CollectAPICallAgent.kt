/*
 * Handles the API call telemetry method: it reads the required "name" string from the call and
 * forwards it to CollectAPICallProxy. A missing name ends the call early with a MISSING_ARGUMENT
 * failure, which MethodCallExecutor reports to Dart as a platform error with this message and null
 * details. Otherwise execute returns an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectAPICallProxy

internal class CollectAPICallAgent(
    private val proxy: CollectAPICallProxy = CollectAPICallProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Failed to collect API call telemetry"
        const val missingNameMessage = "Missing string for the name parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // A missing "name" key, or a call with no arguments at all, gives null here, and the
        // return inside run exits execute before the proxy is touched.
        val name = data.call.argument<String>("name") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingNameMessage,
                null
            )
        }
        proxy.collect(name)
        return SuccessExecutionResponse.empty()
    }
}
