package app.config

/** The SDK's configuration as last fetched: which connection to upload on. */
class ConfigRepository {
    class Connection(val wifi: String?, val cellular: String?)
    class Config(val connection: Connection)

    @Volatile
    var config: Config? = null

    fun currentConfig(): Config? = config
}
