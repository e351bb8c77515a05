/*
 * Declares sending an ApiErrorData record. The factory builds the implementation over the bridge
 * from ErrorAnalysisBridge.getInstance() unless another bridge is passed.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

interface SendApiErrorProxy {
    fun send(apiErrorData: ApiErrorData)

    companion object Factory {
        fun default(
            errorAnalysisBridge: ErrorAnalysisBridge = ErrorAnalysisBridge.getInstance()
        ): SendApiErrorProxy {
            return SendApiErrorProxyImpl(errorAnalysisBridge)
        }
    }
}
