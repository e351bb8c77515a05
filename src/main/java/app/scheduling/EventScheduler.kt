package app.scheduling

import java.util.logging.Logger

/** Schedules events for sending: the backend of each transport, and where the sending runs. */
class EventScheduler(@JvmField val executor: Any?) {
    @JvmField
    val transportBackends = HashMap<String?, Any?>()
    @JvmField
    val scheduled = ArrayList<Any?>()

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
