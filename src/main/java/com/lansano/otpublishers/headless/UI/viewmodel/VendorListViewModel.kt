package com.lansano.otpublishers.headless.UI.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/** The vendors that the vendor list shows: each vendor's stored details, with its type ("iab", "general", "google"). */
class VendorListViewModel : ViewModel() {
    var sdk: OTPublishersHeadlessSDK? = null
    var context: Context? = null
    val vendors = ArrayList<JSONObject>()

    /** Set each time [vendors] are read anew (a vendor's details closing asks for it), so that the list shows them. */
    val refreshed = MutableLiveData<Unit>()

    /** Reads the stored vendors anew, with their current consent. */
    fun refreshVendors() {
        vendors.clear()
        val sdk = sdk ?: return
        val context = context ?: return
        val stored = com.bumptech.glide.e.f(ActiveProfilePreferences.current(context).getString("OT_CMP_VENDOR_DATA", ""))
        val byType = stored.optJSONObject("vendors") ?: return
        for (type in listOf("iab", "general", "google")) {
            val list = byType.optJSONArray(type) ?: continue
            for (index in 0 until list.length()) {
                val id = list.optJSONObject(index)?.optString("id") ?: continue
                sdk.getVendorDetails(type, id)?.let { vendors.add(it.put("vendorType", type)) }
            }
        }
        refreshed.value = Unit
    }
}
