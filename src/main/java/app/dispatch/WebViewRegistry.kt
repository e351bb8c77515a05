package app.dispatch

import app.adapter.AdapterConfig
import app.config.AppConfig
import app.logging.Logger2
import app.store.ConfigStore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Fetches the project configuration: a GET of its endpoint that sends the last ETag, and stores a new
 * configuration (with its ETag) when the server gives one.
 */
class WebViewRegistry(val config: AppConfig, val store: ConfigStore, val adapter: AdapterConfig) {
    val logger = Logger2("ConfigFetcher")

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun startFetching(endpoint: String, apiKey: String, packageName: String, onFetched: () -> Unit) {
        if (store.fetching) return
        store.fetching = true
        try {
            val connection = URL(endpoint).openConnection() as HttpURLConnection
            connection.connectTimeout = adapter.connectTimeoutMillis
            connection.readTimeout = adapter.readTimeoutMillis
            if (apiKey.isNotEmpty()) connection.setRequestProperty("X-Api-Key", apiKey)
            connection.setRequestProperty("X-Package-Name", packageName)
            if (config.etag.isNotEmpty()) connection.setRequestProperty("If-None-Match", config.etag)
            when (val code = connection.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    config.saveConfig(connection.inputStream.use { it.readBytes().decodeToString() })
                    config.etag = connection.getHeaderField("ETag") ?: ""
                    logger.info("Project configuration fetched")
                    onFetched()
                }
                HttpURLConnection.HTTP_NOT_MODIFIED -> logger.info("Project configuration unchanged")
                else -> logger.warn("Project configuration not fetched: HTTP $code")
            }
            connection.disconnect()
        } catch (e: Exception) {
            logger.error("Project configuration not fetched", e)
        } finally {
            store.fetching = false
        }
    }
}
