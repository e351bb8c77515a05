package app.subtitle

/** Collects encoded cues: all go to [pending]; those ending from [outputStartUs] on are also [output]. */
class CueCollector(@JvmField var outputStartUs: Long = -9223372036854775807L) {
    @JvmField
    val pending: MutableList<EncodedCue> = ArrayList()

    @JvmField
    val outputs: MutableList<EncodedCue> = ArrayList()

    fun output(cue: EncodedCue) {
        outputs.add(cue)
    }
}
