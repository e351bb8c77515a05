package app.flags

import android.app.Application
import app.config.AppConfig
import app.display.DensityConverter
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/**
 * The SDK's components that its start loads: the stored settings and the project configuration,
 * with the feature flags that both give. [instance] is set when the process starts (SolrarenModule), else by
 * the start, which loads them.
 */
class FeatureFlags(@JvmField val application: Application) {
    @JvmField
    val preferencesStore = FeatureFlagStore(application)

    @JvmField
    val store = preferencesStore

    @JvmField
    val preferences = preferencesStore

    @JvmField
    val configuration = AppConfig(preferencesStore)

    /** The project configuration's feature flags; null before one is fetched. */
    val flags: List<String>? get() = configuration.readConfig()?.featureFlags

    /** The project of the SDK's configuration; null before one is fetched. */
    val appId: Int? get() = configuration.readConfig()?.identity?.projectId

    /** Whether a stored value governs [key] rather than the project configuration. */
    fun useFirebaseFlags(key: PreferenceKey): Boolean = preferencesStore.hasValue(key)

    fun getBoolean(key: PreferenceKey, defaultValue: Boolean): Boolean =
        preferencesStore.getBoolean(key, defaultValue)

    /**
     * A feature flag: while the developer override is on, only the stored set decides; else the
     * project configuration's flags.
     */
    /** A feature flag as the project configuration gives it, whatever the developer override says. */
    fun isFeatureEnabled(featureFlagName: String): Boolean =
        configuration.currentConfig()?.featureFlags?.contains(featureFlagName) == true

    fun isEnabled(featureFlagName: String): Boolean {
        if (preferencesStore.getBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)) {
            val states = preferencesStore.sharedPreferences.getStringSet(
                PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, emptySet()
            )
            return states?.contains(featureFlagName) == true
        }
        return configuration.currentConfig()?.featureFlags?.contains(featureFlagName) == true
    }

    /** The project configuration's feature flags, without the developer override. */
    inner class RemoteFlags {
        fun isEnabled(featureFlagName: String): Boolean =
            configuration.currentConfig()?.featureFlags?.contains(featureFlagName) == true
    }

    val remoteFlags = RemoteFlags()

    /** The self-telemetry's view (app.telemetry4.Telemetry.getConfig): the stored settings, the project configuration. */
    val featureFlagStore: FeatureFlagStore get() = preferencesStore
    val appConfig: AppConfig get() = configuration

    fun densityConverter() = DensityConverter(application)

    companion object {
        @JvmField
        var instance: FeatureFlags? = null

        val current: FeatureFlags? get() = instance

        val provider get() = this

        fun featureFlags(application: Application): FeatureFlags = getInstance(application)

        /** The flags in force: the running SDK's. */
        val enabledFeatures: FeatureFlags? get() = instance

        @JvmStatic
        fun getInstance(application: Application): FeatureFlags =
            instance ?: FeatureFlags(application).also { instance = it }

        /** Whether [featureFlagName] is on; false before the components are loaded. */
        @JvmStatic
        fun isEnabled(featureFlags: FeatureFlags?, featureFlagName: String): Boolean =
            featureFlags?.isEnabled(featureFlagName) == true
    }
}
