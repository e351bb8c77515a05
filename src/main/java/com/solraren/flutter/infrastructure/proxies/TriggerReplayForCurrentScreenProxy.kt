package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Asks for a replay of the current screen. default() uses
 * SolrarenSDKBridge.getInstance() unless another bridge is passed.
 */
interface TriggerReplayForCurrentScreenProxy {
    fun trigger(name: String)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): TriggerReplayForCurrentScreenProxy {
            return TriggerReplayForCurrentScreenProxyImpl(solrarenSDK)
        }
    }
}
