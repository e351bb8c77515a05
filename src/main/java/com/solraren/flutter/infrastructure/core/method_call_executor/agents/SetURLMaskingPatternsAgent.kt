/*
 * Hands the list of strings under "patterns" to the proxy's setURLMaskingPatterns and returns an
 * empty success. The patterns are not compiled or checked here. A missing list yields a
 * MISSING_ARGUMENT failure and leaves the proxy untouched.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SetURLMaskingPatternsProxy

internal class SetURLMaskingPatternsAgent(
  private val proxy: SetURLMaskingPatternsProxy = SetURLMaskingPatternsProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

  override fun execute(data: ExecutionData): ExecutionResponse {
    // Only absence fails. An empty list is a valid value and is passed on to the proxy.
    val patterns = data.call.argument<List<String>>("patterns")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingPatternsMessage,
        null,
      )

    proxy.setURLMaskingPatterns(patterns)

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to set URL masking patterns"
    const val missingPatternsMessage =
      "Missing list of strings for the patterns parameter"
  }
}
