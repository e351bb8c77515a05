package settings

/**
 * The SDK's settings: where its mobile config lies on the config CDN ([configHost], then
 * [configFolder]/[configName].json).
 */
class SdkSettings(
    @JvmField val configFolder: String,
    @JvmField val configName: String,
    @JvmField val configHost: String = "https://sdk-cdn.dortatix.net/mobilesdkconfig/",
)
