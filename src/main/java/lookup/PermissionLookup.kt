package lookup

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The Android permissions behind a permission code of the Dart side (its enum's index: 0 calendar, 1 camera,
 * 2 contacts, 3-5 location, 7 microphone, 8 phone, ...), as far as the app's manifest declares them.
 */
object PermissionLookup {
    /** The candidate permissions of a code on this device; null when the code needs none on Android. */
    @JvmStatic
    fun candidates(permission: Int): List<String>? {
        val sdk = Build.VERSION.SDK_INT
        return when (permission) {
            0, 37 -> listOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
            36 -> listOf("android.permission.WRITE_CALENDAR")
            1 -> listOf("android.permission.CAMERA")
            2 -> listOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS")
            3, 5 -> listOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            4 -> listOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION") +
                (if (sdk >= 29) listOf("android.permission.ACCESS_BACKGROUND_LOCATION") else emptyList())
            7, 14 -> listOf("android.permission.RECORD_AUDIO")
            8 -> listOf(
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS", "android.permission.CALL_PHONE",
                "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "android.permission.ADD_VOICEMAIL",
                "android.permission.USE_SIP", "android.permission.ANSWER_PHONE_CALLS"
            )
            9 -> listOf(if (sdk >= 33) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE")
            12 -> listOf("android.permission.BODY_SENSORS")
            35 -> if (sdk >= 33) listOf("android.permission.BODY_SENSORS_BACKGROUND") else null
            13 -> listOf(
                "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
                "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"
            )
            15 -> listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            16 -> listOf("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
            17 -> if (sdk >= 33) listOf("android.permission.POST_NOTIFICATIONS") else null
            18 -> if (sdk >= 29) listOf("android.permission.ACCESS_MEDIA_LOCATION") else null
            19 -> if (sdk >= 29) listOf("android.permission.ACTIVITY_RECOGNITION") else null
            21 -> listOf("android.permission.BLUETOOTH")
            22 -> if (sdk >= 30) listOf("android.permission.MANAGE_EXTERNAL_STORAGE") else null
            23 -> listOf("android.permission.SYSTEM_ALERT_WINDOW")
            24 -> if (sdk >= 26) listOf("android.permission.REQUEST_INSTALL_PACKAGES") else null
            27 -> listOf("android.permission.ACCESS_NOTIFICATION_POLICY")
            28 -> if (sdk >= 31) listOf("android.permission.BLUETOOTH_SCAN") else null
            29 -> if (sdk >= 31) listOf("android.permission.BLUETOOTH_ADVERTISE") else null
            30 -> if (sdk >= 31) listOf("android.permission.BLUETOOTH_CONNECT") else null
            31 -> if (sdk >= 33) listOf("android.permission.NEARBY_WIFI_DEVICES") else null
            32 -> if (sdk >= 33) listOf("android.permission.READ_MEDIA_VIDEO") else null
            33 -> if (sdk >= 33) listOf("android.permission.READ_MEDIA_AUDIO") else null
            34 -> if (sdk >= 31) listOf("android.permission.SCHEDULE_EXACT_ALARM") else null
            else -> null
        }
    }

    /**
     * The permissions of a code that the manifest declares: null when the code needs none on Android, empty
     * when the manifest declares none of them.
     */
    @JvmStatic
    fun namesFor(permission: Int, context: Context?): List<String>? {
        val candidates = candidates(permission) ?: return null
        if (context == null) return emptyList()
        val declared = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        return candidates.filterTo(ArrayList()) { it in declared }
    }

    /** The codes whose permissions include a permission name. */
    @JvmStatic
    fun codesOf(name: String): List<Int> = (0..39).filter { candidates(it)?.contains(name) == true }
}
