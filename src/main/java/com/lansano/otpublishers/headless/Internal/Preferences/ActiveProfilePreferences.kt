package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.camera.core.impl.x_2
import userprefs.UserPreferences

/**
 * The preferences file of one consent profile: mode 0 the CMP file
 * (".OT_CMP_USER." + file id), mode 1 the OTT one (".OTT_USER_" + file id). Without a profile id it
 * is [base] itself.
 */
open class ActiveProfilePreferences(
    context: Context,
    base: SharedPreferences,
    profileId: String?,
    mode: Int
) : SharedPreferences by open(context, base, profileId, mode) {
    companion object {
        private fun open(context: Context, base: SharedPreferences, profileId: String?, mode: Int): SharedPreferences {
            if (profileId.isNullOrEmpty()) return base
            val profiles = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val fileId = profiles.p(profileId) ?: profiles.o()
            val prefix = if (mode == 0) ".OT_CMP_USER." else ".OTT_USER_"
            return context.getSharedPreferences(UserPreferences.PREFIX + prefix + fileId, 0)
        }

        /**
         * The file that holds the active profile's consent data: the CMP (or, with e.a off, the
         * OTT) default file, or the active profile's file when multi-profile is on.
         */
        @JvmStatic
        fun current(context: Context): SharedPreferences {
            val cmp = com.bumptech.glide.e.a
            val name = if (cmp) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER"
            val base = UserPreferences(context, 0, name).getPreferences()
            if (!x_2.readFlag(false, base, "OT_ENABLE_MULTI_PROFILE")) return base
            return ActiveProfilePreferences(context, base, base.getString("OT_ACTIVE_PROFILE_ID", ""), if (cmp) 0 else 1)
        }

        /**
         * The file where the SDK keeps its OTT keys and the group ids (OTT_LAST_GIVEN_CONSENT, OT_GROUP_ID_OBJECT,
         * read by ConsentHelper): the active profile's file when multi-profile is on and a profile is active, else
         * the OTT default file.
         */
        @JvmStatic
        fun legacy(context: Context): SharedPreferences {
            val base = UserPreferences(context, 0, if (com.bumptech.glide.e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences()
            val profileActive = x_2.readFlag(false, base, "OT_ENABLE_MULTI_PROFILE") && !base.getString("OT_ACTIVE_PROFILE_ID", "").isNullOrEmpty()
            return if (profileActive) current(context) else UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences()
        }
    }
}
