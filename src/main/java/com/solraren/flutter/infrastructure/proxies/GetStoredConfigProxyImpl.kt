/*
 * Builds a map of the plugin's stored feature flags and configuration by reading the current value
 * of each state holder in the given SolrarenPluginState.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState

class GetStoredConfigProxyImpl(
    private val featuresState: SolrarenPluginState
) : GetStoredConfigProxy {

    override fun getConfig(): Map<String, Any?> {
        // Each entry reads .value once, at call time, so the returned map is a snapshot that does
        // not track later state changes. The keys are fixed strings, so renaming one changes what
        // callers find under it.
        return mapOf(
            "enableSR" to featuresState.sessionReplayState.value,
            "containerRecordingId" to featuresState.containerViewIdState.value,
            "enableCsInApp" to featuresState.csInAppState.value,
            "appInfo" to featuresState.appInfoState.value,
            "sdkStateData" to featuresState.sdkStateData.value,
            "serializedBridgeConfig" to featuresState.serializedBridgeConfigState.value,
            "enableSrMaskingVisualisation" to featuresState.srMaskingVisualisationEnabled.value
        )
    }
}
