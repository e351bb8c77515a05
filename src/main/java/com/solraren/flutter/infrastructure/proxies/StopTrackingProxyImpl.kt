package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class StopTrackingProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : StopTrackingProxy {
    override fun stopTracking() {
        solrarenSDK.stopTracking()
    }
}
