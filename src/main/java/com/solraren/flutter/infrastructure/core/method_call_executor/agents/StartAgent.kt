/*
 * Starts the native side through the proxy, using the context held in ExecutionData. Without a
 * context it answers NO_CONTEXT and does not call the proxy. With a context it calls start and
 * returns an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.StartProxy

internal class StartAgent(private val proxy: StartProxy = StartProxy.default()) :
  MethodCallAgent(nativeExceptionMessage) {

  override fun execute(data: ExecutionData): ExecutionResponse =
    when {
      // The null case is tested first, so proxy.start only ever receives a non-null context.
      data.context == null ->
        FailedExecutionResponse(
          reason = FailedExecutionResponseReason.NO_CONTEXT,
          message = missingContextMessage,
          null,
        )
      else -> {
        proxy.start(data.context)
        SuccessExecutionResponse.empty()
      }
    }

  companion object {
    const val missingContextMessage =
      "Cannot call start without context. The plugin was probably detached from the activity."
    /**
     * Declared val rather than const because the string template reads an enum property, which is
     * not a compile-time constant. The text is built from AgentMethod.START.method, so renaming
     * that method also changes this message.
     */
    val nativeExceptionMessage = "Failed to ${AgentMethod.START.method}"
  }
}
