/*
 * Declares opting out with an Android Context, mirroring the opt-in proxy. The factory uses
 * SolrarenSDKBridge.getInstance() when no bridge is passed.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface OptOutProxy {
    fun optOut(context: Context)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): OptOutProxy {
            return OptOutProxyImpl(solrarenSDK)
        }
    }
}
