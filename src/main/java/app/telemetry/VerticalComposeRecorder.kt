/*
 * Records frames for a vertical layout through process, which calls recordFrame. That method finds
 * the target view, leases from the session's bitmap pool, prepares the leased bitmap for that view
 * on the Default dispatcher, then recycles it. reset empties pendingEvents, zeroes both BitmapSink
 * records, and copies the target view's size into currentSize when a view is present. capture and
 * canCapture throw NullPointerException on every call.
 */
package app.telemetry

import app.consent2.ConfigWrapper
import app.dispatch.CacheHolder
import app.dispatch.RecordingConfig
import app.flow.RecordingScope
import app.logging.Logger2
import java.util.ArrayList
import kotlinx.coroutines.withContext

internal class VerticalComposeRecorder(
    scope: RecordingScope,
    mode: RetryTracker,
    config: ConfigWrapper,
    private val sessionState: CacheHolder,
    recConfig: RecordingConfig,
    glassPane: PipelineContext,
    private val currentSize: BitmapSink,
    private val lastSize: BitmapSink,
    sessionProvider: Counter
) : BaseScreenRecorder<ViewRecorderContext>(scope, glassPane) {

    /**
     * Bitmap preparation is moved off the caller's thread onto this shared background pool.
     */
    private val recorderDispatcher: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
    private val logger = Logger2("VerticalComposeLazyRecorder")
    override val recorderLogger: Logger2
        get() = logger

    /**
     * Only reset clears this list here.
     */
    val pendingEvents: MutableList<Any> = ArrayList()

    override fun capture(context: ViewRecorderContext) {
        throw NullPointerException()
    }

    override suspend fun process(context: ViewRecorderContext) {
            recordFrame()
        }

    override fun canCapture(context: ViewRecorderContext): Boolean {
        throw NullPointerException()
    }

    override fun reset() {
        pendingEvents.clear()
        currentSize.bitmap = null
        currentSize.count = 0
        currentSize.width = 0
        currentSize.height = 0
        lastSize.bitmap = null
        lastSize.width  = 0
        lastSize.height = 0
        lastSize.count = 0
        // Runs after the zeroing, so with no target view both sinks stay at width and height 0.
        val view = targetView()
        if (view != null) {
            val width = view.width
            val height = view.height
            currentSize.width = width
            currentSize.height = height
        }
    }

    suspend fun recordFrame() {
        // With no target view, nothing is leased and nothing is recycled.
        val target = targetView() ?: return

        val provider = sessionState.bitmapPool()
        // Acquired before the try, so if acquire throws, the finally block does not run.
        val lease = provider.acquire()

        try {
            // Suspends until the bitmap is prepared; the finally block then runs after withContext
            // returns or throws.
            withContext(recorderDispatcher) {
                val bmp = (lease as PooledBitmapLease).bitmapFor(target)
                bmp.prepareToDraw()
            }
        } finally {
            // The leased bitmap is released whether or not the capture succeeded.
            (lease as PooledBitmapLease).bitmapFor(target).recycle()
        }
    }
}
