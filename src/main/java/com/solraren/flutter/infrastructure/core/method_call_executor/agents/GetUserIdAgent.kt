/*
 * Answers a Dart request for the user id by asking GetUserIdProxy and returning its value as the
 * success result.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetUserIdProxy

internal class GetUserIdAgent(
    private val proxy: GetUserIdProxy = GetUserIdProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {
    companion object {
        const val nativeExceptionMessage = "Failed to get user id"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // No arguments are read, so every call reaches the proxy, and its value is passed through
        // as is.
        return SuccessExecutionResponse(proxy.getUserId())
    }
}
