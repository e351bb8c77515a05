/*
 * Forwards a named custom telemetry value from a Dart call to CollectCustomTelemetryProxy. Both
 * "value" and "name" must be present as strings, and each absence short-circuits with a
 * MISSING_ARGUMENT failure carrying its own message, which MethodCallExecutor turns into a
 * platform error. The proxy runs only when both are found, and an empty success follows.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectCustomTelemetryProxy

internal class CollectCustomTelemetryAgent(
    private val proxy: CollectCustomTelemetryProxy = CollectCustomTelemetryProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Failed to collect data"
        const val missingValueMessage = "Missing string for the value parameter"
        const val missingNameMessage = "Missing string for the name parameter"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // Value is checked before name, so a call lacking both reports missingValueMessage, not
        // missingNameMessage.
        val value = data.call.argument<String>("value") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingValueMessage,
                null
            )
        }
        val name = data.call.argument<String>("name") ?: run {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingNameMessage,
                null
            )
        }
        // The proxy takes name first and then value, the reverse of the order in which they were
        // read.
        proxy.collect(name, value)
        return SuccessExecutionResponse.empty()
    }
}
