/*
 * Delegates opt-out directly to the SDK bridge with the given Context, adding no state of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

class OptOutProxyImpl(private val solrarenSDK: SolrarenSDKBridge) : OptOutProxy {
    override fun optOut(context: Context) {
        solrarenSDK.optOut(context)
    }
}
