package app.consent2

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import app.telemetry.PositionSampleCollector
import app.telemetry.ProtoBase
import android.view.ViewGroup
import app.adapter.FileUtils
import app.logging.Logger2
import app.timing.FrameTicker
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * One class serves several parts of the replay; the constructor picks the part:
 * - the animation detector (a ticker, the view helpers, its config): [startFrame], [canScroll];
 * - a linked list of weakly held tap targets ([head], [tail]);
 * - the folder where replay batches wait to be uploaded: [path], [fileUtils], [logger], [counter], [sizeLimit];
 * - a scroll position to restore on a view: [position], [viewRef];
 * - the touch converter (made with the project configuration): [process].
 */
class SavedScroll private constructor(val kind: Int) {
    var ticker: FrameTicker? = null
    var helper: ConfigWrapper? = null
    var config: Any? = null

    /** When the current frame started, and the views that were busy in it. */
    var frameStart = 0L

    var head: Node? = null
    var tail: Node? = null

    var path = ""
    val fileUtils = FileUtils()
    val logger = Logger2("SessionReplayStorage")
    val counter = AtomicInteger()
    var sizeLimit = 0L

    var position: Point? = null
    var viewRef: WeakReference<View>? = null

    constructor(ticker: FrameTicker, viewUtils: Any?, helper: ConfigWrapper) : this(ANIMATIONS) {
        this.ticker = ticker
        this.helper = helper
    }

    constructor(config: Any?) : this(TARGETS) {
        this.config = config
    }

    constructor(path: String, sizeLimit: Long) : this(STORAGE) {
        this.path = path
        this.sizeLimit = sizeLimit
    }

    constructor(position: Point, view: View) : this(SCROLL) {
        this.position = position
        this.viewRef = WeakReference(view)
    }

    fun startFrame() {
        frameStart = ticker?.now() ?: 0L
    }

    /** Whether the view, or a view inside it, is animating or scrolling, so its frame will change again. */
    fun canScroll(view: View): Boolean {
        if (app.telemetry.ViewUtils.isViewBusy(view)) {
            return true
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                if (canScroll(view.getChildAt(index))) {
                    return true
                }
            }
        }
        return false
    }

    /** Appends a target, held weakly. */
    fun add(value: Any) {
        val node = Node(WeakReference(value), tail, null)
        tail?.next = node
        tail = node
        if (head == null) {
            head = node
        }
    }

    /** A touch as the replay records it: its time and its point on the screen. */
    fun process(event: MotionEvent, timestamp: Long): ArrayList<ProtoBase> {
        val sample = PositionSampleCollector()
        sample.timestamp = timestamp
        sample.unixTimestampsMs.add(timestamp)
        sample.xPositions.add(event.rawX.toDouble())
        sample.yPositions.add(event.rawY.toDouble())
        return arrayListOf(sample)
    }

    class Node(val value: Any?, var previous: Node?, var next: Node?)

    companion object {
        const val ANIMATIONS = 0
        const val TARGETS = 1
        const val STORAGE = 2
        const val SCROLL = 3
    }
}
