package media

import support.EventRelay

/** Tells [relay]'s listeners of a value: kind 0 is an audio session id. */
class MediaTask(private val relay: EventRelay, private val value: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) relay.notifyAudioSessionId(value)
    }
}
