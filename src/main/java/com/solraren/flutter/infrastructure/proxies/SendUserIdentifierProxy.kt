package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Sets the user identifier. default() uses SolrarenSDKBridge.getInstance() unless another
 * bridge is passed.
 */
internal interface SendUserIdentifierProxy {
    fun send(userIdentifier: String)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): SendUserIdentifierProxy {
            return SendUserIdentifierProxyImpl(solrarenSDK)
        }
    }
}
