package app.channel

import android.os.Handler
import android.os.HandlerThread
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The secure storage plugin: each call of its channel runs on the plugin's own thread as a
 * [BackgroundTask] (kind 0), which answers through a [ChannelResult] on the main thread.
 */
class StorageCallHandler : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var securePreferences: SecurePreferences
    private var channel: MethodChannel? = null
    private var worker: HandlerThread? = null
    private var workerHandler: Handler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        securePreferences = SecurePreferences(binding.applicationContext)
        worker = HandlerThread("fluttersecurestorage").also {
            it.start()
            workerHandler = Handler(it.looper)
        }
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        worker?.quitSafely()
        worker = null
        workerHandler = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        workerHandler!!.post(BackgroundTask(this, call, ChannelResult(result), 0))
    }

    companion object {
        const val CHANNEL = "plugins.it_nomads.com/flutter_secure_storage"

        /** The stored key of the call's "key" argument: the store's key prefix, "_", the key. */
        @JvmStatic
        fun resolveKey(handler: StorageCallHandler, call: MethodCall): String =
            handler.securePreferences.keyPrefix + "_" + call.argument<String>("key")
    }
}
