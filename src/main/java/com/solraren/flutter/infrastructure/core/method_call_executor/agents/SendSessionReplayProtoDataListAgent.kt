/*
 * Forwards one session replay payload, the bytes under the "data" argument, to the proxy and
 * answers with an empty success. The argument key is "data", while the constants speak of a body.
 * A missing value returns MISSING_ARGUMENT with missingBodyMessage, and nothing is sent.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendSessionReplayProtoDataListProxy

internal class SendSessionReplayProtoDataListAgent(
  private val proxy: SendSessionReplayProtoDataListProxy = SendSessionReplayProtoDataListProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
  override fun execute(data: ExecutionData): ExecutionResponse {
    // No length or content check is made here, so a zero-length array is still wrapped and sent.
    val body = data.call.argument<ByteArray>("data")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingBodyMessage,
        null,
      )

    // The proxy takes a list of frames; this call carries one.
    proxy.send(listOf(body))

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send session replay data"
    const val missingBodyMessage = "Missing ByteArray for the data parameter"
  }
}
