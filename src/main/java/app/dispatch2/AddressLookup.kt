package app.dispatch2

import android.location.Geocoder
import android.location.Location
import app.logging.OtLogger

/** Reverse-geocodes a location through [geocoder]; [result] is a GeocodeSuccess or a GeocodeFailure after. */
class AddressLookup(val geocoder: Geocoder) {
    @Volatile
    var result: OtLogger? = null

    /** Looks up the address of [location] on this thread; [result] holds the addresses or the failure after. */
    fun lookup(location: Location) {
        MultiTaskRunnable(GeocodeCallable(0, this, location), GeocodeResultCallback(this, 0), GeocodeResultCallback(this, 1)).run()
    }
}
