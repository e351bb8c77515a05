package features

import config.SdkConfig

/** The feature flags that a configuration enables. */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(config: SdkConfig?, name: String): Boolean = config?.featureFlags?.contains(name) == true
}
