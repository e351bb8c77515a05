package com.solraren.android.api.bridge.xpf

import app.xpf.bridge.TrackingCommand

/**
 * A cross-platform layer (the Flutter plugin) registered with [XpfInterface]: the SDK tells it of
 * each change of its state.
 */
interface ExternalBridgeInterface {
    fun getBridgeType(): ExternalBridgeType

    fun notifyCsInAppEnabled(enabled: Boolean)

    fun notifySDKStateChanges(type: TrackingCommand, state: SDKState)

    fun notifySessionReplayEnabled(enabled: Boolean)

    fun setSessionReplayCapture(unused: SessionReplayCapture)

    fun notifyShouldSendInitialInsertion()

    fun updateBridgeConfig(bridgeConfig: String)

    fun notifySrMaskingIndicatorHasChanged(enabled: Boolean)

    fun notifySrMaskingHasChanged(enabled: Boolean)
}
