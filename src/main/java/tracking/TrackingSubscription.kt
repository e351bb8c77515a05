package tracking

/** A listener's subscription to a tracker. */
class TrackingSubscription(val tracker: Tracker)

/** Something told of what a tracker follows. */
fun interface TrackingListener {
    fun onTracked(value: Any?)
}

/** A tracker that runs while it has listeners; [stopTracking] ends it. */
class Tracker(private val onStop: () -> Unit) {
    val lock = Any()
    val listeners = LinkedHashSet<TrackingListener>()

    fun stopTracking() = onStop()
}
