package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class TriggerReplayForCurrentScreenProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : TriggerReplayForCurrentScreenProxy {
    override fun trigger(name: String) {
        solrarenSDK.triggerReplayForCurrentScreen(name)
    }
}
