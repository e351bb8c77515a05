package colors

import android.util.Log
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import java.net.URL
import org.json.JSONObject

/** Helpers of the consent SDK's stored maps (the consent screens add their colour helpers here). */
object ColorUtils {
    /** The stored group consent map of [preferences], or of [fallback] when it holds none. */
    @JvmStatic
    fun getConsentStatusMap(preferences: SharedPreferences, fallback: SharedPreferences): String? =
        preferences.getString("OT_CMP_CONSENT_STATUS_MAP", null) ?: fallback.getString("OT_CMP_CONSENT_STATUS_MAP", null)

    /** Stores [json] under [key] and applies the edit. */
    @JvmStatic
    fun putJson(json: JSONObject, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, json.toString()).apply()
    }

    /** [color] parsed, or [default] when it is null, empty or not a colour. */
    @JvmStatic
    fun parseColor(default: Int, color: String?): Int =
        if (color.isNullOrEmpty()) default else runCatching { Color.parseColor(color) }.getOrDefault(default)

    /**
     * Shows [placeholder] in [imageView], then the image at [proxyUrl] (the app's proxy domain) or,
     * without one, at [url], fetched on a background thread. [label] names the screen in the log.
     */
    @JvmStatic
    fun loadLogo(placeholder: Int, imageView: ImageView, proxyUrl: String?, url: String?, label: String) {
        imageView.setImageResource(placeholder)
        val address = proxyUrl?.takeIf { it.isNotEmpty() } ?: url?.takeIf { it.isNotEmpty() } ?: return
        Thread {
            try {
                val bitmap = URL(address).openStream().use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) Handler(Looper.getMainLooper()).post { imageView.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                OTLogger.log(Log.WARN, "OTLogo", "$label logo not loaded from $address: $e")
            }
        }.start()
    }
}
