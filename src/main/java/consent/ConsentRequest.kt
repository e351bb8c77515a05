package consent

import org.json.JSONObject

/** A consent request to an API: its details, and who hears its answer. */
class ConsentRequest(@JvmField val api: Any?, @JvmField val details: Any?, private val listener: (JSONObject?) -> Unit) {
    fun deliver(response: JSONObject?) = listener(response)
}
