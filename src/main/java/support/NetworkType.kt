package support

/** The kind of network that a download may use. */
enum class NetworkType { ANY, UNMETERED, NOT_ROAMING }
