package app.telemetry

import app.config.AppConfig
import core.AppState
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import proto.ScreenInfo
import app.userid.UserIdManager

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
        val identity = state?.userIdentity

        val builder = ScreenInfo.newBuilder()

        val configData = configuration.getConfigData()
        val configVersion = configData?.configVersion ?: 0
        builder.c()
        ScreenInfo.setConfigVersion(builder.b as ScreenInfo, configVersion)

        val userId = (if (identity != null) (identity.primary as UserIdManager).getUserId() else null) ?: ""
        builder.c()
        ScreenInfo.setUserId(builder.b as ScreenInfo, userId)

        val sessionId = preferencesStore.getInt(PreferenceKey.SESSION_ID, 1)
        builder.c()
        ScreenInfo.setSessionId(builder.b as ScreenInfo, sessionId)

        val screenNumber = preferencesStore.getInt(PreferenceKey.SCREEN_NUMBER, 0)
        builder.c()
        ScreenInfo.setScreenNumber(builder.b as ScreenInfo, screenNumber)

        val screenTimestamp = preferencesStore.getLong(PreferenceKey.SCREEN_TIMESTAMP, 0L)
        // A stored value of 0 means there is no screen timestamp, so the duration is 0. For
        // example, timestamp 10_500 with a stored 10_000 gives 500.
        val screenDuration = if (screenTimestamp != 0L) timestamp - screenTimestamp else 0L
        builder.c()
        ScreenInfo.setScreenDuration(builder.b as ScreenInfo, screenDuration)

        return builder.a() as ScreenInfo
    }
}
