package app.core

import app.config.Endpoints
import app.display.DensityConverter
import app.telemetry.DeviceInfoBundle
import app.logging.Logger2
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * The upload path of analytics events: events are collected and sent as one batch shortly after
 * the first of them, as JSON `{"events": [...], ...}` (a [DeviceInfoBundle]) posted to [Endpoints.upload]. A batch that can't
 * be sent stays for the next one.
 */
class EventUploader {
    private val logger = Logger2("EventUploader")
    private val pending = ArrayList<String>()
    private var scheduled = false
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "EventUploader").apply { isDaemon = true } }

    fun add(event: String) {
        synchronized(this) {
            pending.add(event)
            if (!scheduled) {
                scheduled = true
                executor.schedule(::send, DELAY_MILLIS, TimeUnit.MILLISECONDS)
            }
        }
    }

    /** Drops the events not sent yet (opt-out). */
    fun clear() {
        synchronized(this) { pending.clear() }
    }

    /** Sends the events waiting now, off the caller's thread. */
    fun flush() {
        executor.execute(::send)
    }

    private fun send() {
        val batch = synchronized(this) {
            scheduled = false
            ArrayList(pending).also { pending.clear() }
        }
        if (batch.isEmpty()) return
        val url = Endpoints.upload()
        if (url == null) {
            logger.warn("No upload server set; ${batch.size} events kept")
            synchronized(this) { pending.addAll(0, batch) }
            return
        }
        val body = bundle(batch).toString()
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            connection.disconnect()
            if (code !in 200..299) throw IllegalStateException("HTTP $code")
            logger.info("Sent ${batch.size} events")
        } catch (e: Exception) {
            logger.error("Failed to send ${batch.size} events", e)
            synchronized(this) { pending.addAll(0, batch) }
        }
    }

    /** The batch as sent: its events, and once the SDK runs, the device, app and session they come from. */
    private fun bundle(batch: List<String>): JSONObject {
        val state = AppState.instance ?: return JSONObject().put("events", JSONArray(batch.map(::JSONObject)))
        val bundle = DeviceInfoBundle(DensityConverter(state.application))
        bundle.sessionId = state.userIdManager.getUserId()
        bundle.sessionIndex = state.session.sessionId
        batch.forEach { bundle.events.put(JSONObject(it)) }
        return JSONObject().put("events", bundle.events).put("deviceType", bundle.deviceType.name)
            .put("appName", bundle.appName).put("locale", bundle.locale).put("packageName", bundle.packageName)
            .put("installerId", bundle.installerId).put("timeZone", bundle.timeZone).put("sdkInfo", bundle.sdkInfo)
            .put("screen", bundle.screenInfoJson).put("sessionId", bundle.sessionId)
            .put("sessionIndex", bundle.sessionIndex).put("createdAt", bundle.createdAt)
    }

    companion object {
        const val DELAY_MILLIS = 200L

        @JvmField
        val instance = EventUploader()
    }
}
