package app.telemetry

/** The settings' default values. */
object SettingsDefaults {
    @JvmField
    val values: Map<String, Any> = mapOf("wifi_only" to true)
}
