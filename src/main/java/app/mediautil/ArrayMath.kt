package app.mediautil

/** Names of media track types. */
object ArrayMath {
    @JvmStatic
    fun trackTypeName(trackType: Int): String = when (trackType) {
        1 -> "audio"
        2 -> "video"
        3 -> "text"
        4 -> "image"
        else -> if (trackType >= 10000) "custom ($trackType)" else "?"
    }
}
