package com.solraren.flutter.infrastructure.core.method_call_executor

import io.flutter.plugin.common.MethodChannel
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.MethodCallAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.NotAvailableExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse

class MethodCallExecutor {
    fun execute(agent: MethodCallAgent, data: ExecutionData, result: MethodChannel.Result) {
        // Every response type shown here answers result exactly once, so the Dart call is
        // completed on each of these paths.
        when (val response = agent.safeExecute(data)) {
            is SuccessExecutionResponse -> {
                result.success(response.result)
            }
            is FailedExecutionResponse -> {
                // The reason's code becomes the platform error code the Dart caller sees, together
                // with the message and the cause, as text: the codec carries no Throwable.
                result.error(response.reason.code, response.message, response.exception?.toString())
            }
            is NotAvailableExecutionResponse -> {
                // The not-implemented reply surfaces on the Dart side as a MissingPluginException.
                result.notImplemented()
            }
        }
    }
}
