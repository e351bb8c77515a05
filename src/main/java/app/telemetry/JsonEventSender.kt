package app.telemetry

import app.http.HttpClientHolder
import app.http.PostJsonTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/** Posts JSON events to [url] off the caller's thread: BannerCallback kind 1 hands each event to [executor]. */
class JsonEventSender(@JvmField val url: String) {
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun send(event: JSONObject) {
        PostJsonTask(HttpClientHolder.getInstance(), url, event.toString()).execute()
    }
}
