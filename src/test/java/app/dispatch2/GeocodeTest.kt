package app.dispatch2

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
