package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context

/** The active profile's stored consent, as the SDK list's view model asks it ([mode] 0: the CMP data). */
class PreferenceStore(val context: Context, val mode: Int) {
    /** True when [sdkId] has a stored consent status. */
    fun isStatusStored(sdkId: String): Boolean =
        com.bumptech.glide.e.f(ActiveProfilePreferences.current(context).getString("OT_CMP_SDK_IDS", "")).has(sdkId)
}
