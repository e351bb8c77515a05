/*
 * Turns a method call into one dynamic variable sent through the proxy. "key" is required, and the
 * value comes from either "stringValue" or "numberValue". Both value arguments are read before any
 * decision, then at most one variable object is built, either a string variable or a long
 * variable. Success is returned only after the proxy call.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SolrarenLongDynamicVar
import com.solraren.flutter.infrastructure.proxies.SolrarenStringDynamicVar
import com.solraren.flutter.infrastructure.proxies.SendDynamicVarProxy

internal class SendDynamicVarAgent(
  private val proxy: SendDynamicVarProxy = SendDynamicVarProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
  override fun execute(data: ExecutionData): ExecutionResponse {
    // The key is checked first, so a call missing both the key and every value reports
    // missingKeyMessage rather than the value message.
    val key = data.call.argument<String>("key")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingKeyMessage,
        null,
      )

    val stringValue = data.call.argument<String>("stringValue")
    val numberValue = data.call.argument<Number>("numberValue")

    if (stringValue == null && numberValue == null) {
      return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingNumberValueOrStringValueMessage,
        null,
      )
    }

    // The string takes priority. When both arguments are present, numberValue is ignored.
    if (stringValue != null) {
      proxy.send(SolrarenStringDynamicVar(stringValue, key))
    } else if (numberValue != null) {
      // toLong truncates any fraction toward zero, so 3.9 is sent as 3 and -2.5 as -2. An Int
      // keeps its value.
      proxy.send(SolrarenLongDynamicVar(numberValue.toLong(), key))
    }

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send dynamic var"
    const val missingKeyMessage = "Missing string for the key parameter"
    const val missingNumberValueOrStringValueMessage =
      "Either stringValue or numberValue parameter should be provided"
  }
}
