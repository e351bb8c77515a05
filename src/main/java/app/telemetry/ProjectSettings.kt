package app.telemetry

/**
 * The replay events that wait for the next frame; the recorder takes and clears [items] under this lock.
 */
class ProjectSettings {
    val items = ArrayList<ProtoBase>()

    fun consume(event: ProtoBase) {
        synchronized(this) { items.add(event) }
    }
}
