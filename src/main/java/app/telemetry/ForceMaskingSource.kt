package app.telemetry

/** Why a window is masked as a whole, if it is: not at all, by a remote rule, or by the app. */
enum class ForceMaskingSource {
    NONE,
    REMOTE,
    LOCAL,
}
