package app.config

import app.logging.Logger2
import app.model.ConfigData
import app.model.ConfigJson
import app.model.ProjectConfigurationJson
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/** The project configuration: the last one fetched, kept in the stored settings. */
class AppConfig(@JvmField val store: FeatureFlagStore) {
    @Volatile
    var etag: String = ""

    @Volatile
    private var cached: Pair<String, ConfigData?>? = null

    fun readConfig(): ConfigData? {
        val raw = store.getString(PreferenceKey.RAW_CONFIGURATION_AS_JSON, null) ?: return null
        cached?.let { if (it.first == raw) return it.second }
        val config = try {
            ConfigJson.json.decodeFromString(ProjectConfigurationJson.serializer(), raw).projectConfiguration.android
        } catch (e: IllegalArgumentException) {
            logger.error("Failed to read the stored project configuration", e)
            null
        }
        cached = raw to config
        return config
    }

    fun currentConfig(): ConfigData? = readConfig()

    fun current(): ConfigData? = readConfig()

    fun getConfigData(): ConfigData? = readConfig()

    fun settings(): ConfigData? = readConfig()

    fun isEnabled(featureFlagName: String): Boolean = readConfig()?.featureFlags?.contains(featureFlagName) == true

    fun saveConfig(json: String) {
        store.putString(PreferenceKey.RAW_CONFIGURATION_AS_JSON, json)
        store.putLong(PreferenceKey.RAW_CONFIGURATION_UPDATED_AT, System.currentTimeMillis())
    }

    companion object {
        @JvmField
        val logger = Logger2("AppConfig")
    }
}
