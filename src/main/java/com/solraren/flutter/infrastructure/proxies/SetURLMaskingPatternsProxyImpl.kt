/*
 * Passes the pattern list as is to ErrorAnalysisBridge.setUrlMaskingPatterns, and no pattern is
 * checked or compiled here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

internal class SetURLMaskingPatternsProxyImpl(
    private val errorAnalysis: ErrorAnalysisBridge
) : SetURLMaskingPatternsProxy {
    override fun setURLMaskingPatterns(patterns: List<String>) {
        errorAnalysis.setUrlMaskingPatterns(patterns)
    }
}
