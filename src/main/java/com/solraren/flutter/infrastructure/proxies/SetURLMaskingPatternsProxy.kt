/*
 * Declares the call that sets the URL masking patterns. default() wraps
 * ErrorAnalysisBridge.getInstance() in SetURLMaskingPatternsProxyImpl unless another bridge is
 * passed.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

internal interface SetURLMaskingPatternsProxy {
    fun setURLMaskingPatterns(patterns: List<String>)

    companion object Factory {
        fun default(
            errorAnalysis: ErrorAnalysisBridge = ErrorAnalysisBridge.getInstance()
        ): SetURLMaskingPatternsProxy {
            return SetURLMaskingPatternsProxyImpl(errorAnalysis)
        }
    }
}
