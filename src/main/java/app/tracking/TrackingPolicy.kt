package app.tracking

import app.config.AppConfig
import app.device.DeviceInfo
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/**
 * Whether the SDK tracks: not while the user opted out, asked to be forgotten or paused tracking,
 * nor on an app version that the project configuration blocks.
 */
class TrackingPolicy(
    private val preferences: FeatureFlagStore,
    private val configuration: AppConfig,
    private val deviceInfo: DeviceInfo,
) {
    fun canCollectUserData(): Boolean =
        !preferences.getBoolean(PreferenceKey.IS_OPT_OUT, false) &&
            !preferences.getBoolean(PreferenceKey.FORGET_ME, false)

    fun isTracking(): Boolean =
        canCollectUserData() &&
            !preferences.getBoolean(PreferenceKey.PAUSE_TRACKING, false) &&
            configuration.readConfig()?.identity?.versions?.contains(deviceInfo.appVersion) != true

    /** Screen tracking is on. */
    val active: Boolean get() = isTracking()
}
