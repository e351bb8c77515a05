package app.config

import app.prefs.FeatureFlagStore

/** The project configuration as a replay batch is labelled with: its version. */
class ConfigSnapshot(val preferences: FeatureFlagStore, val storage: Any?) {
    private val config = AppConfig(preferences)

    fun configVersion(): Int = config.getConfigData()?.configVersion ?: 0
}
