package app.settings

/** The options the settings screen offers. */
object SettingsOptions {
    @JvmField
    val items: List<String> = listOf("wifi_only", "cellular")
}
