/*
 * Handles the Flutter opt-in request by passing the Android context from the execution data to the
 * proxy and replying with an empty success. When the plugin has no context, it returns a
 * NO_CONTEXT failure instead of calling the proxy, and exceptions from the proxy become a
 * NATIVE_EXCEPTION failure named after the OPT_IN method through safeExecute.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.OptInProxy

class OptInAgent(
    private val proxy: OptInProxy = OptInProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
    companion object {
        val nativeExceptionMessage: String = "Failed to ${AgentMethod.OPT_IN.method}"
        const val missingContextMessage: String =
            "Cannot call optIn without context. The plugin was probably detached from the activity."
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The context is null when the plugin is not attached to an activity; this check must stay
        // before the proxy call, which requires a non-null context.
        if (data.context == null) {
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.NO_CONTEXT,
                message = missingContextMessage,
                exception = null,
            )
        }

        proxy.optIn(data.context)

        return SuccessExecutionResponse.empty()
    }
}
