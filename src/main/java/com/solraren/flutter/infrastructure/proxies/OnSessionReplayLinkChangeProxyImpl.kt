/*
 * Registers a callback with the SDK bridge that relays each new replay link to Dart over the
 * MethodChannel.
 */
package com.solraren.flutter.infrastructure.proxies

import io.flutter.plugin.common.MethodChannel

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class OnSessionReplayLinkChangeProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
    private val channel: MethodChannel
) : OnSessionReplayLinkChangeProxy {
    /**
     * The reply callback passed to invokeMethod is null, so any result or error from Dart is
     * dropped. The link is sent under the sessionReplayUrl key.
     */
    override fun onSessionReplayLinkChange(
    ) {
        // Forwards every new replay link to the Dart side
        solrarenSDK.onSessionReplayLinkChange { link: String ->
            channel.invokeMethod("requestSessionReplayUrlChange",
                mapOf("sessionReplayUrl" to link),
                null
            )
        }
    }
}
