package app.channel

import android.content.Context
import androidkeystore.AndroidKeyStoreProvider
import io.flutter.embedding.engine.FlutterEngineCache
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    @Before
    fun hostKeystore() = AndroidKeyStoreProvider.install()

    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun call(method: String, arguments: Map<String, Any?>): Any? {
        val dart = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor
        val reply = Start.send(dart, StorageCallHandler.CHANNEL, method, arguments)!!
        assertNull(reply.error?.message, reply.error)
        return reply.value
    }

    @Test
    fun valuesAreStoredSealedAndReadBack() {
        val options = mapOf("resetOnError" to "false")
        activity
        assertNull(call("write", mapOf("key" to "token", "value" to "s3cr3t", "options" to options)))
        assertEquals("s3cr3t", call("read", mapOf("key" to "token", "options" to options)))
        assertEquals(true, call("containsKey", mapOf("key" to "token", "options" to options)))
        assertEquals(mapOf("token" to "s3cr3t"), call("readAll", mapOf("options" to options)))

        val stored = activity.getSharedPreferences(SecurePreferences.DEFAULT_NAME, Context.MODE_PRIVATE).all
        val sealed = stored[SecurePreferences.DEFAULT_PREFIX + "_token"] as String
        assertFalse(sealed.contains("s3cr3t"))
        assertEquals("RSA_ECB_PKCS1Padding", stored["FlutterSecureSAlgorithmKey"])

        assertNull(call("delete", mapOf("key" to "token", "options" to options)))
        assertNull(call("read", mapOf("key" to "token", "options" to options)))
    }

    @Test
    fun changingTheCiphersSealsTheStoredValuesAgain() {
        activity
        assertNull(call("write", mapOf("key" to "a", "value" to "one", "options" to emptyMap<String, String>())))
        val prefs = activity.getSharedPreferences(SecurePreferences.DEFAULT_NAME, Context.MODE_PRIVATE)
        val before = prefs.getString(SecurePreferences.DEFAULT_PREFIX + "_a", null)

        // a new run of the plugin asked for the OAEP key cipher and GCM
        val storage = SecurePreferences(activity)
        storage.options = mapOf("keyCipherAlgorithm" to "RSA_ECB_OAEPwithSHA_256andMGF1Padding", "storageCipherAlgorithm" to "AES_GCM_NoPadding")
        storage.loadOptions()
        assertEquals(mapOf("a" to "one"), storage.readAll())
        assertNotEquals(before, prefs.getString(SecurePreferences.DEFAULT_PREFIX + "_a", null))
        assertEquals("AES_GCM_NoPadding", prefs.getString("FlutterSecureSAlgorithmStorage", null))
    }
}
