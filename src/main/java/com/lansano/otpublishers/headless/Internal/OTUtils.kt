package com.lansano.otpublishers.headless.Internal

import android.util.Log
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Small helpers of the consent SDK (a_2 is the same set under its short names). */
object OTUtils {
    /** True for null, "", and the text "null" in any case. */
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean =
        value == null || value.isEmpty() || value.equals("null", ignoreCase = true)

    @JvmStatic
    fun isEmptyText(value: String?): Boolean = isNullOrEmpty(value)

    @JvmStatic
    fun isEmptyValue(value: String?): Boolean = isNullOrEmpty(value)

    /**
     * Formats epoch milliseconds as an ISO-8601 UTC-style date in the given zone; with
     * [withMillis] the milliseconds are kept.
     */
    @JvmStatic
    fun formatDate(epochMillis: Long, withMillis: Boolean, zone: TimeZone): String {
        val pattern = if (withMillis) "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" else "yyyy-MM-dd'T'HH:mm:ss'Z'"
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = zone
        return format.format(Date(epochMillis))
    }

    /** 101 marks a TV UI, as OT_UI_MODE_TYPE stores it. */
    @JvmStatic
    fun isTvDevice(context: Context): Boolean =
        context.packageManager.hasSystemFeature("android.software.leanback")

    @JvmStatic
    fun isTvContext(context: Context?): Boolean = context != null && isTvDevice(context)

    /**
     * True when [context]'s theme is not a material one, so the consent screens (bottom sheets, switches) take
     * the SDK's theme.
     */
    @JvmStatic
    fun shouldUseSdkTheme(context: Context): Boolean =
        !context.theme.resolveAttribute(com.google.android.material.R.attr.colorSecondary, TypedValue(), true)

    /** Opens [url] in the browser (a link of the consent screens). */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            com.lansano.otpublishers.headless.Internal.Log.OTLogger.log(Log.ERROR, "OTUtils", "No app opens $url")
        }
    }
}
