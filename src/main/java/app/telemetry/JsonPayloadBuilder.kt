package app.telemetry

import org.json.JSONObject

/** Builds a JSON payload (JsonContinuation re-enters [build]). */
fun interface JsonPayloadBuilder {
    suspend fun build(): JSONObject?
}
