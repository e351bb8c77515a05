package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Asks for a replay of the current session. default() uses
 * SolrarenSDKBridge.getInstance() unless another bridge is passed.
 */
interface TriggerReplayForCurrentSessionProxy {
    fun trigger(name: String)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): TriggerReplayForCurrentSessionProxy {
            return TriggerReplayForCurrentSessionProxyImpl(solrarenSDK)
        }
    }
}
