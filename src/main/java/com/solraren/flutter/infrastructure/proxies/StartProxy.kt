package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Starts the SDK with an Android Context. default() uses SolrarenSDKBridge.getInstance()
 * unless another is passed.
 */
internal interface StartProxy {
    fun start(context: Context)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): StartProxy {
            return StartProxyImpl(solrarenSDK)
        }
    }
}
