/*
 * Hooks configuration upkeep into an Android lifecycle. Creation only invokes the dependencies'
 * start callback. Each resume may log the stored configuration's blocked versions, etag and
 * timestamp, then builds a WebViewRegistry around the shared config and the fetch holder's store.
 * When the stored update time is at least seven days old, the registry's config has its etag
 * cleared and its saved JSON replaced by a serialised placeholder. A fetch is then launched on the
 * registry's coroutine scope with the same start callback passed along.
 */
package app.config

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdapterConfig
import app.dispatch.WebViewRegistry
import app.model.ConfigData
import app.model.ConfigIdentity
import app.model.ConfigJson
import app.model.ConfigPayload
import app.model.FeatureConfig
import app.model.GeneralConfig
import app.model.ProjectConfigurationJson
import app.prefs.PreferenceKey
import app.store.ConfigStore
import app.logging.LogLevel
import app.logging.LogMonitor
import app.telemetry.AppDependencies
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

/**
 * [DefaultLifecycleObserver] that runs the start callback when the owner is created and, when the owner is
 * resumed, logs the configuration status, replaces an expired configuration and launches a new fetch.
 */
class ConfigLifecycleObserver(val dependencies: AppDependencies) :
    DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        dependencies.onCreateCallback.invoke()
    }

    override fun onResume(owner: LifecycleOwner) {
        val config = dependencies.config
        // Logging depends only on this flag; skipping it has no effect on the expiry check or the
        // fetch below.
        if (config.isEnabled("log_recording_status")) {
            val updatedAt =
                config.store.getLong(
                    PreferenceKey.RAW_CONFIGURATION_UPDATED_AT,
                    0L,
                )
            // A missing config or identity falls back to an empty list, so the joined field is
            // logged with no versions in it.
            val blockedVersions = config.readConfig()?.identity?.versions ?: emptyList()
            // Quote characters are stripped from the etag before it goes into the log entry.
            LogMonitor.log(
                LogLevel.INFO,
                "Version allowed",
                mapOf(
                    "blockedVersions" to
                        (
                            blockedVersions.joinToString(
                                separator = "/",
                            )
                        ),
                    "etag" to config.etag.replace("\"", ""),
                    "configTimesamp" to updatedAt,
                ),
            )
            AppConfig.logger.info("Version allowed logged")
        }
        val adapterConfig = AdapterConfig()
        // The cast is unchecked and throws ClassCastException if the holder's instance is not a
        // ConfigStore.
        val store = (dependencies.fetchHolder.instance as ConfigStore)
        val registry =
            WebViewRegistry(
                config = config,
                store = store,
                adapter = adapterConfig,
            )
        val packageName = dependencies.application.packageName
        val onCreateCallback = dependencies.onCreateCallback
        val registryConfig = registry.config
        // One timestamp serves both as "now" and as the default for a missing update time. A
        // missing time therefore gives a difference of zero and never expires. Stored 1,000,000
        // against now 605,800,000 gives exactly 604,800,000, which expires because the test is >=.
        val currentTimeMillis = System.currentTimeMillis()
        // A configuration older than seven days counts as expired
        if (currentTimeMillis - registryConfig.store.getLong(PreferenceKey.RAW_CONFIGURATION_UPDATED_AT, currentTimeMillis) >= 604800000L) {
            registry.logger.info("Config expired, replacing with an empty config until we fetch a new one")
            registryConfig.etag = ""
            val featureConfig = FeatureConfig()
            val identity = ConfigIdentity(1533)
            val generalConfig = GeneralConfig()
            val configData = ConfigData(generalConfig, featureConfig, identity)
            // The placeholder combines default general and feature configs with an identity built
            // from the fixed value 1533, wrapped in a payload.
            val emptyConfig = ProjectConfigurationJson(ConfigPayload(configData))
            // Both serialisation failures are logged and become null. Nothing is saved then and
            // the expired JSON stays, but the fetch below still starts.
            val json =
                try {
                    ConfigJson.json.encodeToString(ProjectConfigurationJson.serializer(), emptyConfig)
                } catch (e: SerializationException) {
                    ConfigJson.logger.value.error("Failed to serialise JSON project configuration as Json", e)
                    null
                } catch (e: IllegalArgumentException) {
                    ConfigJson.logger.value.error("Failed to serialise JSON project configuration as Json", e)
                    null
                }
            if (json != null) {
                registryConfig.saveConfig(json)
            } else {
                AppConfig.logger.info("Can not create empty config")
            }
        }
        // The endpoint embeds the app's package name and passes through Endpoints.rebase before
        // use.
        val endpoint = Endpoints.rebase("https://mobile-production.content-square.net/android/config/v2/" + packageName + ".json")
        val apiKey = dependencies.apiKey
        // The fetch runs asynchronously, so onResume returns before it finishes, and each resume
        // launches another fetch.
        registry.scope.launch {
            registry.startFetching(endpoint, apiKey, packageName, onCreateCallback)
        }
    }
}
