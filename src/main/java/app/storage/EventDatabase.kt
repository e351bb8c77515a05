package app.storage

/** The recorded events' store, one per process. */
class EventDatabase private constructor() {
    val events = ArrayList<Any>()

    companion object {
        @JvmField
        val instance = EventDatabase()
    }
}
