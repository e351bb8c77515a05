package manifest

/** A parsed media manifest: where it came from and its root element's attributes. */
class Manifest(@JvmField val uri: String, @JvmField val attributes: Map<String, String>)
