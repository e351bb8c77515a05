package app.request

import java.net.URL

/** A request to the transport backend: its [url], optional [apiKey] and [body] (a BatchedRequest). */
class BackendRequest(@JvmField val url: URL, @JvmField val body: Any?, @JvmField val apiKey: String? = null)
