package app.dispatch

import org.json.JSONObject

/** Hears how a fetch of a remote configuration ended. */
interface FetchListener {
    fun onFetched(json: JSONObject)

    fun onFailed(error: Exception)
}
