/*
 * Declares registration for replay link change notifications, with a factory that needs a
 * MethodChannel to reach the Dart side.
 */
package com.solraren.flutter.infrastructure.proxies

import io.flutter.plugin.common.MethodChannel

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface OnSessionReplayLinkChangeProxy {
    fun onSessionReplayLinkChange()

    companion object Factory {
        // The defaulted bridge parameter comes before channel, so callers who want the default
        // bridge must pass channel by name.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance(),
            channel: MethodChannel
        ): OnSessionReplayLinkChangeProxy {
            return OnSessionReplayLinkChangeProxyImpl(solrarenSDK, channel)
        }
    }
}
