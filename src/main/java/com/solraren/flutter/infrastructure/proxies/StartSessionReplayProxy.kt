package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Starts session replay. default() uses SolrarenSDKBridge.getInstance() unless another bridge
 * is passed.
 */
interface StartSessionReplayProxy {
    fun startSessionReplay()

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): StartSessionReplayProxy {
            return StartSessionReplayProxyImpl(solrarenSDK)
        }
    }
}
