package app.channel

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import it.dorrelix.betting.MainActivity

/**
 * Handles the app's main channel "it.app.betting.mainChannel": answers the fraud blackbox that
 * [MainActivity] computed, and not implemented for any other method.
 */
class ChannelHandler(private val activity: MainActivity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getBlackbox" -> result.success(activity.blackbox)
            else -> result.notImplemented()
        }
    }
}
