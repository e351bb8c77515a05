package video

import mediacore.MediaEvent

/** Where video goes, and who hears of its events. */
class VideoOutput(@JvmField val listener: Listener) {
    fun interface Listener {
        fun onUpdate(event: MediaEvent)
    }
}
