/*
 * Turns an ApiErrorData record into a NetworkMetric and hands it to ErrorAnalysisBridge. send
 * builds the URL with its query, tags the metric "native" with the pipeline's sendEvent as its
 * callback, and stamps the current time. It then copies the status and timings, decodes the Base64
 * bodies, copies the headers, and finally calls sendApiError.
 */
package com.solraren.flutter.infrastructure.proxies

import android.util.Base64

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

import app.telemetry2.AnalyticsPipeline
import app.telemetry3.CurrentTimeSupplier
import app.telemetry2.NetworkMetric

internal class SendApiErrorProxyImpl(
    private val errorAnalysisBridge: ErrorAnalysisBridge,
    private val errorAnalysis: AnalyticsPipeline = AnalyticsPipeline.instance
) : SendApiErrorProxy {

    override fun send(
        data: ApiErrorData
    ) {
        // The query is trimmed and gets a "?" only if something remains. For example, url "/items"
        // with query " a=1 " gives "/items?a=1", while a blank query leaves "/items".
        val urlWithQuery = data.url + data.query
            .trim()
            .let { if (it.isNotEmpty()) "?$it" else "" }
        val urlWithQuery2 = NetworkMetric(
            urlWithQuery,
            data.httpMethod,
            "native",
            errorAnalysis::sendEvent
        )
        val timestamp = CurrentTimeSupplier.instance.invoke()
        urlWithQuery2.timestamp = timestamp
        urlWithQuery2.requestTime = timestamp
        urlWithQuery2.statusCode = data.statusCode
        urlWithQuery2.requestTime = data.requestTime
        urlWithQuery2.responseTime = data.responseTime
        // Bodies are Base64-encoded
        if (data.requestBody != null) {
            // Malformed Base64 makes decode throw IllegalArgumentException, and send then never
            // reaches the bridge.
            urlWithQuery2.requestBody = Base64.decode(data.requestBody, Base64.DEFAULT)
        }
        if (data.responseBody != null) {
            urlWithQuery2.responseBody = Base64.decode(data.responseBody, Base64.DEFAULT)
        }
        // A null header map leaves the metric's own headers untouched.
        if (data.requestHeaders != null) {
            urlWithQuery2.requestHeaders = data.requestHeaders
        }
        if (data.responseHeaders != null) {
            urlWithQuery2.responseHeaders = data.responseHeaders
        }
        errorAnalysisBridge.sendApiError(urlWithQuery2)
    }
}
