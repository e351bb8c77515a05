/*
 * Passes a version string from the Dart call to CollectXPFVersionProxy. The "version" argument is
 * required: when it is absent, or the call carries no arguments, execute returns a
 * MISSING_ARGUMENT failure with missingVersionMessage and never calls the proxy. Otherwise the
 * response is an empty SuccessExecutionResponse, which MethodCallExecutor passes to
 * result.success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectXPFVersionProxy

internal class CollectXPFVersionAgent(
    private val proxy: CollectXPFVersionProxy = CollectXPFVersionProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Failed to collect version"
        const val missingVersionMessage = "Missing string for the version parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        val version = data.call.argument<String>("version") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingVersionMessage,
                null
            )
        }
        // This is reached only once a non-null version is in hand, and the string is passed as
        // received, with no check on its format or emptiness.
        proxy.collect(version)
        return SuccessExecutionResponse.empty()
    }
}
