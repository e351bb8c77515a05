package player

import mediacore.MediaEvent

/** Hands a media event to a listener of the player. */
class EventTask(@JvmField val event: MediaEvent) {
    fun invoke(listener: (MediaEvent) -> Unit) = listener(event)
}
