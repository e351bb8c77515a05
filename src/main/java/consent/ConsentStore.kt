package consent

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import userprefs.UserPreferences

/** The consent SDK's data of one profile (kind 2: the banner data), [deferred] when it is written later. */
class ConsentStore(@JvmField val context: Context, private val kind: Int, private val deferred: Boolean) {
    private val defaultPreferences = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()

    /** The profile whose data is fetched: the active profile's id ("" without multi-profile). */
    fun loadProfile(): String = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "") ?: ""

    /** Stores [banner] as the banner data of [profile], which stays its own even if another profile is active now. */
    fun saveBanner(profile: String, banner: String) {
        ActiveProfilePreferences(context, defaultPreferences, profile, 0).edit().putString("OT_CMP_BANNER_DATA", banner).apply()
    }
}
