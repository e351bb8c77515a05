package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.SoltaRioParams
import java.util.TimeZone
import org.json.JSONObject

/** Helpers of the consent SDK: the stored consent string, HTTP status checks, log-and-build. */
object c_2 {
    /** True for a 2xx HTTP status. */
    @JvmStatic
    fun i(code: Int): Boolean = code in 200..299

    /** Compares two ints: negative, zero or positive as [first] is below, equal to or above [second]. */
    @JvmStatic
    fun q(first: Int, second: Int): Int = first.compareTo(second)

    /** Logs [message] + [value] at [level] under [tag] and starts a builder with [prefix]. */
    @JvmStatic
    fun g(level: Int, message: String?, value: String?, tag: String?, prefix: String?): StringBuilder {
        OTLogger.log(level, tag, message + value)
        return StringBuilder(prefix ?: "")
    }

    /**
     * The consent string of a profile: its identifier, the consent date, the API version, the
     * group statuses and the user's location, joined as key=value pairs. The data location
     * arguments are not part of it.
     */
    @JvmStatic
    fun e(
        context: Context,
        profilePreferences: SharedPreferences,
        profileId: String?,
        blobLocation: String?,
        domain: String?,
        folderName: String?,
        params: SoltaRioParams,
        consentTime: Long
    ): String {
        val statusMap = profilePreferences.getString("OT_CMP_CONSENT_STATUS_MAP", null)
            ?: profilePreferences.getString("OTT_CONSENT_STATUS", null)
        val groups = StringBuilder()
        if (!statusMap.isNullOrEmpty()) {
            val statuses = JSONObject(statusMap)
            for (groupId in statuses.keys()) {
                if (groups.isNotEmpty()) groups.append(',')
                groups.append(groupId).append(':').append(statuses.optInt(groupId))
            }
        }
        return "consentId=" + (profileId ?: "") +
            "&datestamp=" + com.lansano.otpublishers.headless.Internal.a_2.c(consentTime, false, TimeZone.getTimeZone("UTC")) +
            "&version=" + params.getOTSdkAPIVersion() +
            "&groups=" + groups +
            "&geolocation=" + params.getOTCountryCode() + ";" + params.getOTRegionCode()
    }

    /** A pigeon success reply: the value in a list of one. */
    @JvmStatic
    fun <T> H(value: T): List<T> = listOf(value)

    /** A value computed on first use. */
    @JvmStatic
    fun <T> G(initializer: () -> T): Lazy<T> = lazy(initializer)
}
