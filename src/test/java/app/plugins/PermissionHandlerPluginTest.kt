package app.plugins

import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionHandlerPluginTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor

    private fun call(method: String, arguments: Any?): Any? {
        val reply = Start.send(dart, PermissionHandlerPlugin.CHANNEL, method, arguments)!!
        assertNull(reply.error)
        return reply.value
    }

    /** The system's permission dialog: the user answers the pending request. */
    private fun answerDialog(allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (allow) shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) {
            if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    @Test
    fun theChannelAnswersFromThePermissionState() {
        assertEquals(0, call("checkPermissionStatus", 1))
        assertEquals(false, call("shouldShowRequestPermissionRationale", 1))
        assertEquals(1, call("checkServiceStatus", 16))
        assertEquals(2, call("checkServiceStatus", 2))

        assertEquals(true, call("openAppSettings", null))
        val settings = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:it.dorrelix.betting", settings.dataString)

        // the answer comes once the user has answered the system's dialog
        var answer: Any? = null
        val request = StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("requestPermissions", listOf(1, 6)))
        request.flip()
        dart.handleMessageFromDart(PermissionHandlerPlugin.CHANNEL, request) { answer = StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
        assertNull(answer)
        answerDialog(allow = true)
        assertEquals(mapOf(1 to 1, 6 to 1), (answer as Map<*, *>).filterKeys { it == 1 || it == 6 })
        assertEquals(1, call("checkPermissionStatus", 1))
    }

    @Test
    fun statusMapping() {
        val manager = handler.PermissionManager(activity)
        manager.activity = activity
        // no Android permission behind the code: granted; none of its permissions declared: denied
        assertEquals(1, manager.checkPermissionStatus(6))
        assertEquals(0, manager.checkPermissionStatus(7))
        // denied in the dialog without a rationale to show: denied for good
        manager.pendingRequest = permissions.PermissionRequest(object : io.flutter.plugin.common.MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }, 3)
        manager.pendingCount = 2
        manager.onRequestPermissionsResult(
            24, arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        assertEquals(4, manager.results[3])
        assertEquals(4, manager.checkPermissionStatus(5))
        assertNull(manager.pendingRequest)
    }
}
