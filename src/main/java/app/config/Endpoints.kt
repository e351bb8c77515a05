package app.config

import java.net.URL

/**
 * Where the SDK's servers are. The setting [SETTING] (a system property) points them all at one
 * base URL, a replacement server on this machine; without it the code's own URLs stay.
 */
object Endpoints {
    const val SETTING = "solraren.server"

    private val base: String? get() = System.getProperty(SETTING)?.trimEnd('/')

    /** The URL with its scheme and host replaced by the setting's, when it is set. */
    fun rebase(url: String): String = base?.let { it + URL(url).file } ?: url

    /** Where event batches are sent; null when no server is set. */
    fun upload(): String? = base?.let { "$it/events" }

    /** Where the SDK's own telemetry reports are sent; null when no server is set. */
    fun telemetry(): String? = base?.let { "$it/telemetry" }

    /** Where the log monitor's logs are sent; null when no server is set. */
    fun logs(): String? = base?.let { "$it/logs" }

    /** Where the web tags that WebViews get are loaded from; null when no server is set. */
    fun tags(): String? = base?.let { "$it/tags" }
}
