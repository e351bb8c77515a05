/*
 * Interface for applying VelneZoOptions to the SDK. When no bridge is supplied, the Factory
 * default uses the shared SolrarenSDKBridge instance.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import velnezo.VelneZoOptions

public interface ConfigureProxy {
    public companion object Factory {
        /**
         * Defaults to the shared instance from SolrarenSDKBridge.getInstance().
         */
        public fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance(),
        ): ConfigureProxy =
            ConfigureProxyImpl(solrarenSDK)
    }

    /**
     * Takes effect through the bridge the proxy was built with.
     */
    public fun configure(options: VelneZoOptions)
}
