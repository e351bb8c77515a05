package app.telemetry

/** Which assets the WebView tracking may load: local ones only once the tracker is initialized. */
enum class AssetMode { NONE, ONLY_LOCAL_ASSETS }
