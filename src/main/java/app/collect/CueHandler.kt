package app.collect

import app.subtitle.TimedCues

/** Takes decoded cues. */
fun interface CueHandler {
    fun handle(cues: TimedCues)
}
