package app.telemetry

import app.config.Endpoints
import app.logging.Logger2
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's own telemetry: the durations it measures (such as its start), counters, events and
 * facts of the device and session, sent as one report.
 */
class TelemetryService {
    @JvmField
    val logger = Logger2("TelemetryService")

    @JvmField
    val timeMeasurements = TimeMeasurements()

    @JvmField
    val report = Report()

    /** A measure of [name] in the report. */
    fun track(sample: Any, name: String) {
        synchronized(report) { report.metrics.add(JSONObject().put("name", name).put("value", sample.toString())) }
    }

    fun count(key: String) {
        synchronized(report) { report.countersJson.put(key, report.countersJson.optLong(key) + 1) }
    }

    class TimeMeasurements {
        @JvmField
        val logger = Logger2("TimeMeasurements")

        @JvmField
        val startTimes = HashMap<String, Long>()

        @JvmField
        val durations = HashMap<String, MutableList<Long>>()

        fun stop(key: String) {
            val start = startTimes.remove(key) ?: return
            durations.getOrPut(key) { ArrayList() }.add(System.currentTimeMillis() - start)
        }
    }

    class Report {
        @JvmField
        val events = ArrayList<JSONObject>()

        @JvmField
        val metrics = ArrayList<JSONObject>()

        @JvmField
        var deviceJson = JSONObject()

        @JvmField
        var sessionJson = JSONObject()

        @JvmField
        var countersJson = JSONObject()

        @JvmField
        var timersJson = JSONObject()
    }

    companion object {
        /** Sends the report; [reason] says why now. */
        @JvmStatic
        fun processReport(service: TelemetryService, reason: String) {
            val report = service.report
            val timers = JSONObject()
            service.timeMeasurements.durations.forEach { (key, values) -> timers.put(key, JSONArray(values)) }
            val body = synchronized(report) {
                JSONObject()
                    .put("reason", reason)
                    .put("device", report.deviceJson)
                    .put("session", report.sessionJson)
                    .put("counters", report.countersJson)
                    .put("timers", timers)
                    .put("events", JSONArray(report.events))
                    .put("metrics", JSONArray(report.metrics))
            }
            val url = Endpoints.telemetry() ?: throw IllegalStateException("No telemetry server set")
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            connection.disconnect()
            if (code !in 200..299) throw IllegalStateException("Telemetry report refused: HTTP $code")
            service.logger.info("Telemetry report sent ($reason)")
        }
    }
}
