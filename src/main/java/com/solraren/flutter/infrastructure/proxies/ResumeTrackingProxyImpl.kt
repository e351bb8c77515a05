/*
 * Passes the resume request straight to the SDK bridge; it keeps no state and returns nothing.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class ResumeTrackingProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : ResumeTrackingProxy {
    override fun resumeTracking() {
        solrarenSDK.resumeTracking()
    }
}
