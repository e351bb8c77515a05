package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import org.json.JSONObject
import userprefs.UserPreferences

/** Saves the Google ad-ID permission state as a consent: granted unless ad tracking is limited. */
object b_2 {
    @JvmStatic
    fun b(context: Context, consentData: JSONObject?, limitAdTracking: Boolean) {
        val consent = JSONObject(consentData?.toString() ?: "{}").put("googleAdIdConsent", if (limitAdTracking) 0 else 1)
        UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences().edit()
            .putString("OT_GOOGLE_AD_ID_CONSENT", consent.toString()).apply()
    }
}
