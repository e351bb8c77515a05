package device

import android.content.Context

/** What kind of device shows the consent screens. */
object DeviceUtils {
    /** True on a tablet (smallest width 600dp or more). */
    @JvmStatic
    fun isTabletMode(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
