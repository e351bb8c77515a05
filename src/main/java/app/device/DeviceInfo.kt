package app.device

import android.app.Application
import android.os.Build

/** The app and device facts that the SDK's rules read. */
class DeviceInfo(application: Application) {
    val appVersion: String = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    val sdkInt: Int = Build.VERSION.SDK_INT
}
