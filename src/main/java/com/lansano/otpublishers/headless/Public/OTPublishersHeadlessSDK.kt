package com.lansano.otpublishers.headless.Public

import android.util.Log
import android.content.Context
import android.content.SharedPreferences
import app.telemetry.BannerFetchTask
import app.telemetry.ConsentSettingsStore
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.cmp.api.ConsentLogWorker
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import soltario.webconsent.ConsentHelper
import userprefs.UserPreferences

/**
 * The consent SDK as an app uses it: it reads the consent data stored in the active profile's
 * preferences (downloaded by fetchConsentData), queues the user's changes (ConsentSettingsStore),
 * saves them with saveConsent and logs each saved consent to the consent-log endpoint.
 */
class OTPublishersHeadlessSDK(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private var store = ConsentSettingsStore(this.context)

    /** The universal-consent purposes' choices (the UC preference center's); saveConsent stores them. */
    val ucpHandler = UcPurposesDataHandler(this.context)

    private fun preferences(): SharedPreferences = ActiveProfilePreferences.current(context)

    private fun map(key: String): JSONObject = com.bumptech.glide.e.f(preferences().getString(key, ""))

    /**
     * Off the calling thread, migrates the data of an older SDK version (ConsentHelper.handleSdkUpgrade), then
     * downloads the consent data (banner, preference center and vendor list) with BannerFetchTask and stores it
     * (e.j); [callback] learns whether that succeeded. The requests go to the app's proxy domain when one is set
     * (OTCustomConfigurator).
     */
    fun fetchConsentData(callback: OTNetworkRequestCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Data stored by an older SDK version is migrated first (and the profiles' file map kept current).
            ConsentHelper(context, 4).handleSdkUpgrade()
            val response = BannerFetchTask(com.bumptech.glide.e.b, consent.ConsentStore(context, 2, false), 6).invoke(this) as String
            val stored = response.isNotEmpty() && runCatching {
                com.bumptech.glide.e.j(context, this@OTPublishersHeadlessSDK, JSONObject(response))
            }.onFailure { OTLogger.log(Log.ERROR, "OTCMP", "Consent data not stored: ${it.message}") }.isSuccess
            // The queued changes start over from the stored data.
            if (stored) store = ConsentSettingsStore(context)
            callback?.onCompletion(stored)
        }
    }

    /** Queues the consent of a purpose group; saveConsent stores it. */
    fun updatePurposeConsent(groupId: String, status: Boolean) = store.updateConsentStatus(groupId, status)

    /** Queues the legitimate-interest status of a purpose group. */
    fun updatePurposeLegitInterest(groupId: String, status: Boolean) {
        if ((store.liStatusMap as JSONObject).optInt(groupId, -1) != -1) {
            (store.liConsentUpdates as JSONObject).put(groupId, status)
        }
    }

    /** Queues the consent of an SDK. */
    fun updateSDKConsentStatus(sdkId: String, status: Boolean) = store.updateSDKConsentStatus(sdkId, status)

    /** Queues the consent of each SDK in [sdkIds]. */
    fun updateAllSDKConsentStatus(sdkIds: JSONArray, status: Boolean) {
        for (index in 0 until sdkIds.length()) store.updateSDKConsentStatus(sdkIds.getString(index), status)
    }

    /** Sets the consent of a vendor of the given type ("iab", "google" or "general"). */
    fun updateVendorConsent(type: String, vendorId: String, status: Boolean) {
        val key = vendorKey(type)
        val vendors = map(key)
        val vendor = vendors.optJSONObject(vendorId) ?: return
        val value = if (status) 1 else 0
        vendor.put("consentStatus", value).put("toggleStatus", value)
        preferences().edit().putString(key, vendors.toString()).apply()
    }

    /** Sets the consent of an IAB vendor. */
    fun updateVendorConsent(vendorId: String, status: Boolean) = updateVendorConsent("iab", vendorId, status)

    /** Sets the legitimate-interest status of an IAB vendor. */
    fun updateVendorLegitInterest(vendorId: String, status: Boolean) {
        val vendors = map("OT_CMP_ACTIVE_VL")
        val vendor = vendors.optJSONObject(vendorId) ?: return
        vendor.put("legIntStatus", if (status) 1 else 0)
        preferences().edit().putString("OT_CMP_ACTIVE_VL", vendors.toString()).apply()
    }

    /** Sets the consent of every vendor of the given type. */
    fun updateAllVendorsConsentLocal(type: String, status: Boolean) {
        val vendors = map(vendorKey(type))
        for (vendorId in vendors.keys()) updateVendorConsent(type, vendorId, status)
    }

    /** Drops the queued changes that were not saved. */
    fun resetUpdatedConsent() {
        store = ConsentSettingsStore(context)
    }

    /**
     * Saves the consent for a UI action ("Banner - Allow All", "Preference Center - Confirm", ...):
     * Allow All grants every group and SDK, Reject All denies them (keeping legitimate interest),
     * any other action applies the queued changes; the universal-consent choices queued in
     * ucpHandler are stored too. The consent is then logged.
     */
    fun saveConsent(interactionType: String) {
        when {
            interactionType.endsWith("Allow All") -> store.applyConsentStatus(1, false, false)
            interactionType.endsWith("Reject All") -> store.applyConsentStatus(0, false, true)
            else -> store.applyConsentStatus(0, true, false)
        }
        ucpHandler.save()
        val now = System.currentTimeMillis()
        val preferences = preferences()
        preferences.edit()
            .putString("OT_CMP_LAST_CONSENTED_DATE", com.lansano.otpublishers.headless.Internal.a_2.c(now, true, TimeZone.getTimeZone("UTC")))
            .putString(
                "OT_CMP_OT_CONSENT_STR",
                com.bumptech.glide.c_2.e(
                    context, preferences, getCurrentActiveProfile(), null, null, null,
                    com.lansano.otpublishers.headless.Internal.a_2.o(context), now
                )
            )
            .commit()
        ActiveProfilePreferences.legacy(context).edit().putString("OTT_LAST_GIVEN_CONSENT", now.toString()).apply()
        // The GPP sections of the US-state templates (each builder writes only for its own template, GPP on).
        intArrayOf(6, 7, 8).forEach { ConsentHelper(context, it).computeGppStrings() }
        intArrayOf(5, 6, 7).forEach { consent.work.ConsentSyncHelper(context, it).storeGppString() }
        OTLogger.log(Log.INFO, "OTCMP", "saveConsent: $interactionType")
        store = ConsentSettingsStore(context)
        ConsentLogWorker.enqueue(context, com.bumptech.glide.e.d(context, interactionType, true))
    }

    /** 1 granted, 0 denied, -1 unknown SDK. */
    fun getConsentStatusForSDKId(sdkId: String): Int = map("OT_CMP_SDK_IDS").optInt(sdkId, -1)

    /** 1 granted, 0 denied, -1 unknown group. */
    fun getConsentStatusForGroupId(groupId: String): Int = map("OT_CMP_CONSENT_STATUS_MAP").optInt(groupId, -1)

    /** A group's consent as the screens show it: its queued change (1 granted, 0 denied), else as stored. */
    fun getPurposeConsentLocal(groupId: String): Int = queued(store.groupConsentUpdates, groupId) ?: getConsentStatusForGroupId(groupId)

    /** The legitimate-interest status of a group with its queued change, -1 when it has none. */
    fun getPurposeLegitInterestLocal(groupId: String): Int {
        val stored = map("OT_CMP_LI_STATUS_MAP").optInt(groupId, -1)
        return if (stored == -1) -1 else queued(store.liConsentUpdates, groupId) ?: stored
    }

    private fun queued(updates: Any?, id: String): Int? =
        (updates as JSONObject).takeIf { it.has(id) }?.let { if (it.optBoolean(id)) 1 else 0 }

    /** The stored details of a vendor of the given type, with its consentStatus and legIntStatus, or null. */
    fun getVendorDetails(type: String, vendorId: String): JSONObject? {
        val vendorList = com.bumptech.glide.e.f(preferences().getString("OT_CMP_VENDOR_DATA", ""))
        val vendors = vendorList.optJSONObject("vendors")?.optJSONArray(type) ?: return null
        for (index in 0 until vendors.length()) {
            val vendor = vendors.getJSONObject(index)
            if (vendor.optString("id") == vendorId) {
                val details = JSONObject(vendor.toString())
                map(vendorKey(type)).optJSONObject(vendorId)?.let {
                    details.put("consentStatus", it.optInt("consentStatus")).put("legIntStatus", it.optInt("legIntStatus"))
                }
                return details
            }
        }
        return null
    }

    /** Reads the stored vendor lists for the vendor screens. */
    fun getOtVendorUtils(): OTVendorUtils = OTVendorUtils { type -> vendors(type) }

    private fun vendors(type: String): List<JSONObject> {
        val vendors = com.bumptech.glide.e.f(preferences().getString("OT_CMP_VENDOR_DATA", "")).optJSONObject("vendors")?.optJSONArray(type)
            ?: return emptyList()
        return (0 until vendors.length()).mapNotNull { getVendorDetails(type, vendors.getJSONObject(it).optString("id")) }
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
