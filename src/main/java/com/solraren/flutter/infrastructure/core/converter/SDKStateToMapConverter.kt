/*
 * Flattens an SDKState into a two-entry map of its isOptIn and isTracking flags.
 */
package com.solraren.flutter.infrastructure.core.converter

import com.solraren.android.api.bridge.xpf.SDKState

internal class SDKStateToMapConverter {
    fun convert(state: SDKState): Map<String, Any?> = mapOf(
        "isOptIn" to state.isOptIn,
        "isTracking" to state.isTracking
    )
}
