package androidx.camera.core.impl

import android.util.Log
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Helpers of the consent SDK (not CameraX): its string flags, its profile files and its error
 * logs.
 */
object x_2 {
    /** A flag kept as the text "true" or "false"; [default] when it is unset. */
    @JvmStatic
    fun readFlag(default: Boolean?, preferences: SharedPreferences, key: String): Boolean =
        app.consentutil.ConsentMapUtil.isTrue(preferences.getString(key, (default ?: false).toString()))

    /** Stores a boolean flag in [preferences], when there are any. */
    @JvmStatic
    fun storeFlag(preferences: SharedPreferences?, key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    /** Logs [message] + [value] at [level] under [tag] and starts a file name with [prefix]. */
    @JvmStatic
    fun logAndStartFileName(level: Int, message: String?, value: String?, tag: String?, prefix: String?): StringBuilder {
        OTLogger.log(level, tag, message + value)
        return StringBuilder(prefix ?: "")
    }

    /** Opens the profile file named [name] + [fileId]. */
    @JvmStatic
    fun openProfileFile(name: StringBuilder, fileId: String?, context: Context, mode: Int): SharedPreferences =
        context.getSharedPreferences(name.append(fileId).toString(), mode)

    /** Opens the profile file named [name] + [fileId] beside the default file [base]. */
    @JvmStatic
    fun openProfileFileBeside(name: StringBuilder, fileId: String?, context: Context, mode: Int, base: SharedPreferences): SharedPreferences =
        openProfileFile(name, fileId, context, mode)

    /** Logs an error: [message] followed by [detail]. */
    @JvmStatic
    fun logError(message: String?, detail: String?, tag: String?) = OTLogger.log(Log.ERROR, tag, message + detail)

    @JvmStatic
    fun logExceptionMessage(message: String?, error: Throwable?, level: Int, tag: String?) = OTLogger.log(level, tag, message + error?.message)

    @JvmStatic
    fun logException(message: String?, error: Throwable?, level: Int, tag: String?) = OTLogger.log(level, tag, message + error)

    @JvmStatic
    fun logErrorExceptionMessage(message: String?, error: Throwable?, tag: String?) = OTLogger.log(Log.ERROR, tag, message + error?.message)

    /** A builder holding [first], [second] and [third]. */
    @JvmStatic
    fun builderOf(first: String?, second: String?, third: String?): StringBuilder = StringBuilder().append(first).append(second).append(third)

    /** [builder] with [first] and [second] appended, as a string. */
    @JvmStatic
    fun appendToString(first: String?, second: String?, builder: StringBuilder): String = builder.append(first).append(second).toString()

    /** A builder that goes on from [text]. */
    @JvmStatic
    fun builderFrom(text: String?): StringBuilder = StringBuilder(text ?: "")

    /** The end of a data class's toString: the last value and the closing character. */
    @JvmStatic
    fun endToString(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()

    /** [inflater] with the theme [themeRes] over [context], for a screen inflated in the SDK's theme. */
    @JvmStatic
    fun themedInflater(context: Context, themeRes: Int, inflater: LayoutInflater): LayoutInflater =
        inflater.cloneInContext(ContextThemeWrapper(context, themeRes))
}
