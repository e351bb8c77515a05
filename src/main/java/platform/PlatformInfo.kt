package platform

import android.os.Build

/** The platform the app runs on. */
object PlatformInfo {
    @JvmField
    val label: String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
