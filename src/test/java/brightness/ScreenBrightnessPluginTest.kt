package brightness

import android.os.Looper
import android.provider.Settings
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.StandardMethodCodec
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenBrightnessPluginTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor
    private val channel = ScreenBrightnessPlugin.CHANNEL

    private fun call(channel: String, method: String, arguments: Any?) = Start.send(dart, channel, method, arguments)!!

    /** The user moves the system's brightness slider; the settings provider tells its observers. */
    private fun setSystemBrightness(value: Int) {
        Settings.System.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun systemChangesReachDartAndTheAppsBrightnessOverridesThem() {
        val events = mutableListOf<Pair<String, Any?>>()
        dart.setDartIsolate { name, message, reply ->
            events += name.substringAfterLast('/') to StandardMethodCodec.INSTANCE.decodeEnvelope(message!!)
            reply?.reply(null)
        }
        call("$channel/change", "listen", null)
        call("$channel/system_brightness_changed", "listen", null)
        assertEquals("-11", call(channel, "getSystemScreenBrightness", null).error!!.code)

        setSystemBrightness(51)
        assertEquals(listOf("change" to 0.2, "system_brightness_changed" to 0.2), events.map { it.first to round(it.second) })
        assertEquals(0.2, round(call(channel, "getSystemScreenBrightness", null).value), 0.0)

        // the window's brightness overrides the system's: the system stream is no longer told
        events.clear()
        call(channel, "setScreenBrightness", mapOf("brightness" to 0.75))
        assertEquals(0.75f, activity.window.attributes.screenBrightness, 0f)
        setSystemBrightness(102)
        assertEquals(listOf("change" to 0.75, "change" to 0.75), events.map { it.first to round(it.second) })
        assertEquals(0.4, round(call(channel, "getSystemScreenBrightness", null).value), 0.0)

        call(channel, "resetScreenBrightness", null)
        assertEquals(-1f, activity.window.attributes.screenBrightness, 0f)
        assertEquals(0.4, round(call(channel, "getScreenBrightness", null).value), 0.0)
    }

    private fun round(value: Any?) = Math.round((value as Double) * 100) / 100.0
}
