package app.telemetry

import app.logging.Logger2

/** Follows the touch gestures of one root view: the gesture in progress and what gestures need. */
class GestureTracker(@JvmField val gestureDependencies: GestureDependencies, initial: TouchGesture) {
    @JvmField
    val logger = Logger2("GestureTracker")

    @JvmField
    var currentGesture: TouchGesture = initial

    /** What each new gesture is built from. */
    class GestureDependencies(
        @JvmField val application: Any,
        @JvmField val snapshotConfig: Any,
        @JvmField val legacySnapshotter: Any,
        @JvmField val simplifiedSnapshotter: Any,
        @JvmField val gestureHolder: Any,
        @JvmField val eventSender: Any,
        @JvmField val screenTracker: Any,
        @JvmField val deviceInfo: Any,
        @JvmField val sessionState: Any,
    )
}
