package app.plugins

import handler.PermissionManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

/**
 * The permissions plugin: its channel's calls go to [MultiHandler] kind 12, which answers from the app's
 * permission state through [PermissionManager]; the host activity's permission and settings results go to it.
 */
class PermissionHandlerPlugin : FlutterPlugin, ActivityAware {
    private var channel: MethodChannel? = null
    private var manager: PermissionManager? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val permissions = PermissionManager(binding.applicationContext)
        manager = permissions
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler(MultiHandler(binding.applicationContext, null, permissions, null))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        manager = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val permissions = manager ?: return
        permissions.activity = binding.activity
        binding.addActivityResultListener(permissions)
        binding.addRequestPermissionsResultListener(permissions)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        manager?.activity = null
    }

    companion object {
        const val CHANNEL = "flutter.baseflow.com/permissions/methods"
    }
}
