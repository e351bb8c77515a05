/*
 * Declares opting in with an Android Context. The factory binds the implementation to
 * SolrarenSDKBridge.getInstance() unless a bridge is supplied.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

interface OptInProxy {
    fun optIn(context: Context)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): OptInProxy {
            return OptInProxyImpl(solrarenSDK)
        }
    }
}
