package app.telemetry

/** The replay events buffered for the next batch, and their size once serialized. */
class SizeCounter {
    val events = ArrayList<Any>()

    var totalBytes = 0L
        private set

    fun add(event: Any, bytes: Int) {
        events.add(event)
        totalBytes += bytes
    }

    fun clear() {
        events.clear()
        totalBytes = 0L
    }
}
