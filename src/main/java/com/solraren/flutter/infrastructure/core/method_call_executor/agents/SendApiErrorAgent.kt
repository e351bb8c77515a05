/*
 * Turns a Flutter report of a failed API call into an ApiErrorData and sends it through the proxy.
 * Six fields are required and checked one after another; the first one missing ends the call with
 * a MISSING_ARGUMENT failure whose message names that parameter. Bodies and headers are optional
 * and are passed on as null when absent. Exceptions from the proxy become a NATIVE_EXCEPTION
 * failure through safeExecute.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ApiErrorData
import com.solraren.flutter.infrastructure.proxies.SendApiErrorProxy

class SendApiErrorAgent(
    private val proxy: SendApiErrorProxy = SendApiErrorProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {
    companion object {
        const val nativeExceptionMessage: String = "Failed to send ApiError"

        const val missingUrlMessage: String = "Missing string for the url parameter"

        const val missingStatusCodeMessage: String = "Missing int for the statusCode parameter"

        const val missingHttpMethodMessage: String = "Missing string for the method parameter"

        const val missingQueryMessage: String = "Missing string for the query parameter"

        const val missingRequestTimeMessage: String = "Missing long for the requestTimeInMs parameter"

        const val missingResponseTimeMessage: String = "Missing long for the responseTimeInMs parameter"
    }

    /**
     * Shared builder for argument failures, so every required-field check yields the same reason
     * and a null exception.
     */
    private fun missingArgumentResponse(message: String): ExecutionResponse =
        FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = message,
            exception = null,
        )

    /**
     * The order of the checks decides which message is reported; for example, a call missing both
     * url and statusCode is answered with the url message only.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        val url =
            data.call.argument<String>("url")
                ?: return missingArgumentResponse(missingUrlMessage)
        // Note the key names: the HTTP method is read from "method", while the durations come from
        // keys ending in InMs.
        val statusCode =
            data.call.argument<Int>("statusCode")
                ?: return missingArgumentResponse(missingStatusCodeMessage)
        val httpMethod =
            data.call.argument<String>("method")
                ?: return missingArgumentResponse(missingHttpMethodMessage)
        val query =
            data.call.argument<String>("query")
                ?: return missingArgumentResponse(missingQueryMessage)
        val requestTimeInMs =
            data.call.argument<Long>("requestTimeInMs")
                ?: return missingArgumentResponse(missingRequestTimeMessage)
        val responseTimeInMs =
            data.call.argument<Long>("responseTimeInMs")
                ?: return missingArgumentResponse(missingResponseTimeMessage)

        // Optional values skip the missing-argument path, so an absent body or header map stays
        // null rather than failing the call.
        val requestBody: String? = data.call.argument("requestBody")
        val responseBody: String? = data.call.argument("responseBody")
        val responseHeaders: Map<String, String>? = data.call.argument("responseHeaders")
        val requestHeaders: Map<String, String>? = data.call.argument("requestHeaders")

        // The InMs arguments map to requestTime and responseTime; the values are passed through
        // unchanged.
        val apiError =
            ApiErrorData(
                url = url,
                statusCode = statusCode,
                httpMethod = httpMethod,
                query = query,
                requestTime = requestTimeInMs,
                responseTime = responseTimeInMs,
                requestBody = requestBody,
                responseBody = responseBody,
                requestHeaders = requestHeaders,
                responseHeaders = responseHeaders,
            )

        // Reached only after all six required fields are present, so the proxy never sees a
        // partial error.
        proxy.send(apiError)

        return SuccessExecutionResponse.empty()
    }
}
