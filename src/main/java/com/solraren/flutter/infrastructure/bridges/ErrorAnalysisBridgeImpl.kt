/*
 * Turns a NetworkMetric into a NetworkEvent and hands it to the metric's own onNetworkEvent
 * callback, or replaces the URL masking patterns of the registered error analysis module.
 * sendApiError checks the metric in a fixed order: HTTP method, API source, then timestamp, status
 * code, request time and response time. The first failed check throws an IllegalArgumentException,
 * which is caught and logged through the metric's logger, so callers never see it.
 * setUrlMaskingPatterns does nothing at all, not even usage recording, when no module is
 * registered.
 */
package com.solraren.flutter.infrastructure.bridges

import app.telemetry2.ApiSources
import app.telemetry2.NetworkEvent
import app.telemetry2.ErrorAnalysisRegistry
import app.telemetry2.HttpMethods
import app.telemetry2.NetworkMetric
import app.telemetry2.NetworkTimeProvider
import app.usage.ApiUsage

class ErrorAnalysisBridgeImpl :
    ErrorAnalysisBridge {
    override fun sendApiError(networkMetric: NetworkMetric) {
        // A metric with no response time is stamped with the current time from NetworkTimeProvider
        // before validation, so callers may omit the end time.
        if (networkMetric.responseTime == null) {
            networkMetric.responseTime = NetworkTimeProvider.now.invoke()
        }
        try {
            val url = networkMetric.url
            val method = networkMetric.httpMethod
            // Validation failures throw instead of returning so that every failure goes to the
            // single catch block below; for example, a method missing from HttpMethods.supported
            // stops the call before the timestamp is read.
            if (!HttpMethods.supported.contains(method)) {
                throw IllegalArgumentException("Invalid http method: $method")
            }
            val apiSource = networkMetric.apiSource
            if (!ApiSources.supported.contains(apiSource)) {
                throw IllegalArgumentException("Invalid API Source: $apiSource")
            }
            // A null timestamp, status code, request time or response time each aborts the event
            // with a message naming the setter that should have run first.
            val timestamp = networkMetric.timestamp
                ?: throw IllegalArgumentException("Timestamp cannot be null, start method needs to be called")
            val statusCode = networkMetric.statusCode
                ?: throw IllegalArgumentException("Status code cannot be null, setStatusCode method needs to be called")
            val requestTime = networkMetric.requestTime
                ?: throw IllegalArgumentException("Request time cannot be null, start method needs to be called")
            val responseTime = networkMetric.responseTime
                ?: throw IllegalArgumentException("Response time cannot be null, start method needs to be called")
            val networkEvent = NetworkEvent(
                timestamp = timestamp,
                method = method,
                url = url,
                statusCode = statusCode,
                requestTime = requestTime,
                responseTime = responseTime,
                requestBody = networkMetric.requestBody,
                responseBody = networkMetric.responseBody,
                requestHeaders = networkMetric.requestHeaders,
                responseHeaders = networkMetric.responseHeaders,
                apiSource = apiSource
            )
            // The event reaches only the callback stored on this metric; no other sink receives
            // it.
            networkMetric.onNetworkEvent.invoke(networkEvent)
        } catch (e: IllegalArgumentException) {
            networkMetric.logger.error(
                "Cannot create NetworkEvent",
                e
            )
        }
    }

    override fun setUrlMaskingPatterns(patterns: List<String>) {
        val errorAnalysisModule = (ErrorAnalysisRegistry.shared.module)
            ?: return
        val urlMaskingModule = errorAnalysisModule.d
        val maskingPatterns = urlMaskingModule.urlMasker.patterns
        // Locking on the pattern list itself means code that also synchronizes on this list never
        // sees it empty between the clear and the addAll.
        synchronized(maskingPatterns) {
            maskingPatterns.clear()
            maskingPatterns.addAll(patterns)
        }
        // Usage is recorded only after the patterns have actually been replaced.
        ApiUsage.record("set_url_masking_patterns")
    }
}
