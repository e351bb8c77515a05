package playlist

/** A multivariant playlist: the URIs of its variants. */
class VariantPlaylist(@JvmField val variants: List<String>)
