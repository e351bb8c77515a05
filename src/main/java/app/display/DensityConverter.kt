package app.display

import android.content.Context
import android.content.res.Resources
import app.logging.Logger2

/**
 * Converts between the screen's pixels and density-independent pixels (dp), and tells the device's screen (in dp)
 * and the app that an event bundle describes.
 */
class DensityConverter(val context: Context) {
    val density: Float
        get() = context.resources.displayMetrics.density

    /** Rounds half up; for example 31 px at density 3 give 10 dp. */
    fun pxToDp(px: Int): Int = (px / density + 0.5f).toInt()

    fun toDevicePixels(dp: Int): Int = (dp * density + 0.5f).toInt()

    val width: Int get() = pxToDp(context.resources.displayMetrics.widthPixels)

    val height: Int get() = pxToDp(context.resources.displayMetrics.heightPixels)

    /** The system's status bar height, 0 where the system gives none. */
    val statusBarHeight: Int
        get() = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            .let { if (it == 0) 0 else pxToDp(Resources.getSystem().getDimensionPixelSize(it)) }

    val logger = Logger2("DensityConverter")

    /** The SDK's own info in a bundle's origin: its platform. */
    val sdkInfoProvider = SdkInfoProvider { "android" }

    fun appName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun packageName(): String = context.packageName

    /** The store that installed the app, null when none did (an install from a file or a debugger). */
    @Suppress("DEPRECATION")
    fun installerId(): String? = context.packageManager.getInstallerPackageName(context.packageName)

    fun interface SdkInfoProvider {
        fun sdkInfo(): String
    }
}
