/*
 * Builds a transaction from the "price", "currency" and optional "transactionId" arguments and
 * sends it through the proxy. Price and currency are required and are checked in that order.
 * Whether an id is present decides which of two transaction types is built. Both types carry the
 * price narrowed to a Float.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SolrarenTransactionWithID
import com.solraren.flutter.infrastructure.proxies.SolrarenTransactionWithoutID
import com.solraren.flutter.infrastructure.proxies.SendTransactionProxy

internal class SendTransactionAgent(
  private val proxy: SendTransactionProxy = SendTransactionProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
  override fun execute(data: ExecutionData): ExecutionResponse {
    // Price is checked before currency, so a call lacking both reports missingPriceMessage.
    val price = data.call.argument<Double>("price")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingPriceMessage,
        null,
      )

    val currency = data.call.argument<String>("currency")
      ?: return FailedExecutionResponse(
        reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
        message = missingCurrencyMessage,
        null,
      )

    val transactionId = data.call.argument<String>("transactionId")
    // Any non-null id selects SolrarenTransactionWithID, even an empty string. Only an absent or
    // null id falls through to SolrarenTransactionWithoutID.
    if (transactionId != null) {
      // toFloat keeps about seven significant digits, so 1234567.89 is sent as 1234567.875, the
      // nearest Float. The same narrowing applies in the branch without an id.
      proxy.sendTransaction(
        SolrarenTransactionWithID(transactionId, price.toFloat(), currency),
      )
    } else {
      proxy.sendTransaction(SolrarenTransactionWithoutID(price.toFloat(), currency))
    }

    return SuccessExecutionResponse.empty()
  }

  companion object {
    const val nativeExceptionMessage = "Failed to send transaction"
    const val missingPriceMessage = "Missing double for the price parameter"
    const val missingCurrencyMessage = "Missing string for the currency parameter"
  }
}
