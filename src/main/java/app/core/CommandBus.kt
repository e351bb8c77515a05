package app.core

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.xpf.bridge.TrackingCommand
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.SDKState

/**
 * Tells the registered bridges of each tracking command and of the tracking state after it: a
 * null value leaves that part of the state as it was.
 */
class CommandBus(preferences: FeatureFlagStore, private val bridges: List<ExternalBridgeInterface>) {
    @Volatile
    var state = SDKState(
        isOptIn = !preferences.getBoolean(PreferenceKey.IS_OPT_OUT, false),
        isTracking = !preferences.getBoolean(PreferenceKey.PAUSE_TRACKING, false),
    )
        private set

    fun publish(command: TrackingCommand, isOptIn: Boolean?, isTracking: Boolean?) {
        state = SDKState(isOptIn ?: state.isOptIn, isTracking ?: state.isTracking)
        for (bridge in bridges.toList()) {
            bridge.notifySDKStateChanges(command, state)
        }
    }
}
