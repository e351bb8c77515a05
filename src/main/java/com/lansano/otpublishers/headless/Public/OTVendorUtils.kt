package com.lansano.otpublishers.headless.Public

import org.json.JSONObject

/** The stored vendors of a list ("iab", "google" or "general"), each with its consentStatus and legIntStatus. */
fun interface OTVendorUtils {
    fun getVendors(type: String): List<JSONObject>
}
