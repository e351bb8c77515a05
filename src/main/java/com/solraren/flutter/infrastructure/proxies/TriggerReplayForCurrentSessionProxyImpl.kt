package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class TriggerReplayForCurrentSessionProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : TriggerReplayForCurrentSessionProxy {
    override fun trigger(name: String) {
        solrarenSDK.triggerReplayForCurrentSession(name)
    }
}
