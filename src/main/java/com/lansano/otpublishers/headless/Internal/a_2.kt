package com.lansano.otpublishers.headless.Internal

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.lansano.otpublishers.headless.Public.DataModel.SoltaRioParams
import java.util.TimeZone
import org.json.JSONObject

/** The consent SDK's short-named helpers (see OTUtils for the readable names). */
object a_2 {
    /** Lock shared by the consent readers. */
    @JvmField
    val a: Any = Any()

    /** Whether [activity] already holds a screen under [tag]. */
    @JvmStatic
    fun i(activity: androidx.fragment.app.FragmentActivity, tag: String): Boolean =
        activity.supportFragmentManager.findFragmentByTag(tag) != null

    /** How often the banner was shown to the user, -1 before the first time. */
    @JvmStatic
    fun a(context: Context): Int =
        com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context)
            .getInt("OneTrustBannerShownToUser", -1)

    @JvmStatic
    fun e(count: Int, context: Context) {
        com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context).edit()
            .putInt("OneTrustBannerShownToUser", count).apply()
    }

    @JvmStatic
    fun p(value: String?): Boolean = OTUtils.isNullOrEmpty(value)

    /** Opens [url] in the browser (a link of the consent screens). */
    @JvmStatic
    fun g(context: Context, url: String) = OTUtils.openUrl(context, url)

    @JvmStatic
    fun c(epochMillis: Long, withMillis: Boolean, zone: TimeZone): String =
        OTUtils.formatDate(epochMillis, withMillis, zone)

    /** The consented groups, {"groupId": status}, of the active profile. */
    @JvmStatic
    fun k(context: Context): String {
        val stored = com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context)
            .getString("OT_CMP_CONSENT_STATUS_MAP", "")
        return if (p(stored)) "{}" else stored!!
    }

    /** The stored TCF string. */
    @JvmStatic
    fun l(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "") ?: ""

    /** The consent status map kept as text, or null when it is not JSON object text. */
    @JvmStatic
    fun m(value: String?): JSONObject? = if (p(value)) null else try {
        JSONObject(value!!)
    } catch (e: Exception) {
        null
    }

    /** The SDK parameters stored in the CMP default file: country, region and API version. */
    @JvmStatic
    fun o(context: Context): SoltaRioParams {
        val preferences =
            context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)
        return SoltaRioParams(
            preferences.getString("OTT_COUNTRY_CODE", "") ?: "",
            preferences.getString("OTT_REGION_CODE", "") ?: "",
            preferences.getString("OTT_SDK_API_VERSION", "") ?: ""
        )
    }

    /**
     * The SDK parameters of a non-CMP profile: its stored region, country and API version, or the
     * given defaults; the values are also copied into [editor].
     */
    @JvmStatic
    fun b(
        preferences: SharedPreferences,
        editor: SharedPreferences.Editor,
        regionCode: String?,
        countryCode: String?,
        apiVersion: String?
    ): SoltaRioParams {
        val region = preferences.getString("OTT_REGION_CODE", regionCode) ?: ""
        val country = preferences.getString("OTT_COUNTRY_CODE", countryCode) ?: ""
        val version = preferences.getString("OTT_SDK_API_VERSION", apiVersion) ?: ""
        editor.putString("OTT_REGION_CODE", region)
        editor.putString("OTT_COUNTRY_CODE", country)
        editor.putString("OTT_SDK_API_VERSION", version)
        return SoltaRioParams(country, region, version)
    }
}
