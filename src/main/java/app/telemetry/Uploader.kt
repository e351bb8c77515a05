package app.telemetry

import org.json.JSONObject

/** Takes the events that a recording session drained, and gives the payload it built of them. */
interface Uploader {
    fun upload(events: List<Any?>)

    fun buildPayload(): List<Feature>

    /** One part of the payload, written into the session's JSON. */
    fun interface Feature {
        fun writeTo(json: JSONObject)
    }
}
