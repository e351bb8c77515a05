package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState

interface GetStoredConfigProxy {
    fun getConfig(): Map<String, Any?>

    companion object Factory {
        // Defaults to the shared SolrarenPluginState, so every default proxy reads the same
        // state.
        fun default(
            featuresState: SolrarenPluginState = SolrarenPluginState
        ): GetStoredConfigProxy {
            return GetStoredConfigProxyImpl(featuresState)
        }
    }
}
