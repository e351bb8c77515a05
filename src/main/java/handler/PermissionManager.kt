package handler

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.PluginRegistry
import lookup.PermissionLookup
import permissions.PermissionRequest

/**
 * The permission state of the app for the permissions channel: the status of a permission code (0 denied,
 * 1 granted, 2 restricted, 4 permanently denied), and the request in progress, answered when the last of its
 * system dialogs and settings screens has returned.
 */
class PermissionManager(private val context: Context) :
    PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    @JvmField
    var activity: Activity? = null
    @JvmField
    var pendingRequest: PermissionRequest? = null
    @JvmField
    var results: HashMap<Int, Int> = HashMap()
    @JvmField
    var pendingCount = 0
    /** The permissions asked for before: denied again without a rationale, they are denied for good. */
    private val asked = HashSet<String>()
    private val settingsRequests = HashMap<Int, Int>()

    fun checkPermissionStatus(permission: Int): Int {
        val sdk = Build.VERSION.SDK_INT
        when (permission) {
            16 -> return granted(context.getSystemService(PowerManager::class.java)!!.isIgnoringBatteryOptimizations(context.packageName))
            22 -> return if (sdk < 30) 2 else granted(Environment.isExternalStorageManager())
            23 -> return granted(Settings.canDrawOverlays(context))
            24 -> return if (sdk < 26) 1 else granted(context.packageManager.canRequestPackageInstalls())
            27 -> return granted(context.getSystemService(NotificationManager::class.java)!!.isNotificationPolicyAccessGranted)
            34 -> return if (sdk < 31) 1 else granted(context.getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms())
        }
        val names = PermissionLookup.namesFor(permission, context)
        if (names == null) {
            return if (permission == 17) granted(NotificationManagerCompat.from(context).areNotificationsEnabled()) else 1
        }
        if (names.isEmpty()) return 0
        val denied = names.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        return when {
            denied.isEmpty() -> 1
            denied.any { isDeniedForGood(it) } -> 4
            else -> 0
        }
    }

    private fun granted(value: Boolean) = if (value) 1 else 0

    private fun isDeniedForGood(name: String): Boolean {
        val current = activity ?: return false
        return name in asked && !ActivityCompat.shouldShowRequestPermissionRationale(current, name)
    }

    /** Whether the manifest declares both calendar permissions. */
    fun canRequestCalendar(): Boolean = PermissionLookup.namesFor(37, context)?.size == 2

    /** Opens a settings screen where the user grants a special permission; its result ends the request. */
    fun launchSettingsRequest(requestCode: Int, action: String) {
        val current = activity ?: return
        val intent = Intent(action)
        if (action != "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS") {
            intent.data = Uri.parse("package:" + context.packageName)
        }
        settingsRequests[requestCode] = SETTINGS_CODES.getValue(requestCode)
        pendingCount++
        current.startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val permission = settingsRequests.remove(requestCode) ?: return false
        results[permission] = checkPermissionStatus(permission)
        pendingCount--
        answerWhenDone()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode != 24) return false
        if (pendingRequest == null) return false
        for ((i, name) in permissions.withIndex()) {
            asked += name
            val status = if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) 1
            else if (isDeniedForGood(name)) 4 else 0
            for (code in PermissionLookup.codesOf(name)) {
                // a code with several permissions is granted only when all of them are
                val known = results[code]
                results[code] = when {
                    known == null || known == 1 -> status
                    status == 4 -> 4
                    else -> known
                }
            }
        }
        pendingCount -= permissions.size
        answerWhenDone()
        return true
    }

    private fun answerWhenDone() {
        val pending = pendingRequest ?: return
        if (pendingCount <= 0) {
            pendingCount = 0
            pendingRequest = null
            pending.result.success(results)
        }
    }

    companion object {
        /** The permission code of each settings screen's request code. */
        private val SETTINGS_CODES = mapOf(209 to 16, 210 to 22, 211 to 23, 212 to 24, 213 to 27, 214 to 34)
    }
}
