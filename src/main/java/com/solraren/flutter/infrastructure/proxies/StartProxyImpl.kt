/*
 * Starts the SDK by passing the given Context straight to SolrarenSDKBridge.start, with no checks
 * of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class StartProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge
) : StartProxy {

    override fun start(context: Context) {
        solrarenSDK.start(context)
    }
}
