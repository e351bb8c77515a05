package app.store

import app.config.AppConfig
import app.core.EventUploader
import app.logging.LogLevel
import app.logging.LogMonitor
import app.prefs.FeatureFlagStore
import app.telemetry2.ApiEvent
import android.util.Base64
import org.json.JSONObject

/**
 * Where the collected API errors go: each is sent as an API-error event (type [API_ERROR]) down the
 * upload path. It also knows the screen that the errors were counted for, and the configuration.
 */
class ConsentStore(
    private val preferences: FeatureFlagStore,
    private val configuration: AppConfig,
    private val userId: () -> String?,
) {
    private val session = Session(preferences)

    fun session(): Session? = session

    fun configuration(): AppConfig? = configuration

    fun save(event: ApiEvent) {
        fun encode(bytes: ByteArray?): Any = bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: JSONObject.NULL
        val json = JSONObject()
            .put("ea", API_ERROR)
            .put("t", event.timestamp)
            .put("uid", userId() ?: JSONObject.NULL)
            .put("source", event.source)
            .put("endpoint", event.endpoint)
            .put("method", event.method)
            .put("statusCode", event.statusCode)
            .put("requestDuration", event.requestDuration ?: JSONObject.NULL)
            .put("responseDuration", event.responseDuration ?: JSONObject.NULL)
            .put("requestBody", encode(event.requestBody))
            .put("responseBody", encode(event.responseBody))
            .put("requestHeaders", encode(event.requestHeaders))
            .put("responseHeaders", encode(event.responseHeaders))
            .put("debugInfo", encode(event.debugInfo))
            .put("iv", encode(event.iv))
            .put("encryptedKey", encode(event.encryptedKey))
            .put("keyVersion", event.keyVersion)
            .put("errorType", event.errorType ?: JSONObject.NULL)
            .put("sid", event.sessionId)
            .put("sequence", event.sequence)
        EventUploader.instance.add(json.toString())
    }

    fun log(level: LogLevel, message: String) = LogMonitor.log(level, message)

    /** The screen for which API errors were last counted. */
    class Session(@JvmField val preferences: FeatureFlagStore) {
        @JvmField
        var currentScreenNumber = 0
    }

    companion object {
        const val API_ERROR = 37
    }
}
