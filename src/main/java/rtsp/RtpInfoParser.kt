package rtsp

import android.net.Uri
import collect.ArrayBackedList

/** Parses an RTP-Info header: for each track its URI, sequence number and timestamp. */
object RtpInfoParser {
    class TrackInfo(@JvmField val uri: Uri, @JvmField val sequence: Int, @JvmField val timestamp: Long)

    @JvmStatic
    fun parse(base: Uri, header: String): ArrayBackedList {
        val tracks = header.split(',').map { entry ->
            val params = entry.split(';').associate { it.trim().substringBefore('=') to it.trim().substringAfter('=', "") }
            val url = params["url"] ?: throw mediacore.ErrorUtils.create("Missing url in RTP-Info: $entry", null)
            val uri = Uri.parse(url).let { if (it.isAbsolute) it else base.buildUpon().appendEncodedPath(url).build() }
            TrackInfo(uri, params["seq"]?.toIntOrNull() ?: -1, params["rtptime"]?.toLongOrNull() ?: -1)
        }
        return ArrayBackedList(tracks.toTypedArray())
    }
}
