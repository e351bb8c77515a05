/*
 * Watches content changes for one of two targets chosen by kind: kind 0 acts on a FlutterView and
 * also receives notifications the app caused itself. Any other kind reads the system screen
 * brightness into a ScreenBrightnessPlugin and publishes the new value to its listeners.
 */
package app.replay

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import brightness.ScreenBrightnessPlugin
import io.flutter.embedding.android.FlutterView

class SettingsObserver(val target: Any, handler: Handler?, val kind: Int) : ContentObserver(handler) {
    override fun deliverSelfNotifications(): Boolean {
        // Only kind 0 opts in to self-caused change notifications; other kinds keep the
        // ContentObserver default.
        return when (kind) {
            0 -> true
            else -> super.deliverSelfNotifications()
        }
    }

    override fun onChange(selfChange: Boolean) {
        when (kind) {
            0 -> {
                super.onChange(selfChange);
                val view = target as FlutterView;
                if (view.j != null) {
                    view.d();
                }
            }
            else -> {
                super.onChange(selfChange);
                val plugin = target as ScreenBrightnessPlugin
                // Without a context no setting can be read, so the change is ignored.
                val context: Context? = plugin.context
                if (context != null) {
                    try {
                        // For a system value of 128 and a maxBrightness of 255, the stored
                        // brightness is about 0.502.
                        val systemBrightness = Settings.System.getInt(
                            context.contentResolver,
                            "screen_brightness"
                        ).toFloat()
                        // Store the system brightness relative to the maximum brightness.
                        plugin.brightness = systemBrightness / (plugin.maxBrightness as Number).toFloat()
                        val brightnessHandler = plugin.brightnessHandler
                        brightnessHandler?.listener?.publish(plugin.currentBrightness())
                        // The system brightness stream is notified only while no app brightness is
                        // set, whereas the general brightness stream is notified on every
                        // successful read.
                        if (plugin.appBrightness == null) {
                            val systemBrightnessHandler = plugin.systemBrightnessHandler
                            systemBrightnessHandler?.listener?.publish(plugin.currentBrightness());
                        }
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
