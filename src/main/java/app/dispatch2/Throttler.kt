package app.dispatch2

import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * Listens for location fixes from [provider] until one is within 100 m (LocationFunctionAdapter kind 0);
 * [lastLocation] is the last fix, and [status] is 1 once it gave up waiting.
 */
class Throttler(private val locationManager: LocationManager, private val provider: String) {
    @Volatile
    var lastLocation: RetrievedLocation? = null

    @Volatile
    var status = 0

    private val onFix = LocationFunctionAdapter(1, this, Throttler::class.java, "onLocation", "onLocation(Landroid/location/Location;)V", 0, 0)
    private val listener = LocationListener { onFix(it) }

    /** Asks for fixes on the main looper; needs the location permission. */
    fun start() {
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }

    fun stopUpdates() {
        locationManager.removeUpdates(listener)
    }
}
