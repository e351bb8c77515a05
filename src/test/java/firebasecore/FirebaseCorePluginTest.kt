package firebasecore

import com.google.firebase.FirebaseApp
import io.flutter.embedding.engine.FlutterEngineCache
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseCorePluginTest {
    init {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private val dart = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor

    /** Dart's initializeApp(name, options); its reply, a list: the result, or code, message and details. */
    private fun initializeApp(name: String, options: FirebaseOptionsSpec): List<*> {
        var reply: List<*>? = null
        val message = FirebaseCorePlugin.Codec.encodeMessage(listOf(name, options)).also { it.flip() }
        dart.handleMessageFromDart("${FirebaseCorePlugin.PREFIX}.initializeApp", message) {
            reply = FirebaseCorePlugin.Codec.decodeMessage(it) as List<*>
        }
        val end = System.currentTimeMillis() + 5000
        while (reply == null && System.currentTimeMillis() < end) Start.idle(10)
        return reply!!
    }

    @Test
    fun dartInitializesAFirebaseAppAndGetsItBack() {
        val options = FirebaseOptionsSpec().apply {
            apiKey = "AIzaSyA-test-key"
            appId = "1:123456789:android:abcdef"
            messagingSenderId = "123456789"
            projectId = "betting-test"
        }
        val app = initializeApp("secondary", options).single() as FirebaseAppResult
        assertEquals("secondary", app.name)
        assertEquals(listOf("AIzaSyA-test-key", "1:123456789:android:abcdef", "123456789", "betting-test"),
            app.options!!.let { listOf(it.apiKey, it.appId, it.gcmSenderId, it.projectId) })
        assertEquals("betting-test", FirebaseApp.getInstance("secondary").options.projectId)

        // options without an API key fail the call
        assertEquals("NullPointerException", initializeApp("third", FirebaseOptionsSpec().apply { appId = "1:2:android:3" })[0])
    }
}
