package app.telemetry2

/** Where API calls come from: the app's native code or a WebView. */
object ApiSources {
    val supported = setOf("native", "webview")
}
