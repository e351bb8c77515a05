package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import android.app.Application
import android.content.Context
import app.flags.FeatureFlags
import app.prefs.FeatureFlagStore
import app.quality.CaptureQuality
import app.replay.debug.ReplayDebugState
import app.telemetry.ColorProperty
import app.telemetry.EventQueue
import app.telemetry.SessionReplayController
import app.telemetry.SessionReplayRecorder

/**
 * The developer settings' state: the SDK's stored settings ([featureFlagStore], also read as [groupConsentMap]
 * and [preferencesStore]), the session replay's tree log ([sdkConsentMap]: the running recorder's, else one
 * over the same file), the feature flags and the replay's debug section.
 */
class SettingsViewModel(context: Context) {
    val featureFlags: FeatureFlags = FeatureFlags.getInstance(context.applicationContext as Application)
    val featureFlagStore: FeatureFlagStore = featureFlags.store
    val groupConsentMap: Any get() = featureFlagStore
    val preferencesStore: FeatureFlagStore get() = featureFlagStore
    val sdkConsentMap: Any =
        (SessionReplayController.instance?.treeBuilder as? SessionReplayRecorder)?.viewLightTreeLogger ?: ColorProperty(context.applicationContext, featureFlagStore)

    /** The feature flags of the project's configuration. */
    val featureFlagNames: List<String> get() = featureFlags.flags ?: emptyList()
    val replayDebugState = ReplayDebugState()

    /** The name of the replay's default quality level. */
    fun defaultQualityLevel(): String = CaptureQuality.values()[EventQueue.DEFAULT_QUALITY].name
}
