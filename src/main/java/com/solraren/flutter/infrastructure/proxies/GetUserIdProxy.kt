/*
 * Declares a user ID lookup that returns null when the user is unknown. The factory binds the
 * implementation to SolrarenSDKBridge.getInstance().
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface GetUserIdProxy {
    fun getUserId(): String?

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): GetUserIdProxy {
            return GetUserIdProxyImpl(solrarenSDK)
        }
    }
}
