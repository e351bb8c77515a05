package permissions

import io.flutter.plugin.common.MethodChannel

/** A permission request in progress: the Dart call's result that gets the statuses by permission code. */
class PermissionRequest(@JvmField val result: MethodChannel.Result, @JvmField val kind: Int)
