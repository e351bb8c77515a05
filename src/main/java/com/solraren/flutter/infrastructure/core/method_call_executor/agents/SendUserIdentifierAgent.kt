/*
 * Forwards the required "userIdentifier" string from the method call to the proxy and answers with
 * an empty success. When the argument is absent or null, execute returns a MISSING_ARGUMENT
 * failure carrying missingUserIdentifierMessage and the proxy is not called.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendUserIdentifierProxy

internal class SendUserIdentifierAgent(
  private val proxy: SendUserIdentifierProxy = SendUserIdentifierProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
  override fun execute(data: ExecutionData): ExecutionResponse {
    val userIdentifier = data.call.argument<String>("userIdentifier")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingUserIdentifierMessage,
        null,
      )

    // The value is sent as received. No trimming or emptiness check happens here, so an empty
    // string is forwarded too.
    proxy.send(userIdentifier)

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send user identifier"
    const val missingUserIdentifierMessage =
      "Missing string for the userIdentifier parameter"
  }
}
