package userprefs

import android.content.Context
import android.content.SharedPreferences

/**
 * One preferences file of the consent SDK: "com.lansano.otpublishers.headless.preference" + name,
 * or, with a profile id, the file of that profile (".OT_CMP_DEFAULT_USER" gives the CMP profile
 * files, any other name the OTT ones).
 */
class UserPreferences private constructor(private val preferences: SharedPreferences) {
    constructor(context: Context, mode: Int, name: String) :
        this(context.getSharedPreferences(PREFIX + name, mode))

    constructor(context: Context, name: String) : this(context, 0, name)

    constructor(context: Context) : this(context, 0, ".OT_CMP_DEFAULT_USER")

    constructor(context: Context, name: String, profileId: String?) :
        this(profileFile(context, name, profileId))

    fun getPreferences(): SharedPreferences = preferences

    /** The same file, under the name that ConsentSyncHelper calls. */
    fun sharedPreferences(): SharedPreferences = preferences

    companion object {
        const val PREFIX = "com.lansano.otpublishers.headless.preference"

        private fun profileFile(context: Context, name: String, profileId: String?): SharedPreferences {
            val profiles = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val fileId = profiles.p(profileId) ?: profiles.o()
            val base = if (name == ".OT_CMP_DEFAULT_USER") "$PREFIX.OT_CMP_USER." else "$PREFIX.OTT_USER_"
            return context.getSharedPreferences(base + fileId, 0)
        }
    }
}
