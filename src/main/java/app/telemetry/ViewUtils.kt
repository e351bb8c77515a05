/*
 * Groups view and window helpers with an object whose interface methods give fixed answers: it is
 * never enabled or active, and stop does nothing. Static helpers wrap a window's callback once,
 * request pixel copies, prune a view tree, match touch points to mask rectangles, choose a bitmap
 * and test whether a view is busy. Instance helpers scroll a RecyclerView, wait for layout and
 * then optionally delay. The kind field records which constructor built the instance.
 */
package app.telemetry

import android.graphics.Bitmap
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.viewlight.ItemMask
import app.compat.Api24
import app.prefs.FeatureFlagStore
import app.ui.handlers.Environment
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * Each secondary constructor fixes kind: the copy form gives 3, the session-controller form 6, the
 * settings form 5, and INSTANCE uses 0.
 */
class ViewUtils(@JvmField val kind: Int) :
    ScreenCapturer, WebViewIdProvider, TelemetryTrigger, StateCheck, Stoppable {

    constructor(other: ViewUtils) : this(3)

    constructor(sessionController: SessionController, environment: Environment) : this(6)

    constructor(
        settingsRepository: SettingsRepository,
        environment: Environment,
        preferencesStore: FeatureFlagStore
    ) : this(5)

    companion object {
        @JvmStatic
        fun wrapWindowCallback(window: Window) {
            // Checking first keeps adapters from stacking, and every earlier adapter in
            // activeCallbacks is marked inactive before the new one is registered and installed.
            if (window.callback !is WindowCallbackAdapter) {
                WindowCallbackAdapter.activeCallbacks.keys.forEach { it.isActive = false }
                val newCallback = WindowCallbackAdapter(window.callback)
                WindowCallbackAdapter.activeCallbacks[newCallback] = true
                window.callback = newCallback
            }
        }

        @JvmStatic
        fun copyWindowPixels(
            source: Window,
            dest: Bitmap,
            onPixelCopyFinishedListener: PixelCopy.OnPixelCopyFinishedListener?,
            handler: Handler?
        ) {
            // A null handler throws IllegalArgumentException; otherwise the copy request goes to
            // Api24.request with the given listener and handler.
            when {
                (handler == null) -> throw java.lang.IllegalArgumentException("window is not drawn yet")
                else -> Api24.request(source, dest, onPixelCopyFinishedListener, handler)
            }
        }

        @JvmStatic
        fun filterTree(
            start: JsonView,
            predicate: JsonYBelowPredicate,
            visitor: (JsonView) -> Unit
        ) {
            // The tree is visited in preorder, so the visitor sees a node before its kept
            // children; a child that fails the predicate is dropped along with its whole subtree.
            visitor(start)
            val filtered = start.children?.filter { predicate.invoke(it) as Boolean }
                ?: emptyList()
            for (child in filtered) {
                filterTree(child, predicate, visitor)
            }
            // The children are replaced after recursion, and null children become an empty list.
            start.children = filtered
        }

        @JvmStatic
        fun assignRects(list: ArrayList<TouchPoint>, root: ItemMask) {
            val stack = LinkedList<ItemMask>()
            root.collectInto(stack)
            // With no masks collected, every point's container is left as it was.
            if (!stack.isEmpty()) {
                list.forEach { point ->
                    run {
                        val container = stack.firstOrNull { mask ->
                            val x = mask.x
                            val y = mask.y
                            val width = mask.width
                            val height = mask.height
                            // Rectangles are half-open and the first match in stack order wins, so
                            // a mask at x=10 with width 20 covers x from 10 to 29 but not 30; a
                            // point that no mask contains gets null.
                            point.x >= x && point.x < x + width &&
                                    point.y >= y && point.y < y + height
                        }
                        point.container = container
                    }
                }
            }
        }

        @JvmStatic
        fun pickBitmap(viewBitmap: Bitmap, viewLight: ItemMask, recyclableBitmapScale: ImageSpec): Bitmap {
            // Only an exact true selects a scaled bitmap; false or null returns viewBitmap.
            return if (viewLight.useScaledBitmap == true) {
                val level = if (viewLight.content == null) 4 else 2
                // The level is 4 without content and 2 with it, capped at the last index: with
                // scaleCount 3, level 4 picks index 2.
                recyclableBitmapScale.scaledBitmaps[Math.min(level, recyclableBitmapScale.scaleCount - 1)].bitmap
            } else {
                viewBitmap
            }
        }

        @JvmField
        val INSTANCE = ViewUtils(0)

        @JvmStatic
        fun isViewBusy(view: View): Boolean {
            // A visibility of 0 is View.VISIBLE; a view that is laid out and visible counts as
            // busy while its animation is running or while it has transient state.
            if (view.isLaidOut && view.visibility == 0) {
                val animation = view.animation
                if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
                    return true
                }
                if (view.hasTransientState()) {
                    return true
                }
            }
            return false
        }
    }

    /** Applies the pending tree events to the frame's tree (the event batcher, kind 20). */
    fun process(events: List<TreeEvent>, tree: ItemMask) {
        // Events are applied in list order, and each one changes the same tree.
        for (event in events) {
            event.applyTo(tree)
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun getWebViewId(view: WebView?): Long {
        // System.identityHashCode returns 0 for a null view.
        return System.identityHashCode(view).toLong()
    }

    override fun capture(
        screenCaptureResult: ScreenCaptureResult,
        view: View?,
        left: Int,
        top: Int,
        scale: Float
    ): CountDownLatch? {
        // Draws into the result's target at left and top right away, so no latch is returned.
        screenCaptureResult.drawer.draw(view, screenCaptureResult.target, left, top)
        return null
    }

    /**
     * Scrolls vertically by dy pixels and requests a layout, then waits for SdkUtils.awaitLayout;
     * a delayMs of zero or less skips the extra delay.
     */
    suspend fun scrollByAndWait(view: RecyclerView, dy: Int, delayMs: Int) {
        view.scrollBy(0, dy)
        view.requestLayout()
        SdkUtils.awaitLayout(view)
        if (delayMs > 0) {
            delay(delayMs.milliseconds)
        }
    }

    /**
     * Forwards the same arguments to scrollByAndWait.
     */
    suspend fun scrollAndWait(view: RecyclerView, dy: Int, delayMs: Int) = scrollByAndWait(view, dy, delayMs)

    suspend fun scrollToStartAndWait(view: RecyclerView, delayMs: Int) {
        // Uses the same wait sequence, but jumps to adapter position 0 without requesting a layout
        // first.
        view.scrollToPosition(0)
        SdkUtils.awaitLayout(view)
        if (delayMs > 0) {
            delay(delayMs.milliseconds)
        }
    }

    override fun get() {
        // Returns normally while InstanceHolder.instance.value is null; any non-null value makes
        // it throw ClassCastException.
        if (InstanceHolder.instance.value != null) {
            throw ClassCastException()
        }
    }

    override fun getType(): Int {
        // Returns 6 for every instance, whatever value kind holds.
        return 6
    }

    /** As the default telemetry trigger, it is never active. */
    override fun isActive(): Boolean = false

    override fun stop() {}
}
