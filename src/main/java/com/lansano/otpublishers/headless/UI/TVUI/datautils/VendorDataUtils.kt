package com.lansano.otpublishers.headless.UI.TVUI.datautils

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import org.json.JSONArray
import org.json.JSONObject

/** The purposes (preference center groups and their sub-groups) that the SDK list filters by. */
class VendorDataUtils private constructor() {
    /** Every stored group of the active profile, sub-groups after their parent. */
    fun getVendorData(context: Context?): JSONArray {
        val all = JSONArray()
        if (context == null) return all
        val stored = ActiveProfilePreferences.current(context).getString("OT_CMP_PC_GROUPS", null)
        fun add(groups: JSONArray) {
            for (index in 0 until groups.length()) {
                val group = groups.optJSONObject(index) ?: continue
                all.put(group)
                group.optJSONArray("children")?.let { add(it) }
            }
        }
        if (!stored.isNullOrEmpty()) add(JSONArray(stored))
        return all
    }

    /** The ids of every stored group: the whole list that the SDK list syncs without a filter. */
    fun getVendorList(context: Context?): ArrayList<Any> {
        val groups = getVendorData(context)
        return ArrayList<Any>((0 until groups.length()).map { (groups.get(it) as JSONObject).optString("groupId") })
    }

    companion object {
        private val instance = VendorDataUtils()

        @JvmStatic
        fun getInstance(): VendorDataUtils = instance
    }
}
