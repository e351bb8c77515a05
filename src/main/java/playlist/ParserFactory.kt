package playlist

import loading.StreamParser

/** Makes the parsers of a playlist: of its variants, and of a media playlist within a variant. */
interface ParserFactory {
    fun wrapped(): StreamParser

    fun wrapLoader(o: VariantPlaylist?, l: SegmentPlaylist?): StreamParser
}
