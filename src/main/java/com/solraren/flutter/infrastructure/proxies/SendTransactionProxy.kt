package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Sends a purchase transaction. default() uses SolrarenSDKBridge.getInstance() unless another
 * bridge is passed.
 */
internal interface SendTransactionProxy {
    fun sendTransaction(transaction: SolrarenTransaction)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): SendTransactionProxy {
            return SendTransactionProxyImpl(solrarenSDK)
        }
    }
}
