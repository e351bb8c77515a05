package app.config

/** The value used before any configuration was fetched. */
object DefaultConfig {
    @JvmStatic
    fun fallback(): String? = null
}
