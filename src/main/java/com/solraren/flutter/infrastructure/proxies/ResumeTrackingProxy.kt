/*
 * Declares a parameterless call to resume tracking. The factory binds the implementation to
 * SolrarenSDKBridge.getInstance() unless another bridge is given.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface ResumeTrackingProxy {
    fun resumeTracking()

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): ResumeTrackingProxy {
            return ResumeTrackingProxyImpl(solrarenSDK)
        }
    }
}
