package app.telemetry

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dispatch.ElementHandler
import app.logging.Logger2
import com.solraren.android.internal.features.initialize.SolrarenModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client mode overlay's snapshots. [requestSnapshot] tells what the screen in the foreground offers (the event
 * that the overlay's dialog shows), then takes the snapshot of its views in [scope], unless the dialog rejects it
 * meanwhile ([callbacks]' pending flag); [lastSnapshot] is the last one taken.
 */
class OverlayViewModel {
    val job = SupervisorJob()
    val scope: CoroutineContext = job + Dispatchers.Main

    /** Held while a snapshot is taken: a tap meanwhile takes none. */
    val handler = lazy { Mutex() }

    /** The snapshot asked for. */
    val state = MutableStateFlow(SnapshotRequest())

    val callbacks = SnapshotCallbacks()

    /** Run when a snapshot ends, taken or rejected (the overlay dismisses its dialog). */
    var onSnapshotEnd: (() -> Any?)? = null

    @Volatile
    var lastSnapshot: JSONObject? = null

    /** The long screenshot of the scroll container a snapshot offers (ScrollPrefetchLambda mode 0). */
    val prefetchRepository = PrefetchRepository()

    /** The tiles of a scroll container around a point (ScrollPrefetchLambda's other modes). */
    val scrollRepository = ScrollRepository(TileSink(), Counter(), ElementHandler(AtomicBoolean(false), 0))

    suspend fun requestSnapshot(showSnapshotDialog: suspend (UiEvent) -> Boolean) {
        val root = SolrarenModule.c()?.a?.get()?.window?.decorView ?: return logger.warn("No screen to snapshot")
        val lock = handler.value
        if (!lock.tryLock()) return logger.info("A snapshot is being taken")
        val event = snapshotEvent(root)
        callbacks.pendingFlag.value.set(false)
        state.value.event = event
        // The dialog may show the long snapshot's explanation instead, the first time: then no snapshot is taken.
        if (!showSnapshotDialog(event)) return lock.unlock()
        CoroutineScope(scope).launch {
            try {
                // The screen settles first, without the overlay's button, which the dialog hid.
                delay(SETTLE_MILLIS)
                val snapshot = describe(root)
                if (!callbacks.pendingFlag.value.get()) {
                    lastSnapshot = snapshot
                    logger.info("Snapshot taken of ${root.context.javaClass.name}")
                    // A long snapshot offered: its container's long screenshot follows.
                    if (event is ScrollParams) CoroutineScope(scope).launch(block = ScrollPrefetchLambda(this@OverlayViewModel, event, 0))
                } else {
                    logger.info("Snapshot rejected")
                }
            } finally {
                if (lock.isLocked) lock.unlock()
            }
            onSnapshotEnd?.invoke()
        }
    }

    fun reset() {
        state.value.refresh()
        callbacks.pendingFlag.value.set(false)
    }

    /** What the screen offers: a long snapshot of the first view that scrolls up and down, else one of its views. */
    private fun snapshotEvent(root: View): UiEvent {
        val scrolling = findScrolling(root) ?: return ViewSettings(null)
        val location = IntArray(2).also(scrolling::getLocationOnScreen)
        return ScrollParams(scrolling, Point(location[0] + scrolling.width / 2, location[1] + scrolling.height / 2))
    }

    private fun findScrolling(view: View): View? = when {
        view.visibility != View.VISIBLE -> null
        view.canScrollVertically(1) || view.canScrollVertically(-1) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findScrolling(view.getChildAt(it)) }
        else -> null
    }

    /** The views of a snapshot: each one's class, id, bounds, text and children. */
    private fun describe(view: View): JSONObject {
        val location = IntArray(2).also(view::getLocationOnScreen)
        val node = JSONObject()
            .put("class", view.javaClass.name)
            .put("bounds", JSONArray(listOf(location[0], location[1], view.width, view.height)))
        if (view.id != View.NO_ID) node.put("id", runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull())
        (view as? TextView)?.let { node.put("text", it.text.toString()) }
        if (view is ViewGroup && view.childCount > 0) {
            node.put("children", JSONArray((0 until view.childCount).map { describe(view.getChildAt(it)) }))
        }
        return node
    }

    companion object {
        const val SETTLE_MILLIS = 500L
        val logger = Logger2("OverlayViewModel")
    }
}

/** The snapshot asked for: the event that the screen offered; [refresh] forgets it. */
class SnapshotRequest {
    @Volatile
    var event: UiEvent? = null

    fun refresh() {
        event = null
    }
}

/** Set when the overlay's dialog rejects the snapshot being taken. */
class SnapshotCallbacks {
    val pendingFlag = lazy { AtomicBoolean(false) }
}
