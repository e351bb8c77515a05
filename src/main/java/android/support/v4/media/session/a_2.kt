package android.support.v4.media.session

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import org.json.JSONObject

/** Helpers by role (not the media library): the consent SDK's stored preference center data; other roles add theirs. */
object a_2 {
    /** The stored preference center data of the active profile, or null when none is stored. */
    @JvmStatic
    fun s(context: Context): JSONObject? {
        val stored = ActiveProfilePreferences.current(context).getString("OT_CMP_PC_DATA", null)
        return if (stored.isNullOrEmpty()) null else runCatching { JSONObject(stored) }.getOrNull()
    }

    /** The TV preference center's data and UI properties, built from the stored data. */
    @JvmStatic
    fun d(context: Context): PreferenceCenterData? =
        s(context)?.let { CyvoTraPropertyMapper(22, context, 0).buildPreferenceCenterData(it, false) }
}
