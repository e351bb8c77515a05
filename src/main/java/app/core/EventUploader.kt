package app.core

import app.config.Endpoints
import app.logging.Logger2
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * The upload path of analytics events: events are collected and sent as one batch shortly after
 * the first of them, as JSON `{"events": [...]}` posted to [Endpoints.upload]. A batch that can't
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
        val body = JSONObject().put("events", JSONArray(batch.map(::JSONObject))).toString()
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

    companion object {
        const val DELAY_MILLIS = 200L

        @JvmField
        val instance = EventUploader()
    }
}
