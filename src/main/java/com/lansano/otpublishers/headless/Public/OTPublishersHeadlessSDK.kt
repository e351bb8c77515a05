package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import org.json.JSONArray
import org.json.JSONObject
import userprefs.UserPreferences

/**
 * The consent SDK as an app uses it: it reads the consent data stored in the active profile's
 * preferences.
 */
class OTPublishersHeadlessSDK(context: Context) {
    private val context: Context = context.applicationContext ?: context

    private fun preferences(): SharedPreferences = ActiveProfilePreferences.current(context)

    private fun map(key: String): JSONObject = com.bumptech.glide.e.f(preferences().getString(key, ""))

    /** 1 granted, 0 denied, -1 unknown SDK. */
    fun getConsentStatusForSDKId(sdkId: String): Int = map("OT_CMP_SDK_IDS").optInt(sdkId, -1)

    /** 1 granted, 0 denied, -1 unknown group. */
    fun getConsentStatusForGroupId(groupId: String): Int = map("OT_CMP_CONSENT_STATUS_MAP").optInt(groupId, -1)

    /** The legitimate-interest status of a group, -1 when it has none. */
    fun getPurposeLegitInterestLocal(groupId: String): Int = map("OT_CMP_LI_STATUS_MAP").optInt(groupId, -1)

    /** The stored details of a vendor of the given type, with its consent, or null. */
    fun getVendorDetails(type: String, vendorId: String): JSONObject? {
        val vendorList = com.bumptech.glide.e.f(preferences().getString("OT_CMP_VENDOR_DATA", ""))
        val vendors = vendorList.optJSONObject("vendors")?.optJSONArray(type) ?: return null
        for (index in 0 until vendors.length()) {
            val vendor = vendors.getJSONObject(index)
            if (vendor.optString("id") == vendorId) {
                val details = JSONObject(vendor.toString())
                map(vendorKey(type)).optJSONObject(vendorId)?.let { details.put("consent", it.optInt("consentStatus")) }
                return details
            }
        }
        return null
    }

    /** The active profile's id: the data subject identifier of the consent log. */
    fun getCurrentActiveProfile(): String {
        val defaults = UserPreferences(context, 0, if (com.bumptech.glide.e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER")
        val active = defaults.getPreferences().getString("OT_ACTIVE_PROFILE_ID", "")
        if (!active.isNullOrEmpty()) return active
        var generic = defaults.getPreferences().getString("OT_GENERIC_PROFILE_IDENTIFIER", null)
        if (generic.isNullOrEmpty()) {
            generic = java.util.UUID.randomUUID().toString()
            com.bumptech.glide.d_2.i(defaults, "OT_GENERIC_PROFILE_IDENTIFIER", generic)
        }
        return generic!!
    }

    /**
     * The preference center's groups in the form older app code reads: Groups, each with
     * CustomGroupId, GroupName, GroupDescription, Status, Type and SubGroups; null before any
     * preference center data was stored.
     */
    fun getLegacyPreferenceCenterData(): JSONObject? {
        val groups = preferences().getString("OT_CMP_PC_GROUPS", null) ?: return null
        val consent = map("OT_CMP_CONSENT_STATUS_MAP")
        return JSONObject().put("Groups", legacyGroups(JSONArray(groups), consent))
    }

    private fun legacyGroups(groups: JSONArray, consent: JSONObject): JSONArray {
        val legacy = JSONArray()
        for (index in 0 until groups.length()) {
            val group = groups.getJSONObject(index)
            val groupId = group.optString("groupId")
            val item = JSONObject()
                .put("CustomGroupId", groupId)
                .put("GroupName", group.optString("groupName"))
                .put("GroupDescription", group.optString("groupDescription"))
                .put("Status", consent.optInt(groupId, -1))
                .put("Type", group.optString("type", "COOKIE"))
                .put("IsIabPurpose", group.optBoolean("isIabPurpose"))
            group.optJSONArray("children")?.let { item.put("SubGroups", legacyGroups(it, consent)) }
            legacy.put(item)
        }
        return legacy
    }

    private fun vendorKey(type: String) = when (type) {
        "google" -> "OT_CMP_ACTIVE_GOOGLE_VL"
        "general" -> "OT_CMP_ACTIVE_GENERAL_VL"
        else -> "OT_CMP_ACTIVE_VL"
    }
}
