/*
 * Returns the configuration held by GetStoredConfigProxy to Dart as a success result, without
 * reading any call arguments.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetStoredConfigProxy

internal class GetStoredConfigAgent(
    private val proxy: GetStoredConfigProxy = GetStoredConfigProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {
    companion object {
        const val nativeExceptionMessage = "Failed to get stored config"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // execute never builds a failure response itself. The proxy's value goes unchanged into
        // SuccessExecutionResponse, which MethodCallExecutor hands to result.success.
        return SuccessExecutionResponse(proxy.getConfig())
    }
}
