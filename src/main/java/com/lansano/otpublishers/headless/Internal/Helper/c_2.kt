package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import userprefs.UserPreferences

/** Keeps the Google vendor data of the non-CMP flow. */
class c_2(@JvmField val a: Context) {
    companion object {
        @JvmStatic
        fun c(context: Context, googleData: String?) {
            UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences().edit().putString("OTT_GOOGLE_VENDOR_DATA", googleData).apply()
        }
    }
}
