package app.telemetry

import app.config.AppConfig
import app.core.AppState
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import proto.ScreenInfo

class SessionInfoFactory(
    val preferencesStore: FeatureFlagStore,
    val configuration: AppConfig
) {

    /**
     * Missing values fall back to defaults instead of failing: config version 0, an empty user id,
     * session 1, and screen number 0.
     */
    fun buildSessionInfo(timestamp: Long): ScreenInfo {
        val state = AppState.instance
        val identity = state?.userIdManager

        val builder = ScreenInfo.newBuilder()

        val configData = configuration.getConfigData()
        val configVersion = configData?.configVersion ?: 0
        builder.setConfigVersion(configVersion)

        val userId = (if (identity != null) identity.getUserId() else null) ?: ""
        builder.setUserId(userId)

        val sessionId = preferencesStore.getInt(PreferenceKey.SESSION_ID, 1)
        builder.setSessionId(sessionId)

        val screenNumber = preferencesStore.getInt(PreferenceKey.SCREEN_NUMBER, 0)
        builder.setScreenNumber(screenNumber)

        val screenTimestamp = preferencesStore.getLong(PreferenceKey.SCREEN_TIMESTAMP, 0L)
        // A stored value of 0 means there is no screen timestamp, so the duration is 0. For
        // example, timestamp 10_500 with a stored 10_000 gives 500.
        val screenDuration = if (screenTimestamp != 0L) timestamp - screenTimestamp else 0L
        builder.setScreenDuration(screenDuration)

        return builder.build()
    }
}
