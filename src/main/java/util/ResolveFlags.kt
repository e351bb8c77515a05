package util

import android.content.pm.PackageManager

/** The flags of an intent resolution (API 33). */
object ResolveFlags {
    @JvmStatic
    fun create(): PackageManager.ResolveInfoFlags = PackageManager.ResolveInfoFlags.of(0L)
}
