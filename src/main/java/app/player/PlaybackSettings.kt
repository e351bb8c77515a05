package app.player

/** The playback parameters ([speed]). */
class PlaybackSettings(@JvmField val speed: Float)
