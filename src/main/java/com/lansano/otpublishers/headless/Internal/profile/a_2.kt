package com.lansano.otpublishers.headless.Internal.profile

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import userprefs.UserPreferences

/**
 * The consent profiles: OT_MULTI_PROFILE_ID_MAP lists their ids, and
 * OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP gives each id the id of its preferences files.
 */
class a_2(private val context: Context) {
    private val preferences: SharedPreferences =
        UserPreferences(context, 0, if (com.bumptech.glide.e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences()

    /** The file id of [profileId], or null when the profile has none. */
    fun p(profileId: String?): String? {
        if (profileId.isNullOrEmpty()) return null
        val fileMap = preferences.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null) ?: return null
        return JSONObject(fileMap).optString(profileId.lowercase(), "").ifEmpty { null }
    }

    /** The file id used for a profile without one of its own: the generic profile's. */
    fun o(): String =
        (preferences.getString("OT_GENERIC_PROFILE_IDENTIFIER", null) ?: "generic").lowercase()

    /** Deletes [profileId]: its entries in both maps and the data in its files. */
    fun i(profileId: String?) {
        if (profileId.isNullOrEmpty()) return
        val id = profileId.lowercase()
        val fileId = p(id) ?: id
        val editor = preferences.edit()
        preferences.getString("OT_MULTI_PROFILE_ID_MAP", null)?.let {
            val ids = JSONArray(it)
            val kept = JSONArray()
            for (index in 0 until ids.length()) if (!ids.getString(index).equals(id, true)) kept.put(ids.getString(index))
            editor.putString("OT_MULTI_PROFILE_ID_MAP", kept.toString())
        }
        preferences.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null)?.let {
            val fileMap = JSONObject(it)
            fileMap.remove(id)
            editor.putString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", fileMap.toString())
        }
        editor.apply()
        for (prefix in listOf(".OT_CMP_USER.", ".OTT_USER_")) {
            context.getSharedPreferences(UserPreferences.PREFIX + prefix + fileId, 0).edit().clear().apply()
        }
    }

    /** After the active profile's data download failed (MultiHandler's OTCallback kind 8): it is fetched again next time (e.U). */
    fun b() {
        com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context).edit()
            .putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true).apply()
    }
}
