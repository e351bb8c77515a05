/*
 * Reads the host app's package name, version name and version code from PackageManager and returns
 * them as a string-keyed map. The static get builds the map and hands the version-code read to a
 * helper that picks the field suited to the running API level.
 */
package com.solraren.flutter.infrastructure.core.states

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Provides app information such as package name, version and build number.
 */
class AppInfoProvider {

    companion object {

        private const val KEY_PACKAGE_NAME = "packageName"

        private const val KEY_VERSION = "version"

        private const val KEY_BUILD_NUMBER = "buildNumber"

        private fun getLongVersionCode(info: PackageInfo): Long {
            // Android P (API 28) added longVersionCode; older releases expose only the int
            // versionCode, which is widened to Long here.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toLong()
            }
        }

        /**
         * Fetches the app information.
         *
         * @return A map containing the app information.
         */
        fun get(context: Context): Map<String, Any> {
            val packageManager: PackageManager = context.packageManager
            val packageName: String = context.packageName
            // getPackageInfo throws NameNotFoundException for an unknown package name, and nothing
            // here catches it.
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            // A null versionName becomes an empty string, so every map value is non-null.
            val appVersion = packageInfo.versionName ?: ""
            // The build number is stored as a decimal string; for example, version code 42 becomes
            // "42".
            val appVersionCode = getLongVersionCode(packageInfo).toString()

            return mapOf(
                KEY_PACKAGE_NAME to packageName,
                KEY_VERSION to appVersion,
                KEY_BUILD_NUMBER to appVersionCode,
            )
        }
    }
}
