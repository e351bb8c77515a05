package support

/** Relays a player's events through [poster] (a HandlerPoster). */
class EventRelay(@JvmField val poster: Any) {
    @JvmField
    @Volatile
    var audioSessionId = 0

    private val listeners = ArrayList<(Int) -> Unit>()

    fun addAudioSessionListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    /** Tells the listeners of [sessionId]. */
    fun notifyAudioSessionId(sessionId: Int) {
        listeners.forEach { it(sessionId) }
    }
}
