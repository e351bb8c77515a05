package app.dispatch

import app.prefs.FeatureFlagStore
import app.telemetry.PipelineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One class serves several parts of the SDK; the constructor picks the part:
 * - the screen views' dispatch (the stored settings and the pipeline): the [currentEvent] sent last, the
 *   [store] where the screen's start time is kept, the [pipeline] that sends;
 * - a worker's [scope] (made with its kind);
 * - a sensor's sampling config (its file helpers, a context and the sensor's name).
 */
class RecordingConfig private constructor(val kind: Int, val first: Any?, val second: Any?, val third: Any?) {
    constructor(store: FeatureFlagStore, pipeline: PipelineContext) : this(SCREEN_VIEWS, store, pipeline, null)

    constructor(kind: Int) : this(kind, null, null, null)

    constructor(fileUtils: Any?, context: Any?, name: String) : this(SENSOR, fileUtils, context, name)

    /** The screen-view event sent last. */
    @Volatile
    var currentEvent: Any? = null

    val store: Any?
        get() = first

    val pipeline: Any?
        get() = second

    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    companion object {
        const val SCREEN_VIEWS = 0
        const val SENSOR = 1
    }
}
