package playlist

/** A media playlist: the URIs of its segments. */
class SegmentPlaylist(@JvmField val segments: List<String>)
