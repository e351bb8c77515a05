package app.telemetry

import android.view.VelocityTracker

/** A touch gesture in progress: when it started, and how fast it moves. */
abstract class BaseGesture {
    @JvmField
    var downTime: Long = Long.MIN_VALUE

    @JvmField
    var velocityTracker: VelocityTracker? = null
}
