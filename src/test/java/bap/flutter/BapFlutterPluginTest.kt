package bap.flutter

import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import app.auth.AuthSession
import app.auth.SdkStateMachine
import app.auth.SessionState
import app.checks.IntegrationError
import app.checks.IntegrationMode
import com.lormeto.cyfsecurity.CCADialogActivity
import com.lormeto.cyfsecurity.SensorDataBuilder
import com.lormeto.cyfsecurity.e
import io.flutter.embedding.engine.FlutterEngineCache
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plugin on channel "bap_flutter_sdk", as the app registers it, driven as Dart would. */
@RunWith(RobolectricTestRunner::class)
class BapFlutterPluginTest {
    private fun call(method: String, arguments: Any? = null) =
        Start.send(FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor, "bap_flutter_sdk", method, arguments)

    private lateinit var activity: MainActivity

    @Before
    fun startApp() {
        SdkStateMachine.getInstance().mode = IntegrationMode.NONE
        SdkStateMachine.getInstance().errors.clear()
        SessionState.INSTANCE.challengeKey = null
        SessionState.INSTANCE.state = 0
        SdkStateMachine.getInstance().ready = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun methodsAnswerWithWhatTheSdkComputed() {
        assertEquals(true, call("setLogLevel", 5)!!.value)
        assertEquals(true, call("configureSDK", "app-key")!!.value)
        assertEquals("app-key", e.f)
        assertTrue(e.d)

        // the activity's touch and key events reach the collectors
        val before = call("collectTestData")!!.value as Map<*, *>
        val decor = activity.window.decorView
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        val counts = call("collectTestData")!!.value as Map<*, *>
        assertEquals((before["touch_totalCount"] as String).toInt() + 1, (counts["touch_totalCount"] as String).toInt())
        assertEquals((before["text_totalCount"] as String).toInt() + 1, (counts["text_totalCount"] as String).toInt())
        assertEquals("50", counts["moveLimit"])
        assertEquals("128", counts["motionLimit"])

        // the SDK's hidden server can't be reached: the init fails, and initSdkCallback answers so
        assertEquals(false, call("initSdkCallback")!!.value)
        assertEquals(2, e.a.n)

        val sensorData = JSONArray(call("getSensorData")!!.value as String)
        assertEquals(19, sensorData.length())

        assertTrue(call("noSuchMethod")!!.notImplemented)
    }

    @Test
    fun showChallengeActionShowsTheDialogAndAnswersItsOutcome() {
        assertEquals(true, call("configureChallengeAction", "cca-key")!!.value)
        val answer = call("showChallengeAction", mapOf("context" to "ctx", "title" to "T", "message" to "M", "cancelButtonTitle" to "C"))!!
        // the dialog ran the session; the challenge's server is hidden, so the session failed
        assertEquals("2", (answer.value as Map<*, *>)["status"])
        val started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNull(started) // the start launched it already
        assertEquals(0, SessionState.INSTANCE.state)
    }

    @Test
    fun challengeStatusAnswers() {
        assertEquals("invalid context", call("showChallengeAction", mapOf("context" to " "))!!.value)
        // no challenge key configured: failure, without a dialog
        assertEquals("2", (call("showChallengeAction", mapOf("context" to "ctx"))!!.value as Map<*, *>)["status"])
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)

        // the dialog's cancel button answers "0"
        call("configureChallengeAction", "cca-key")
        val plugin = FlutterEngineCache.getInstance().get("flutter_engine")!!.plugins.get(BapFlutterPlugin::class.java) as BapFlutterPlugin
        var answer: Any? = null
        plugin.onMethodCall(io.flutter.plugin.common.MethodCall("showChallengeAction", mapOf("context" to "ctx")),
            object : io.flutter.plugin.common.MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                override fun error(code: String?, message: String?, details: Any?) {}
                override fun notImplemented() {}
            })
        val intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        // a second call while the dialog shows fails at once; the dialog answers the first
        assertEquals("2", (call("showChallengeAction", mapOf("context" to "ctx"))!!.value as Map<*, *>)["status"])
        // a server on this machine that never answers: the session waits for its challenge
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { server ->
            AuthSession.instance.baseUrl = "http://127.0.0.1:${server.localPort}/"
            val dialog = Robolectric.buildActivity(CCADialogActivity::class.java, intent).setup().get()
            Thread.sleep(300)
            AuthSession.instance.setProgress(5)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(50f, dialog.b.b, 0f)
            (dialog.b.parent as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1).performClick() }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("0", (answer as Map<*, *>)["status"])
            assertTrue(dialog.isFinishing)
            AuthSession.instance.baseUrl = ""
        }
    }

    @Test
    fun integrationChecks() {
        call("runIntegrationChecks")
        assertEquals(IntegrationMode.DEFAULT, SdkStateMachine.getInstance().mode)
        call("configureChallengeAction", "cca-key")
        assertTrue(SdkStateMachine.getInstance().errors.contains(IntegrationError.CCA_FAILED))
        assertTrue(SdkStateMachine.getInstance().challengeRequested)

        SdkStateMachine.getInstance().errors.clear()
        assertEquals(true, call("runIntegrationChecksWithCCAEnabled")!!.value)
        call("configureChallengeAction", "cca-key")
        assertFalse(SdkStateMachine.getInstance().errors.contains(IntegrationError.CCA_FAILED))

        call("disableIntegrationChecks")
        assertEquals(IntegrationMode.NONE, SdkStateMachine.getInstance().mode)
    }

    @Test
    fun setSdkStatusStartsTheCollectionAtMostOnceIn30Seconds() {
        e.j.set(false)
        e.k = 0
        assertEquals(true, call("setSdkStatus", 1)!!.value)
        assertEquals(1, e.a.p)
        val end = System.currentTimeMillis() + 5000
        while (!e.j.get() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(e.j.get())
        call("setSdkStatus", 1)
        assertEquals(9, e.a.p) // already collecting
        e.j.set(false) // the collection stopped: a new start within 30 s is refused
        call("setSdkStatus", 1)
        assertEquals(8, e.a.p)
    }
}
