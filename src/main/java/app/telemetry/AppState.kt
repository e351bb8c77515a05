package app.telemetry

/** Whether the app is in the background or the foreground, as the replay records its transitions. */
enum class AppState {
    background,
    foreground,
}
