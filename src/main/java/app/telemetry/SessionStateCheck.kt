/*
 * Answers one recording-permission question per instance, chosen by `kind`, by reading flags and
 * counters from a FeatureFlagStore and returning an allowed mode or a blocked status with a
 * reason. Kinds 5 and 0 work through the store together: when tracking is paused, kind 5 saves the
 * current session id and screen number as the paused position. Kind 0 keeps blocking while both
 * current values still match that saved position, and clears the saved pair once either differs.
 * The remaining kinds check screen number, replay mode, force-start, forget-me and the
 * tracking-enabled flag.
 */
package app.telemetry

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

internal class SessionStateCheck(
    private val preferences: FeatureFlagStore,
    private val kind: Int
) : Function0<RecordingStatus> {
    override operator fun invoke(): RecordingStatus {
        when (kind) {
            0 -> {
                val screenNumber = preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0)
                val sessionId = preferences.getInt(PreferenceKey.SESSION_ID, 0)
                // A default of -1 means no paused position is saved, and then the else branch
                // runs; if paused at session 7, screen 3, then 7/3 blocks, while 7/4 allows and
                // clears the pair.
                val pausedSessionId = preferences.getInt(
                    PreferenceKey.PAUSED_SESSION_ID,
                    -1
                )
                val pausedScreenNumber = preferences.getInt(
                    PreferenceKey.PAUSED_SCREEN_NUMBER,
                    -1
                )
                // Still on the screen where tracking was paused: keep blocking.
                return if (pausedSessionId != -1 && pausedScreenNumber != -1 &&
                    sessionId == pausedSessionId && screenNumber == pausedScreenNumber
                ) {
                    RecordingStatus.RecordingBlocked(StopReason.MISSING_SCREENVIEW)
                } else {
                    // After removal, later calls allow recording until kind 5 saves a paused
                    // position again.
                    preferences.remove(PreferenceKey.PAUSED_SESSION_ID)
                    preferences.remove(PreferenceKey.PAUSED_SCREEN_NUMBER)
                    RecordingStatus.Allowed.STANDARD
                }
            }
            1 -> {
                val screenNumber = preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0)
                // A missing screen number reads as 0 and so blocks for a missing screenview.
                return if (screenNumber == 0) {
                    RecordingStatus.RecordingBlocked(StopReason.MISSING_SCREENVIEW)
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
            2 -> {
                return if (preferences.getBoolean(PreferenceKey.LOCAL_SESSION_REPLAY_MODE, false)) {
                    RecordingStatus.Allowed.SESSION_REPLAY
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
            3 -> {
                return if (preferences.getBoolean(PreferenceKey.SESSION_REPLAY_FORCE_START, false)) {
                    RecordingStatus.Allowed.SESSION_REPLAY
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
            4 -> {
                return if (preferences.getBoolean(PreferenceKey.FORGET_ME, false)) {
                    RecordingStatus.RecordingBlocked(StopReason.OPT_OUT)
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
            5 -> {
                return if (preferences.getBoolean(PreferenceKey.PAUSE_TRACKING, false)) {
                    // Remember where tracking was paused.
                    val sessionId = preferences.getInt(PreferenceKey.SESSION_ID, 0)
                    val screenNumber = preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0)
                    preferences.putInt(PreferenceKey.PAUSED_SESSION_ID, sessionId)
                    preferences.putInt(PreferenceKey.PAUSED_SCREEN_NUMBER, screenNumber)
                    RecordingStatus.RecordingBlocked(StopReason.TRACKING_PAUSED)
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
            else -> {
                // A missing TRACKING_ENABLE reads as false, so recording is blocked until the flag
                // is set true.
                return if (!preferences.getBoolean(PreferenceKey.TRACKING_ENABLE, false)) {
                    RecordingStatus.RecordingBlocked(StopReason.TRACKING_DISABLED)
                } else {
                    RecordingStatus.Allowed.STANDARD
                }
            }
        }
    }
}
