package playlist

import android.net.Uri
import datasource.SourceStream
import loading.StreamParser

/** Parses a playlist's lines: the URIs it lists, given the playlist it belongs to. */
class PlaylistReader(private val variants: VariantPlaylist?, private val previous: SegmentPlaylist?) : StreamParser {
    override fun parse(uri: Uri, input: SourceStream): Any? {
        val lines = input.input.bufferedReader().readLines().map { it.trim() }
        val uris = lines.filter { it.isNotEmpty() && !it.startsWith("#") }.map { uri.resolve(it) }
        return if (lines.any { it.startsWith("#EXT-X-STREAM-INF") }) VariantPlaylist(uris) else SegmentPlaylist(uris)
    }

    private fun Uri.resolve(path: String): String =
        if (Uri.parse(path).isAbsolute) path else buildUpon().path(path).build().toString()
}
