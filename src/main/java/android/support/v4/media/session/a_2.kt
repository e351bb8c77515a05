package android.support.v4.media.session

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import org.json.JSONObject

/** Helpers by role (not the media library): the consent SDK's stored preference center data; other roles add theirs. */
object a_2 {
    /** The stored preference center data of the active profile, or null when none is stored. */
    @JvmStatic
    fun s(context: Context): JSONObject? {
        val stored = ActiveProfilePreferences.current(context).getString("OT_CMP_PC_DATA", null)
        return if (stored.isNullOrEmpty()) null else runCatching { JSONObject(stored) }.getOrNull()
    }

    /** The TV preference center's data and UI properties, built from the stored data. */
    @JvmStatic
    fun d(context: Context): PreferenceCenterData? =
        s(context)?.let { CyvoTraPropertyMapper(22, context, 0).buildPreferenceCenterData(it, false) }

    /** JSON to plain maps and lists, as channels send them. */
    @JvmStatic
    @Throws(org.json.JSONException::class)
    fun X(json: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (key in json.keys()) map[key] = value(json.get(key))
        return map
    }

    private fun value(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> X(value)
        is org.json.JSONArray -> (0 until value.length()).map { value(value.get(it)) }
        else -> value
    }
}
