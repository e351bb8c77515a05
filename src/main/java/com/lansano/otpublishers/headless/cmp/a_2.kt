package com.lansano.otpublishers.headless.cmp

import android.util.Log
import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores the data the SDK downloads in the active profile's file: the banner, the preference
 * center with its groups and their consent, the vendor list, and the consent log's answer.
 */
class a_2(private val context: Context) {
    private val preferences: SharedPreferences = ActiveProfilePreferences.current(context)

    /** The banner data. */
    fun c(bannerData: String) {
        val banner = JSONObject(bannerData)
        val editor = preferences.edit().putString("OT_CMP_BANNER_DATA", bannerData)
        banner.optJSONObject("appConfig")?.let { editor.putString("OT_TEMPLATE_TYPE", it.optString("templateType")) }
        editor.apply()
        // The GPP sections read the template from the OTT keys' file.
        banner.optJSONObject("appConfig")?.let {
            ActiveProfilePreferences.legacy(context).edit().putString("OT_TEMPLATE_TYPE", it.optString("templateType")).apply()
        }
        OTLogger.log(Log.DEBUG, "OTCMP", "Banner data saved")
    }

    /**
     * The preference center data and its groups. Each group's status becomes the stored consent
     * unless the user already chose one; groups whose consent can't be toggled (2) are always
     * active, and so are their SDKs.
     */
    fun d(pcData: String, callback: OTNetworkRequestCallback?) {
        val pc = JSONObject(pcData)
        val groups = pc.optJSONArray("groups") ?: JSONArray()
        val consent = JSONObject(preferences.getString("OT_CMP_CONSENT_STATUS_MAP", null) ?: "{}")
        val legitInterest = JSONObject(preferences.getString("OT_CMP_LI_STATUS_MAP", null) ?: "{}")
        val sdkStatus = JSONObject(preferences.getString("OT_CMP_SDK_IDS", null) ?: "{}")
        val alwaysActiveGroups = JSONObject()
        val alwaysActiveSdks = JSONObject()
        val sdksByGroup = JSONObject()
        val sdkNames = JSONObject()
        val groupIds = JSONObject()
        for (group in flatten(groups)) {
            val groupId = group.optString("groupId")
            val alwaysActive = group.optInt("consentToggleStatus") == 2
            if (!consent.has(groupId)) consent.put(groupId, if (alwaysActive) 1 else group.optInt("consentStatus", 0))
            if (group.optInt("legIntStatus", -1) >= 0 && !legitInterest.has(groupId)) {
                legitInterest.put(groupId, group.optInt("legIntStatus"))
            }
            if (alwaysActive) alwaysActiveGroups.put(groupId, 1)
            groupIds.put(groupId, groupId)
            val sdkIds = JSONArray()
            val sdks = group.optJSONArray("sdks") ?: JSONArray()
            for (index in 0 until sdks.length()) {
                val sdk = sdks.getJSONObject(index)
                val sdkId = sdk.optString("sdkId")
                sdkIds.put(sdkId)
                sdkNames.put(sdkId, sdk.optString("name"))
                if (!sdkStatus.has(sdkId)) sdkStatus.put(sdkId, consent.optInt(groupId))
                if (alwaysActive) alwaysActiveSdks.put(sdkId, 1)
            }
            sdksByGroup.put(groupId, sdkIds)
        }
        preferences.edit()
            .putString("OT_CMP_PC_DATA", pcData)
            .putString("OT_CMP_PC_GROUPS", groups.toString())
            .putString("OT_CMP_CONSENT_STATUS_MAP", consent.toString())
            .putString("OT_CMP_LI_STATUS_MAP", legitInterest.toString())
            .putString("OT_CMP_SDK_IDS", sdkStatus.toString())
            .putString("OT_CMP_ALWAYS_ACTIVE_GROUPS", alwaysActiveGroups.toString())
            .putString("OT_CMP_ALWAYS_ACTIVE_SDKS", alwaysActiveSdks.toString())
            .putString("OT_CMP_INTERNAL_SDK_GROUP_MAP", sdksByGroup.toString())
            .putString("OT_CMP_SDKS_ID_NAME_MAP", sdkNames.toString())
            .putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
            .apply()
        ActiveProfilePreferences.legacy(context).edit().putString("OT_GROUP_ID_OBJECT", groupIds.toString()).apply()
        OTLogger.log(Log.DEBUG, "OTCMP", "PC data saved, groups = ${groups.length()}")
        callback?.onCompletion(true)
    }

    /** The vendor list: each IAB, Google and general vendor with its consent. */
    fun i(vendorListData: String, callback: OTNetworkRequestCallback?) {
        val vendorList = JSONObject(vendorListData)
        val editor = preferences.edit().putString("OT_CMP_VENDOR_DATA", vendorListData)
        for ((type, key) in listOf("iab" to "OT_CMP_ACTIVE_VL", "google" to "OT_CMP_ACTIVE_GOOGLE_VL", "general" to "OT_CMP_ACTIVE_GENERAL_VL")) {
            val stored = JSONObject(preferences.getString(key, null) ?: "{}")
            val vendors = vendorList.optJSONObject("vendors")?.optJSONArray(type) ?: JSONArray()
            for (index in 0 until vendors.length()) {
                val vendor = vendors.getJSONObject(index)
                val id = vendor.optString("id")
                if (stored.has(id)) continue
                val status = vendor.optInt("consentStatus", 0)
                stored.put(id, JSONObject().put("consentStatus", status).put("legIntStatus", vendor.optInt("legIntStatus", 0))
                    .put("toggleStatus", status))
            }
            editor.putString(key, stored.toString())
        }
        editor.apply()
        callback?.onCompletion(true)
    }

    /** The consent log's answer. */
    fun h(response: String) {
        val editor = preferences.edit().putString("OT_CMP_CONSENT_API_RESPONSE_DATA", response)
        val answer = JSONObject(response)
        if (answer.has("consentString")) editor.putString("OT_CMP_OT_CONSENT_STR", answer.optString("consentString"))
        editor.apply()
    }

    private fun flatten(groups: JSONArray): List<JSONObject> {
        val all = ArrayList<JSONObject>()
        for (index in 0 until groups.length()) {
            val group = groups.getJSONObject(index)
            all.add(group)
            group.optJSONArray("children")?.let { all.addAll(flatten(it)) }
        }
        return all
    }
}
