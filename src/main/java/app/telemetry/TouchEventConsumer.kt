package app.telemetry

import android.view.ViewGroup
import app.logging.Logger2
import java.lang.ref.WeakReference

/** Takes the touch events of one root view to its gesture tracker, while [enabled]. */
class TouchEventConsumer(@JvmField val rootViewReference: WeakReference<ViewGroup>, @JvmField val gestureTracker: GestureTracker) {
    @JvmField
    @Volatile
    var enabled = false

    @JvmField
    val logger = Logger2("TouchEventConsumer")
}
