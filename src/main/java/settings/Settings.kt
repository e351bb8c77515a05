package settings

/** A service's settings, by name. */
class Settings(@JvmField val values: Map<String, Any?> = emptyMap())
