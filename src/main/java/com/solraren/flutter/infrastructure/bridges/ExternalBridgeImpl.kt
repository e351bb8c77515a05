/*
 * Receives notifications from the native SDK and forwards each one to the Flutter side over a
 * MethodChannel. Almost every method first stores the new value in the shared SolrarenPluginState
 * and then invokes a channel method, so the stored state already holds the value when the call is
 * sent. Every invokeMethod passes a null result handler, so replies and errors from the Dart side
 * are dropped.
 */
package com.solraren.flutter.infrastructure.bridges

import android.content.Context
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.ExternalBridgeType
import com.solraren.flutter.infrastructure.core.converter.SDKStateToMapConverter
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject
import io.flutter.plugin.common.MethodChannel
import com.solraren.android.api.bridge.xpf.SDKState
import com.solraren.android.api.bridge.xpf.SessionReplayCapture
import app.xpf.bridge.TrackingCommand

class ExternalBridgeImpl(
    private val context: Context?,
    private val channel: MethodChannel,
    private val featuresState: SolrarenPluginState
) : ExternalBridgeInterface {
    private val bridgeType = ExternalBridgeType.FLUTTER

    override fun getBridgeType() = bridgeType

    override fun notifyCsInAppEnabled(enabled: Boolean) {
        featuresState.csInAppState = StateObject(enabled)
        channel.invokeMethod("requestEnableCsInApp", mapOf(Pair("enableCsInApp", enabled)), null)
    }

    override fun notifySDKStateChanges(
        type: TrackingCommand,
        state: SDKState
    ) {
        // This local map shadows the state parameter: it holds the command name and the converted
        // SDK state. The same map is both stored and sent as the channel arguments.
        val state = mapOf(
            Pair("type", type.name),
            Pair("state", SDKStateToMapConverter().convert(state))
        )

        featuresState.sdkStateData = StateObject(state)

        channel.invokeMethod("sdkStateChanges", state, null)
    }

    override fun notifySessionReplayEnabled(enabled: Boolean) {
        // The container view id is reset to null, which matches the null containerRecordingId sent
        // in the same call.
        featuresState.containerViewIdState = StateObject(null)
        featuresState.sessionReplayState = StateObject(enabled)
        channel.invokeMethod("requestEnableSessionReplay", mapOf(Pair("enableSR", enabled), Pair("containerRecordingId", null)), null)
    }

    /**
     * Session replay capture objects are ignored by this bridge.
     */
    override fun setSessionReplayCapture(unused: SessionReplayCapture) {
        // No-op for this bridge
    }

    /**
     * Nothing is stored in featuresState here; only an empty argument map is sent.
     */
    override fun notifyShouldSendInitialInsertion() {
        channel.invokeMethod("notifyNativeSRInitialInsertion", emptyMap<String, Any>(), null)
    }

    override fun updateBridgeConfig(bridgeConfig: String) {
        featuresState.serializedBridgeConfigState = StateObject(bridgeConfig)
        channel.invokeMethod("updateBridgeConfig", mapOf(Pair("serializedBridgeConfig", bridgeConfig)), null)
    }

    override fun notifySrMaskingIndicatorHasChanged(enabled: Boolean) {
        featuresState.srMaskingVisualisationEnabled = StateObject(enabled)
        channel.invokeMethod("enableSrMaskingVisualisation", mapOf(Pair("enableSrMaskingVisualisation", enabled)), null)
    }

    override fun notifySrMaskingHasChanged(enabled: Boolean) {
        featuresState.srMaskingEnabled = StateObject(enabled)
        // The sent flag is inverted: masking enabled (true) sends enableUnmaskAll=false, while the
        // stored state keeps the original value.
        channel.invokeMethod("requestEnableUnmaskAll", mapOf(Pair("enableUnmaskAll", !enabled)), null)
    }

}
