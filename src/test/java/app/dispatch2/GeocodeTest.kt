package app.dispatch2

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import java.io.IOException
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class GeocodeTest {
    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun aLookupStoresTheAddressOrTheFailure() {
        val geocoder = Geocoder(RuntimeEnvironment.getApplication(), Locale.ENGLISH)
        val address = Address(Locale.ENGLISH).apply { locality = "Milano" }
        shadowOf(geocoder).setFromLocation(listOf(address))
        val lookup = AddressLookup(geocoder)

        lookup.lookup(location(45.46, 9.19))
        assertEquals(GeocodeSuccess(mutableListOf(address)), lookup.result)

        lookup.lookup(location(91.0, 9.19))
        assertTrue(lookup.result is GeocodeFailure)
    }

    /** A geocoder whose service fails with a bare IOException, as a real backend may. */
    @Implements(Geocoder::class)
    class FailingGeocoder {
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            throw IOException()
    }

    @Test
    @Config(shadows = [FailingGeocoder::class])
    fun aGeocoderFailureWithoutAMessageIsStillStoredAsAFailure() {
        val lookup = AddressLookup(Geocoder(RuntimeEnvironment.getApplication(), Locale.ENGLISH))

        lookup.lookup(location(45.46, 9.19))
        assertEquals(GeocodeFailure("java.io.IOException"), lookup.result)
    }
}
