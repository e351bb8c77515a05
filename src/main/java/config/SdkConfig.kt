package config

import android.content.Context
import settings.SdkSettings

/** The SDK's shared configuration: its settings and the feature flags it enables; one [instance] per process. */
class SdkConfig(@JvmField val context: Context) {
    @JvmField
    var settings: SdkSettings? = null

    @JvmField
    val featureFlags: MutableSet<String> = HashSet()

    companion object {
        @JvmField
        var instance: SdkConfig? = null
    }
}
