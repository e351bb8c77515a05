/*
 * Sends a screen name plus an optional set of custom variables through the proxy. The "screenName"
 * string is required. "customVars" is a list of maps, and each entry is turned into a
 * CustomVariable, in list order, to form the array passed in the single proxy call.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CustomVariable
import com.solraren.flutter.infrastructure.proxies.SendScreenNameProxy

internal class SendScreenNameAgent(
  private val proxy: SendScreenNameProxy = SendScreenNameProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
  override fun execute(data: ExecutionData): ExecutionResponse {
    val screenName = data.call.argument<String>("screenName")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingScreenNameMessage,
        null,
      )

    // An absent list becomes empty, so the proxy still receives the screen name with a zero-length
    // array.
    val customVars = data.call.argument<ArrayList<HashMap<String, Any>>>("customVars")
      ?: arrayListOf()
    // Each map must hold an Int under "index" and Strings under "name" and "value". A missing key
    // or a value of another type makes the cast throw, and then the proxy is never called. For
    // example, a Double index such as 1.0 fails the Int cast.
    val customVariables = customVars.map {
      val index = it["index"] as Int
      val name = it["name"] as String
      val value = it["value"] as String
      CustomVariable(index, name, value)
    }.toTypedArray()

    proxy.send(screenName, customVariables)

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send"
    const val missingScreenNameMessage = "Missing string for the screenName parameter"
  }
}
