package brightness

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import app.replay.SettingsObserver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The screen brightness plugin. Brightness is relative, 0 to 1: the system's setting over [maxBrightness], and the
 * app's own on its window ([appBrightness], null while the window follows the system). [SettingsObserver] kind 1
 * follows the system setting and tells Dart's two streams: the current brightness, and the system's.
 */
class ScreenBrightnessPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    var context: Context? = null
    var maxBrightness = 255f
    var brightness: Float? = null
    var appBrightness: Float? = null
    var brightnessHandler: BrightnessChangedHandler? = null
    var systemBrightnessHandler: BrightnessChangedHandler? = null
    private var activity: Activity? = null
    private var channel: MethodChannel? = null
    private var eventChannels: List<EventChannel> = emptyList()
    private var observer: SettingsObserver? = null

    fun currentBrightness(): Float? = appBrightness ?: brightness

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        this.context = context
        val maximum = Resources.getSystem().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
        if (maximum != 0) maxBrightness = Resources.getSystem().getInteger(maximum).toFloat()
        brightness = try {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / maxBrightness
        } catch (e: Settings.SettingNotFoundException) {
            null
        }
        val messenger = binding.binaryMessenger
        val current = BrightnessChangedHandler().also { brightnessHandler = it }
        val system = BrightnessChangedHandler().also { systemBrightnessHandler = it }
        channel = MethodChannel(messenger, CHANNEL).also { it.setMethodCallHandler(this) }
        eventChannels = listOf(
            EventChannel(messenger, "$CHANNEL/change").also { it.setStreamHandler(current) },
            EventChannel(messenger, "$CHANNEL/system_brightness_changed").also { it.setStreamHandler(system) },
        )
        observer = SettingsObserver(this, Handler(Looper.getMainLooper()), 1).also {
            context.contentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, it)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        observer?.let { binding.applicationContext.contentResolver.unregisterContentObserver(it) }
        observer = null
        channel?.setMethodCallHandler(null)
        channel = null
        eventChannels.forEach { it.setStreamHandler(null) }
        eventChannels = emptyList()
        brightnessHandler = null
        systemBrightnessHandler = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getSystemScreenBrightness" -> brightness.let {
                if (it == null) result.error("-11", "No system screen brightness setting", null)
                else result.success(it.toDouble())
            }
            "getScreenBrightness" -> currentBrightness().let {
                if (it == null) result.error("-11", "No system screen brightness setting", null)
                else result.success(it.toDouble())
            }
            "setScreenBrightness" -> {
                val value = call.argument<Number>("brightness")?.toFloat()
                if (value == null) {
                    result.error("-2", "No brightness given", null)
                } else if (setWindowBrightness(value)) {
                    appBrightness = value
                    brightnessHandler?.listener?.publish(value)
                    result.success(null)
                } else {
                    result.error("-1", "No activity to set the brightness of", null)
                }
            }
            "resetScreenBrightness" -> {
                if (setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)) {
                    appBrightness = null
                    brightnessHandler?.listener?.publish(currentBrightness())
                    result.success(null)
                } else {
                    result.error("-1", "No activity to reset the brightness of", null)
                }
            }
            else -> result.notImplemented()
        }
    }

    /** Sets the host activity window's brightness; false without an activity. */
    private fun setWindowBrightness(value: Float): Boolean {
        val window = activity?.window ?: return false
        val attributes = window.attributes
        attributes.screenBrightness = value
        window.attributes = attributes
        return true
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activity = null
    }

    companion object {
        const val CHANNEL = "github.com/aaassseee/screen_brightness"
    }
}
