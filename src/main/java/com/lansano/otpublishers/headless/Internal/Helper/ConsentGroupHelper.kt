package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context

/** The purpose groups' helper that the SDK list's view model keeps for its context. */
class ConsentGroupHelper(val context: Context) {
    /** The group of the SDK [sdkId] in the stored data (OT_CMP_INTERNAL_SDK_GROUP_MAP), or null. */
    fun p(sdkId: String): String? {
        val sdksByGroup = com.bumptech.glide.e.f(
            com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context)
                .getString("OT_CMP_INTERNAL_SDK_GROUP_MAP", "")
        )
        for (groupId in sdksByGroup.keys()) {
            val sdkIds = sdksByGroup.optJSONArray(groupId) ?: continue
            if ((0 until sdkIds.length()).any { sdkIds.optString(it) == sdkId }) return groupId
        }
        return null
    }
}
