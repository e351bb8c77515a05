/*
 * Reads the replay link from the SDK bridge and returns it, with the inactive marker mapped to
 * null.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class GetCurrentSessionReplayLinkProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : GetCurrentSessionReplayLinkProxy {
    /**
     * The comparison is exact and case-sensitive, so any other value is returned as a link.
     */
    override fun getCurrentSessionReplayLink(): String? {
        val currentSessionReplayLink = solrarenSDK.currentSessionReplayLink()
        // "INACTIVE" means no replay link is available
        return if (currentSessionReplayLink == "INACTIVE") null
        else currentSessionReplayLink
    }
}
