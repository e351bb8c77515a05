package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import configuration.Options

public class ConfigureProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : ConfigureProxy {

    /**
     * The options are passed to the SDK bridge unchanged.
     */
    override fun configure(options: Options) {
        solrarenSDK.configure(options)
    }
}
