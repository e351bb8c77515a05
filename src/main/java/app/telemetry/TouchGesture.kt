package app.telemetry

import android.app.Application
import android.os.IBinder
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import app.device.DeviceInfo
import common.ValueHolder
import java.lang.ref.WeakReference
import snapshot.SnapshotConfig
import support.TreeTraversal
import support.ViewTreeWalker

/**
 * One touch gesture, from the finger down to up: where it started, its targets (found by the
 * simplified or the legacy snapshotter) and its velocity; once finished it is sent.
 */
class TouchGesture(
    val application: Application,
    val snapshotConfig: SnapshotConfig,
    val legacySnapshotter: ValueHolder,
    val simplifiedSnapshotter: ViewTreeWalker,
    val gestureHolder: ValueHolder,
    val eventSender: EventSender,
    val screenTracker: ScreenTracker,
    val deviceInfo: DeviceInfo,
    val sessionState: SessionManager,
) : BaseGesture() {
    var tracker: GestureTracker? = null
    var windowTokenReference: WeakReference<IBinder>? = null
    var touchX = 0
    var touchY = 0
    var simplifiedTargets: List<Any?> = emptyList()
    var legacyTargets: List<View> = emptyList()

    fun start(event: MotionEvent) {
        downTime = event.eventTime
        touchX = event.rawX.toInt()
        touchY = event.rawY.toInt()
        velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
    }

    fun finish(event: MotionEvent) {
        if (downTime == Long.MIN_VALUE) return
        velocityTracker?.apply {
            addMovement(event)
            computeCurrentVelocity(1000)
        }
        eventSender.send(this)
        reset()
    }

    fun reset() {
        downTime = Long.MIN_VALUE
        velocityTracker?.recycle()
        velocityTracker = null
        simplifiedTargets = emptyList()
        legacyTargets = emptyList()
    }
}
