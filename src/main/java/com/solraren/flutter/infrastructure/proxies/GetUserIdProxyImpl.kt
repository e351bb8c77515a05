/*
 * Returns the bridge's user ID, with takeUnless turning the exact UNKNOWN marker into null.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class GetUserIdProxyImpl(private val solrarenSDK: SolrarenSDKBridge) : GetUserIdProxy {

    override fun getUserId() = solrarenSDK.getUserId().takeUnless { it == "UNKNOWN" }
}
