package app.codec.config

/** What a decoder is created for: the track's format. */
class Dependencies(@JvmField val format: Any?)
