/*
 * Declares the bridge that reports failed network calls and sets URL masking patterns; getInstance
 * creates an ErrorAnalysisBridgeImpl on first use and returns it afterwards.
 */
package com.solraren.flutter.infrastructure.bridges

import app.telemetry2.NetworkMetric

interface ErrorAnalysisBridge {
    fun sendApiError(networkError: NetworkMetric)
    fun setUrlMaskingPatterns(urlMaskingPatterns: List<String>)

    companion object Singleton {
        private var instance: ErrorAnalysisBridge? = null
        fun getInstance(): ErrorAnalysisBridge {
            if (instance == null) {
                instance = ErrorAnalysisBridgeImpl()
            }
            return instance!!
        }
    }
}
