package audio

/** The sound plugin that owns a pool of sounds: logs what it loads. */
interface AudioPlugin {
    fun log(message: String)
}
