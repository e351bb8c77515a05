/*
 * Delegates opt-in directly to the SDK bridge, passing the caller's Context unchanged.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class OptInProxyImpl(private val solrarenSDK: SolrarenSDKBridge) : OptInProxy {
    override fun optIn(context: Context) {
        solrarenSDK.optIn(context)
    }
}
