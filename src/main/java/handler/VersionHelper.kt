package handler

import android.content.pm.PackageInfo

/** Checks a package info before its version code is read. */
object VersionHelper {
    @JvmStatic
    fun prepare(info: PackageInfo) {
        requireNotNull(info.packageName) { "package info without a package" }
    }
}
