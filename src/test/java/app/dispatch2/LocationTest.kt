package app.dispatch2

import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @Test
    fun aFixWithin100mStopsTheUpdatesAndEveryFixIsKept() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val throttler = Throttler(manager, LocationManager.GPS_PROVIDER)
        throttler.start()
        fun fix(accuracy: Float) = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 45.46
            longitude = 9.19
            this.accuracy = accuracy
            time = System.currentTimeMillis()
        }
        fun listening() = shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty()

        shadowOf(manager).simulateLocation(fix(100.5f))
        ShadowLooper.idleMainLooper()
        assertEquals(100.5f, throttler.lastLocation!!.location.accuracy)
        assertEquals(true, listening())

        shadowOf(manager).simulateLocation(fix(100f))
        ShadowLooper.idleMainLooper()
        assertEquals(100f, throttler.lastLocation!!.location.accuracy)
        assertEquals(false, listening())
    }

    @Test
    fun withNoFixWithin100mItGivesUpAfterTheTimeout() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val throttler = Throttler(manager, LocationManager.GPS_PROVIDER)
        throttler.start()
        ShadowLooper.idleMainLooper(Throttler.TIMEOUT_MS - 1, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(0, throttler.status)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(1, throttler.status)
    }
}
