package app.media

/** MIME types of media tracks. */
object MimeTypeUtil {
    /** 1 audio, 2 video, 3 text, 4 image, -1 unknown. */
    @JvmStatic
    fun getTrackType(mimeType: String?): Int = when {
        mimeType == null -> -1
        mimeType.startsWith("audio/") -> 1
        mimeType.startsWith("video/") -> 2
        mimeType.startsWith("text/") || mimeType.startsWith("application/x-subrip") -> 3
        isImage(mimeType) -> 4
        else -> -1
    }

    @JvmStatic
    fun isImage(mimeType: String): Boolean = mimeType.startsWith("image/")
}

/** A media track's format. */
class TrackFormat(@JvmField val sampleMimeType: String?)
