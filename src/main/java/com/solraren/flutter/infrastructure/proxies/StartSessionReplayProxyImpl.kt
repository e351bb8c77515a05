/*
 * Delegates startSessionReplay to the SolrarenSDKBridge it was built with, adding no state or
 * checks.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class StartSessionReplayProxyImpl(private val solrarenSDK: SolrarenSDKBridge) : StartSessionReplayProxy {
    override fun startSessionReplay() {
        solrarenSDK.startSessionReplay()
    }
}
