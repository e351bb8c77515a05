package app.telemetry

import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity

// The developer settings screen, as its listeners name it (each reads its settingsViewModel).
typealias SettingsHolder = SettingsActivity
typealias SessionReplaySettings = SettingsActivity
typealias LogVisualizerSettings = SettingsActivity
typealias FeatureFlagSettings = SettingsActivity
