package app.telemetry

import app.config.ConfigSnapshot
import app.core.AppState
import kotlinx.coroutines.CoroutineScope
import proto.ScreenInfo

/**
 * Labels a batch of replay events with the session they were recorded in: the configuration version, the
 * user, the session and screen, and how long the screen had been shown at the batch's last frame.
 */
class EventConverter(
    val sessionConfig: di.Dependencies,
    val configSnapshot: ConfigSnapshot,
    val session: Any?,
    val processors: List<Any>,
    val treeDiffer: Any?,
    val scope: CoroutineScope,
) {
    fun convert(state: SessionState): ScreenInfo = ScreenInfo.newBuilder()
        .setConfigVersion(configSnapshot.configVersion())
        .setUserId(AppState.instance?.userIdManager?.getUserId() ?: "")
        .setSessionId(state.sessionId)
        .setScreenNumber(state.screenNumber)
        .setScreenDuration(if (state.screenTimestamp != 0L) state.timestamp - state.screenTimestamp else 0L)
        .build()
}
