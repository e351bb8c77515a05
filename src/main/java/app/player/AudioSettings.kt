package app.player

/** The player's audio settings ([volume]). */
class AudioSettings(@JvmField val volume: Float)
