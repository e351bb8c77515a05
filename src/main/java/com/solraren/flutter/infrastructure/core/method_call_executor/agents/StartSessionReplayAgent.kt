/*
 * Handles the start-session-replay call: it reads no arguments, asks the proxy to start session
 * replay, and answers with an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.StartSessionReplayProxy

class StartSessionReplayAgent(
    private val proxy: StartSessionReplayProxy = StartSessionReplayProxy.default()
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage
) {
    companion object {
        /**
         * A plain val rather than const because the text is built from
         * AgentMethod.START_SESSION_REPLAY.method; it is handed up to MethodCallAgent.
         */
        val nativeExceptionMessage = "Failed to ${AgentMethod.START_SESSION_REPLAY.method}"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.startSessionReplay()
        return SuccessExecutionResponse.empty()
    }
}
