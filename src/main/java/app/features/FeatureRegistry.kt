package app.features

import app.flags.FeatureFlags
import app.prefs.PreferenceKey

/** The feature flags on now: of the project configuration's, or while the developer override is on, its own. */
class FeatureRegistry private constructor() {
    val enabledFeatures: Set<String>
        get() {
            val flags = FeatureFlags.instance ?: return emptySet()
            val overridden = flags.preferencesStore.sharedPreferences
                .getStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, emptySet()).orEmpty()
            return (flags.flags.orEmpty() + overridden).filter(flags::isEnabled).toSet()
        }

    companion object {
        @JvmField
        val instance = FeatureRegistry()
    }
}

/** The names of the feature flags that the SDK's own code asks for. */
object Feature {
    const val ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS = "android_view_to_view_light_process"
}
