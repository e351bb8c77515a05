package consent

import android.content.Context
import userprefs.UserPreferences

/** Keeps the IAB vendor data of the non-CMP flow. */
class IabDataHandler(private val context: Context) {
    fun saveIabData(context: Context, data: String) {
        UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences().edit().putString("OTT_IAB_DATA", data).apply()
    }
}
