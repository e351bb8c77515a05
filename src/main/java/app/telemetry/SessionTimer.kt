package app.telemetry

/** When the recording started (frameTime) and when its last batch was written (lastTimestamp). */
class SessionTimer {
    @Volatile
    var frameTime = 0L

    @Volatile
    var lastTimestamp = 0L
}
