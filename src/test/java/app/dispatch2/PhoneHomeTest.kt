package app.dispatch2

import javax.net.ssl.SSLContext
import localservers.PhoneHomeServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneHomeTest {
    @Test
    fun phoneHomeStoresTheServersReply() {
        PhoneHomeServer().use { server ->
            val client = PhoneHomeClient(server.url, SSLContext.getDefault(), "7.15.1")
            client.phoneHome()
            client.phoneHome()
            val result = client.result as PhoneHomeSuccess
            assertEquals(200, result.responseCode)
            assertEquals("7.15.1", result.phoneHomeData.getString("sdkVersion"))
            assertEquals(2, result.phoneHomeData.getInt("calls"))
        }
    }

    @Test
    fun aRefusedOrUnreachablePhoneHomeIsStoredAsAFailure() {
        val server = PhoneHomeServer()
        server.use {
            val refused = PhoneHomeClient(server.url, SSLContext.getDefault(), "")
            refused.phoneHome()
            assertEquals(PhoneHomeFailure("HTTP error code: 400"), refused.result)
        }
        val unreachable = PhoneHomeClient(server.url, SSLContext.getDefault(), "7.15.1")
        unreachable.phoneHome()
        assertTrue(unreachable.result is PhoneHomeFailure)
    }
}
