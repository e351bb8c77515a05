package app.adapter

/** The HTTP settings of the SDK's requests. */
class AdapterConfig(val connectTimeoutMillis: Int = 10_000, val readTimeoutMillis: Int = 10_000)
