/*
 * Forwards the user identifier string, unchanged and unvalidated, to
 * SolrarenSDKBridge.sendUserIdentifier.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class SendUserIdentifierProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : SendUserIdentifierProxy {
    override fun send(userIdentifier: String) {
        solrarenSDK.sendUserIdentifier(userIdentifier)
    }
}
