/*
 * Handles the stop-tracking call by invoking the proxy's stopTracking and answering with an empty
 * success; nothing is read from the call's data.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.StopTrackingProxy

class StopTrackingAgent(
    private val proxy: StopTrackingProxy = StopTrackingProxy.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.stopTracking()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Passed to the MethodCallAgent base through the constructor; as a compile-time constant
         * it is readable before any instance exists.
         */
        const val nativeExceptionMessage = "Failed to stop tracking"
    }
}
