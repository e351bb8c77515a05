package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Stops tracking. default() uses
 * SolrarenSDKBridge.getInstance() unless another bridge is passed.
 */
interface StopTrackingProxy {
    fun stopTracking()

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): StopTrackingProxy {
            return StopTrackingProxyImpl(solrarenSDK)
        }
    }
}
