package app.logging

import app.config.Endpoints
import app.core.AppState
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Remote logs of the app (log monitoring): each log is sent to the log server with its level, its
 * message and its attributes, while the SDK tracks and the project's "log_monitoring" flag is on.
 */
object LogMonitor {
    private val logger = Logger2("LogMonitor")
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "LogMonitor").apply { isDaemon = true } }

    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, message: String, attributes: Map<String, Any?> = emptyMap()) {
        val core = AppState.instance ?: return
        if (!core.settings.isTracking() || !core.featureFlags.isEnabled("log_monitoring")) return
        val entry = JSONObject()
            .put("level", level.name.lowercase())
            .put("message", message)
            .put("t", System.currentTimeMillis())
            .put("uid", core.userIdManager.getUserId())
            .put("sid", core.session.sessionId)
            .put("attributes", JSONObject(attributes.mapValues { it.value ?: JSONObject.NULL }))
        val url = Endpoints.logs() ?: return logger.warn("No log server set; log dropped")
        executor.execute {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(entry.toString().toByteArray()) }
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                logger.error("Failed to send a log", e)
            }
        }
    }
}
