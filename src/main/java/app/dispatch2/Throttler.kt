package app.dispatch2

import android.location.LocationListener
import android.os.Handler
import android.location.LocationManager
import android.os.Looper

/**
 * Listens for location fixes from [provider] until one is within 100 m (LocationFunctionAdapter kind 0);
 * [lastLocation] is the last fix, and [status] is 1 once it gave up waiting ([TIMEOUT_MS] with no such fix:
 * ZeroArgFunctionAdapter kind 0).
 */
class Throttler(private val locationManager: LocationManager, private val provider: String) {
    @Volatile
    var lastLocation: RetrievedLocation? = null

    @Volatile
    var status = 0

    private val onFix = LocationFunctionAdapter(1, this, Throttler::class.java, "onLocation", "onLocation(Landroid/location/Location;)V", 0, 0)
    private val listener = LocationListener { onFix(it) }
    private val onTimeout = ZeroArgFunctionAdapter(0, this, Throttler::class.java, "onTimeout", "onTimeout()V", 0, 0)
    private val handler = Handler(Looper.getMainLooper())

    /** Asks for fixes on the main looper; needs the location permission. */
    fun start() {
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        handler.postDelayed({ onTimeout() }, TIMEOUT_MS)
    }

    fun stopUpdates() {
        locationManager.removeUpdates(listener)
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
