package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Sends a typed dynamic variable. default() uses SolrarenSDKBridge.getInstance() unless
 * another bridge is passed.
 */
internal interface SendDynamicVarProxy {
    fun <TValue : Any> send(variable: SolrarenDynamicVar<TValue>)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): SendDynamicVarProxy {
            return SendDynamicVarProxyImpl(solrarenSDK)
        }
    }
}
