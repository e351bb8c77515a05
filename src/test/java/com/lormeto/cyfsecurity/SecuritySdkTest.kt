package com.lormeto.cyfsecurity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.auth.AuthSession
import app.auth.SdkStateMachine
import app.auth.SecurityGuard
import app.checks.IntegrationError
import app.sdk.session.TrackerPollTask
import com.sun.net.httpserver.HttpServer
import it.dorrelix.betting.Start
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/** The security SDK's providers, init callbacks, timed tasks and web capture service, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class SecuritySdkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        SdkStateMachine.getInstance().ready = null
        SdkStateMachine.getInstance().errors.clear()
        e.a.i = null
        e.g = null
    }

    @After
    fun restoreServer() {
        AuthSession.instance.baseUrl = ""
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Start.idle(20)
        assertTrue(condition())
    }

    @Test
    fun providersRunAtStartAndTakeTheirFailurePath() {
        SensorDataBuilder.loadFailed = false
        assertTrue(Start.startProviders().containsAll(
            listOf(CYFWebViewInitProvider::class.java.name, SoLibraryInitProvider::class.java.name)))
        // no native library here
        assertTrue(SensorDataBuilder.loadFailed)
    }

    @Test
    fun initCallbacksConfigureTheControllerFromTheSdkServer() {
        // the SDK's server, on this machine; the config's field names are hidden, so each is ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"": "7"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            AuthSession.instance.baseUrl = "http://127.0.0.1:${server.address.port}/"
            e.i(app, "app-key", true)
            waitFor { e.a.o == 21 }
            assertEquals(17, e.a.n) // init config applied
            assertTrue(SdkStateMachine.getInstance().ready!!)
            assertTrue(e.o) // both keys came
            val guard = e.a.i!!
            assertTrue(guard.hasBasicConfig() && guard.hasBothKeys())
            assertEquals(listOf(7), e.g!!.toList()) // the re-check delays
            assertEquals("app-key", AuthSession.instance.appIdentifier) // the POW session is set up
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun initWithoutNetworkWaitsForIt() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        e.i(app, "app-key", false)
        waitFor { SdkStateMachine.getInstance().ready != null }
        assertEquals(3, e.a.n)
        assertFalse(SdkStateMachine.getInstance().ready!!)
        assertTrue(SdkStateMachine.getInstance().errors.contains(IntegrationError.INITIALIZATION_NO_NETWORK))
    }

    @Test
    fun timedTasksTakeSnapshotsRebuildAndPoll() {
        // started by the collection: the periodic snapshots
        e.d = true
        e.j.set(false)
        e.a.t(app, "app-key", null, null, null)
        val runs = e.a.q
        waitFor { e.a.q > runs }
        assertTrue(e.j.get())

        // a status change rebuilds the sensor data
        val guard = SecurityGuard(app, "id", "token", "hash", "cyk")
        e.a.i = guard
        val before = SensorDataBuilder.INSTANCE.data
        guard.activate()
        waitFor { !e.a.k.get() && SensorDataBuilder.INSTANCE.data != before }
        assertEquals(1, e.a.o)

        // the controller's poll: one without a context restarts
        val orphan = SecurityGuard(null, "id", "token", null, null)
        e.a.i = orphan
        TrackerPollTask().run()
        assertTrue(orphan.restartFlag.get())
    }

    @Test
    fun captureServiceReportsTimedOutCapturesToTheController() {
        val guard = SecurityGuard(app, "id", "token", "hash", "cyk")
        e.a.i = guard
        val service = Robolectric.buildService(CYFWebViewService::class.java).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guard.disabledFlag.get()) // the service came up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(service.i.get() && service.j.get())
        assertTrue(guard.pendingFlag.get() && guard.verifiedFlag.get())
        assertTrue(guard.restartFlag.get()) // both failed: the controller starts over
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
