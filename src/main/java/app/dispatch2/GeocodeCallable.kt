/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 reverse-geocodes a Location with the
 * AddressLookup's geocoder. Any other kind passes target and argument to UserMetadata.a.
 */
package app.dispatch2

import android.location.Location
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import java.io.IOException
import java.util.concurrent.Callable

class GeocodeCallable(val kind: Int, val target: Any?, val argument: Any?) : Callable<Any?> {
    /**
     * An IOException from the geocoder leaves call unchanged and reaches whatever runs this
     * Callable, and a wrong argument type fails its cast.
     */
    @Throws(IOException::class)
    override fun call(): Any? {
        when (kind) {
            // Reverse-geocodes the location to at most one address.
            0 -> return (target as AddressLookup).geocoder.getFromLocation(
                (argument as Location).latitude,
                argument.longitude,
                1
            )

            else -> return UserMetadata.a(target as UserMetadata, argument as List<*>)
        }
    }
}
