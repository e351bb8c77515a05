package colors

import android.content.SharedPreferences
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
}
