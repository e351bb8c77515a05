/*
 * Declares how to read the current session replay link. The factory builds the implementation over
 * the bridge returned by SolrarenSDKBridge.getInstance() unless another bridge is passed.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface GetCurrentSessionReplayLinkProxy {
    fun getCurrentSessionReplayLink(): String?

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): GetCurrentSessionReplayLinkProxy {
            return GetCurrentSessionReplayLinkProxyImpl(solrarenSDK)
        }
    }
}
