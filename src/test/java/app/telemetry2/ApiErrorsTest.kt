package app.telemetry2

import android.os.Looper
import android.util.Base64
import app.analytics.SolrarenApi
import app.config.Endpoints
import app.core.AppState
import app.prefs.PreferenceKey
import app.telemetry.TaskQueue
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import localservers.AnalyticsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** API errors through the SDK as its start joins it: the cap per screen view, and the encrypted bodies. */
@RunWith(RobolectricTestRunner::class)
class ApiErrorsTest {
    private val server = AnalyticsServer(print = false)
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    @Before
    fun startSdk() {
        System.setProperty(Endpoints.SETTING, server.url)
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idleUntil { AppState.instance != null }
        TaskQueue.instance.enqueue(true) { it.getImplementation().optIn() }
        AppState.instance!!.preferences.putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        AppState.instance!!.configRepository.saveConfig(
            """{"projectConfiguration": {"android": {"identity": {"projectId": 1}, "encryptionKeyVersion": 2,
               "encryptionPublicKey": "$publicKey", "featureFlags": ["api_errors"]}}}"""
        )
    }

    @After
    fun stopServer() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun apiErrors(endpoint: String) = server.received.filter { it.first == "/events" }
        .flatMap { (_, body) -> JSONObject(body).getJSONArray("events").let { a -> (0 until a.length()).map(a::getJSONObject) } }
        .filter { it.optInt("ea") == 37 && it.optString("endpoint").startsWith(endpoint) }

    private fun error(url: String, source: String, body: String? = null) = NetworkEvent(
        1000L, "POST", url, 500, 1000L, 1200L, body?.toByteArray(), null, mapOf("Accept" to "*/*"), null, source
    )

    @Test
    fun atMostTwentyApiErrorsPerScreenView() {
        val preferences = AppState.instance!!.preferences
        repeat(21) { AnalyticsPipeline.instance.sendEvent(error("https://api.test/cap", "native")) }
        idleUntil { apiErrors("https://api.test/cap").size >= 20 }
        Thread.sleep(400)
        assertEquals(20, apiErrors("https://api.test/cap").size)
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0) + 1)
        AnalyticsPipeline.instance.sendEvent(error("https://api.test/cap", "native"))
        idleUntil { apiErrors("https://api.test/cap").size > 20 }
        assertEquals(21, apiErrors("https://api.test/cap").size)
    }

    @Test
    fun webViewApiErrorBodiesAreEncrypted() {
        val preferences = AppState.instance!!.preferences
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0) + 1)
        AnalyticsPipeline.instance.sendEvent(error("https://api.test/web?debug=1", "webview", "secret body"))
        idleUntil { apiErrors("https://api.test/web").isNotEmpty() }
        val event = apiErrors("https://api.test/web").single()
        assertEquals("https://api.test/web", event.getString("endpoint"))
        assertEquals(2, event.getInt("keyVersion"))
        val body = Base64.decode(event.getString("requestBody"), Base64.DEFAULT)
        assertNotEquals("secret body", String(body))
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        val key = SecretKeySpec(rsa.doFinal(Base64.decode(event.getString("encryptedKey"), Base64.DEFAULT)), "AES")
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
        aes.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(event.getString("iv"), Base64.DEFAULT)))
        assertEquals("secret body", String(aes.doFinal(body)))
        assertEquals("debug=1", String(aes.doFinal(Base64.decode(event.getString("debugInfo"), Base64.DEFAULT))))
    }
}
