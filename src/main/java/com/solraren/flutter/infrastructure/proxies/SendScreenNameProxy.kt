package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Sends a screen view with its custom variables. default() uses
 * SolrarenSDKBridge.getInstance() unless another bridge is passed.
 */
internal interface SendScreenNameProxy {
    fun send(screenName: String, customVariables: Array<CustomVariable>)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): SendScreenNameProxy {
            return SendScreenNameProxyImpl(solrarenSDK)
        }
    }
}
