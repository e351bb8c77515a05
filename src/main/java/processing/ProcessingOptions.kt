package processing

import app.task.Hints

/** Options that processing reads from its hints. */
class ProcessingOptions {
    @JvmField
    val applied = LinkedHashMap<Any, Any>()

    /** Takes [entry] into these options; [hints] are those it came from. */
    fun applyEntry(hints: Hints, entry: Map.Entry<Any, Any>) {
        if (hints[entry.key] == entry.value) applied[entry.key] = entry.value
    }
}
