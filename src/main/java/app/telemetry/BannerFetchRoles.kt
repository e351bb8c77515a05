package app.telemetry

import android.content.Intent
import android.view.View
import components.ComponentBox
import kotlinx.coroutines.CoroutineScope

/** Handles a link's text. */
fun interface LinkHandler {
    fun invoke(text: String)
}

/** Handles an Intent. */
fun interface IntentHandler {
    fun invoke(intent: Intent)
}

/** A captured element of a screen: its view with its place among its siblings. */
internal class CapturedElement(@JvmField val node: ItemView)

/** Takes a snapshot of a view. */
fun interface ViewSnapshotter {
    fun snapshot(view: View): Any?
}

/** Runs uploads one at a time: [start] one when none is pending, else [enqueue] it behind the pending ones. */
class UploadScheduler(private val upload: (Any?) -> Unit) {
    @JvmField
    val pending = ArrayDeque<Any?>()

    fun start(value: Any?) = upload(value)

    fun enqueue(value: Any?) {
        pending.addLast(value)
    }
}

/** Watches the stored log of a pipeline (kind 2: reports its size to the pipeline's logger). */
class LogMonitorTask(private val pipeline: ComponentBox, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storage = pipeline.store as ComponentBox
        val size = filestore.InternalExt.fileOf(storage.value as String).walk().filter { it.isFile }.sumOf { it.length() }
        (storage.sink as logging.SdkLogger).info("Stored log size: $size bytes")
    }
}
