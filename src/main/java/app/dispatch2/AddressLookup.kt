package app.dispatch2

import android.location.Geocoder
import android.location.Location
import app.logging.OtLogger

/** Reverse-geocodes a location through [geocoder]; [result] is a GeocodeSuccess or a GeocodeFailure after. */
class AddressLookup(val geocoder: Geocoder) {
    @Volatile
    var result: OtLogger? = null
}
