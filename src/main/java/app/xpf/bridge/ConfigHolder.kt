package app.xpf.bridge

/**
 * The session replay's state on the cross-platform bridge: whether the cross-platform side records its own
 * views (replay enabled), whether it paused that, whether the native recorder runs, and the native recorder
 * it tells about its frames.
 */
class ConfigHolder {
    @Volatile
    var replayEnabled = false

    @Volatile
    var paused = false

    @Volatile
    var isRecording = false
        private set

    @Volatile
    var listener: ConfigListener? = null
        private set

    fun isReplayEnabled() = replayEnabled

    /** The bridge carries views when the cross-platform side records. */
    fun isBridgeEnabled() = replayEnabled

    fun isPaused() = paused

    fun register(listener: ConfigListener?) {
        this.listener = listener
        isRecording = listener != null
    }

    fun setRecording(recording: Boolean) {
        isRecording = recording
    }
}
