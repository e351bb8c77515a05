package analytics

import app.startup.Startup
import org.json.JSONObject

/** The SDK's own analytics: named events with their attributes, kept in the SDK's telemetry report. */
object Analytics {
    /** Records the event [name] with [data]; before the SDK's telemetry starts, nothing is kept. */
    @JvmStatic
    fun track(data: Map<String, String>, name: String) {
        val report = Startup.telemetryService?.report ?: return
        synchronized(report) { report.events.add(JSONObject().put("name", name).put("attributes", JSONObject(data))) }
    }
}
