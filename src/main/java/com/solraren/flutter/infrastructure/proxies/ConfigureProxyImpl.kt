/*
 * Delegates configure to the injected SDK bridge, passing along the same options object.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import velnezo.VelneZoOptions

public class ConfigureProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : ConfigureProxy {

    override fun configure(options: VelneZoOptions) {
        solrarenSDK.configure(options)
    }
}
