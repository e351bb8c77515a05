/*
 * Reads the list of byte arrays under "reports" from the incoming method call and hands it
 * unchanged to the crash report proxy, then answers with an empty success response. When the key
 * is absent, the proxy is not called and a MISSING_ARGUMENT failure with missingReportsMessage is
 * returned instead.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendCrashReportProxy

/**
 * A proxy can be passed in place of the one SendCrashReportProxy.default() supplies.
 */
internal class SendCrashReportAgent(
  private val proxy: SendCrashReportProxy = SendCrashReportProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

  override fun execute(data: ExecutionData): ExecutionResponse {
    // Only an absent or null value takes the failure branch, and the elvis return ends execute
    // before the proxy is reached. An empty list is not rejected and is still sent.
    val reports = data.call.argument<List<ByteArray>>("reports")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingReportsMessage,
        null,
      )

    proxy.send(reports)

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send crash report"
    const val missingReportsMessage = "Missing data for reports key"
  }
}
