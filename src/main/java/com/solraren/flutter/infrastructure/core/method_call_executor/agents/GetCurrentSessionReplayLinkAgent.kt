/*
 * Fetches the current session replay link from GetCurrentSessionReplayLinkProxy and returns it to
 * Dart as the success result. The call's arguments are ignored, so execute itself never returns a
 * failure response.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetCurrentSessionReplayLinkProxy

internal class GetCurrentSessionReplayLinkAgent(
    private val proxy: GetCurrentSessionReplayLinkProxy =
        GetCurrentSessionReplayLinkProxy.Factory.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {

    companion object {
        const val nativeExceptionMessage = "Exception occurred when getting URL from native"
    }

    override fun execute(
        data: ExecutionData
    ): ExecutionResponse {
        // Whatever the proxy returns is passed through unchanged as the response result.
        return SuccessExecutionResponse(proxy.getCurrentSessionReplayLink())
    }
}
