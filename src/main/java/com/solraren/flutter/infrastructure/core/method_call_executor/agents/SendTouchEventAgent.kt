/*
 * Passes the "body" string of a method call straight to the touch event proxy and returns an empty
 * success. The agent does not parse or inspect the string. Only an absent body is rejected, with
 * MISSING_ARGUMENT and missingBodyMessage.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendTouchEventProxy

internal class SendTouchEventAgent(
  private val proxy: SendTouchEventProxy = SendTouchEventProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

  override fun execute(data: ExecutionData): ExecutionResponse {
    val body = data.call.argument<String>("body")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingBodyMessage,
        null,
      )

    // Reached only with a non-null body. An empty string still goes through to the proxy.
    proxy.send(body)

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send touch event"
    const val missingBodyMessage = "Missing string for the body parameter"
  }
}
