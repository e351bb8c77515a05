package app.text

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import userprefs.UserPreferences

/** Text helpers of the consent SDK: GPP sections joined in field order, flags logged. */
object ConsentTimeUtil {
    /** The values of [fields] named by [keys], in that order (missing ones left out). */
    @JvmStatic
    fun join(fields: Map<String, String>, keys: Array<String>): String =
        keys.mapNotNull { fields[it] }.joinToString("")

    /** [join], under the name that ConsentSyncHelper calls. */
    @JvmStatic
    fun joinSections(fields: Map<String, String>, keys: Array<String>): String = join(fields, keys)

    /** When the consent stored in [preferences] was given (OT_CMP_LAST_CONSENTED_DATE, UTC), in epoch ms; 0 if none. */
    @JvmStatic
    fun lastConsentTimestamp(preferences: UserPreferences): Long {
        val date = preferences.getPreferences().getString("OT_CMP_LAST_CONSENTED_DATE", "")
        if (date.isNullOrEmpty()) return 0L
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return runCatching { format.parse(date)!!.time }.getOrDefault(0L)
    }

    /** Logs [message] followed by [flag]. */
    @JvmStatic
    fun logFlag(level: Int, message: String, tag: String, flag: Boolean) = OTLogger.log(level, tag, message + flag)
}
