/*
 * Handles a call that triggers replay for the current session, labelled by a name taken from the
 * call. execute hands a non-null name to the proxy and returns an empty success. A missing name
 * yields a MISSING_ARGUMENT failure, and the proxy is never reached.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import utils.read
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.TriggerReplayForCurrentSessionProxy

class TriggerReplayForCurrentSessionAgent(
    private val proxy: TriggerReplayForCurrentSessionProxy = TriggerReplayForCurrentSessionProxy.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val missingNameMessage = "Missing string for the name parameter"
        const val nativeExceptionMessage = "Failed to send"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Only null is rejected here, so a blank or empty name is passed through to proxy.trigger
        // unchanged.
        val name: String? = read("name", data)
        if (name != null) {
            proxy.trigger(name)
        } else {
            // Returning here bypasses the proxy; the final argument is null, leaving only the
            // reason and missingNameMessage in the reply.
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingNameMessage,
                null
            )
        }
        return SuccessExecutionResponse.empty()
    }
}
