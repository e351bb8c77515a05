package app.telemetry

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.flow.RecordingScope
import app.logging.Logger2

/**
 * A per-screen recorder of the session replay: one kind of screen (plain views, or one drawn view) is recorded
 * from its root view ([recordScreen]). Each recorder checks the screen's context, says whether it takes it and
 * records it; the recorders name these steps differently (checkContext / capture / prepare, isEnabled /
 * canCapture / accepts, record / process), and each step runs under all its names.
 */
abstract class BaseScreenRecorder<T>(val scope: RecordingScope, val pipeline: PipelineContext) {
    /** The root view of the screen being recorded. */
    var rootView: ViewGroup? = null

    val screenName: String? get() = pipeline.screenName

    open fun getLogger(): Logger2 = Logger2("ScreenRecorder")

    open val recorderLogger: Logger2 get() = getLogger()

    fun targetView(): View? = rootView

    fun findRoot(): View? = rootView

    open fun checkContext(context: T) = Unit

    open fun capture(context: T) = Unit

    open fun prepare(context: T) = Unit

    open fun isEnabled(context: T): Boolean = true

    open fun canCapture(context: T): Boolean = true

    open fun accepts(context: T): Boolean = true

    open suspend fun record(context: T) = Unit

    open suspend fun process(context: T): Any? = Unit

    abstract fun reset()

    /** Records [context]'s screen from [root] when this recorder takes it; false when it does not. */
    suspend fun recordScreen(context: T, root: ViewGroup): Boolean {
        rootView = root
        checkContext(context)
        capture(context)
        prepare(context)
        if (!(isEnabled(context) && canCapture(context) && accepts(context))) return false
        record(context)
        process(context)
        return true
    }
}

/** The screen a per-screen recorder records: its activity. */
open class RecordingContext(val activity: Activity?)

/** A screen of plain Android views. */
class RegularRecordingContext(activity: Activity?) : RecordingContext(activity) {
    companion object {
        /** A screen whose activity is not known (SuspendInvokeContinuation dispatches it). */
        @JvmField
        val DEFAULT = RegularRecordingContext(null)
    }
}

/** A screen drawn as one view (a Compose list), recorded from that view. */
class ViewRecorderContext(activity: Activity?) : RecordingContext(activity)

/** A recorded image with its size, and how many frames used it. */
class BitmapSink {
    var bitmap: android.graphics.Bitmap? = null
    var count = 0
    var width = 0
    var height = 0
}

/** A screen capture's result: the image of a view. */
fun interface BitmapCaptureResult {
    fun getBitmap(view: View): android.graphics.Bitmap
}

/** A screenshot's outcome, kept with the screen graph it was taken for. */
interface ScreenshotResult
