package app.telemetry

/** The parts a snapshot's taps are resolved with: the app, its config, caches and the tap handlers in order. */
class SecurePreferences(
    val application: Any?,
    val appConfig: Any?,
    val cache: Any?,
    val config: Any?,
    val first: Any?,
    val second: Any?,
    val tapHandler: TapHandler,
    val fallbackTapHandler: TapHandler,
    val viewUtils: Any?,
)
