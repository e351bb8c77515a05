package androidx.camera.core.impl

import loading.StreamParser
import playlist.PlaylistReader

/** Helpers by kind (not CameraX). Each kind adds its members. */
class s_2(@JvmField val kind: Int) {
    /** The parser of a playlist that this factory kind wraps (MultiHandler's ParserFactory role). */
    fun C(): StreamParser = PlaylistReader(null, null)
}
