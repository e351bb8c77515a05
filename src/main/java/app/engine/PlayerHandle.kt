package app.engine

import app.player.MediaInfo

/** A handle on a [player], read when a listener is told. */
class PlayerHandle(@JvmField val player: Player) {
    class Player(@JvmField var mediaMetadata: MediaInfo)
}
