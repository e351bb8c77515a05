package app.plugins

import android.content.ContentValues
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import downloader.DownloadDatabase
import downloader.TaskStatus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import vn.hunghd.flutterdownloader.DownloadWorker

/**
 * The downloader plugin: "initialize" keeps the handle of Dart's callback dispatcher (which the workers' background
 * engine runs), "registerCallback" the handle of the task callback, and "enqueue" records a task in the task
 * table and hands it to a [DownloadWorker], answering the task's id.
 */
class FlutterDownloaderPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        when (call.method) {
            "initialize" -> {
                val arguments = call.arguments<List<*>>()!!
                preferences.edit().putLong("callback_dispatcher_handle_key", (arguments[0] as Number).toLong()).apply()
                result.success(null)
            }
            "registerCallback" -> {
                val arguments = call.arguments<List<*>>()!!
                preferences.edit()
                    .putLong("callback_handle", (arguments[0] as Number).toLong())
                    .putInt("step", (arguments.getOrNull(1) as Number?)?.toInt() ?: 10)
                    .apply()
                result.success(null)
            }
            "enqueue" -> result.success(enqueue(call, preferences.getLong("callback_handle", 0), preferences.getInt("step", 10)))
            else -> result.notImplemented()
        }
    }

    private fun enqueue(call: MethodCall, callbackHandle: Long, step: Int): String {
        val url = call.argument<String>("url")!!
        val savedDir = call.argument<String>("saved_dir")!!
        val fileName = call.argument<String>("file_name")
        val headers = call.argument<String>("headers") ?: ""
        val showNotification = call.argument<Boolean>("show_notification") ?: false
        val openFromNotification = call.argument<Boolean>("open_file_from_notification") ?: false
        val publicStorage = call.argument<Boolean>("save_in_public_storage") ?: false
        val allowCellular = call.argument<Boolean>("allow_cellular") ?: true
        val input = Data.Builder()
            .putString("url", url).putString("saved_dir", savedDir).putString("file_name", fileName)
            .putString("headers", headers).putLong("callback_handle", callbackHandle).putInt("step", step)
            .putInt("timeout", (call.argument<Number>("timeout") ?: 15000).toInt())
            .build()
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(if (allowCellular) NetworkType.CONNECTED else NetworkType.UNMETERED).build())
            .setInputData(input)
            .addTag(TAG)
            .build()
        val taskId = request.id.toString()
        val values = ContentValues().apply {
            put("task_id", taskId)
            put("url", url)
            put("status", TaskStatus.ENQUEUED.ordinal)
            put("progress", 0)
            put("file_name", fileName)
            put("saved_dir", savedDir)
            put("headers", headers)
            put("show_notification", if (showNotification) 1 else 0)
            put("open_file_from_notification", if (openFromNotification) 1 else 0)
            put("save_in_public_storage", if (publicStorage) 1 else 0)
            put("allow_cellular", if (allowCellular) 1 else 0)
            put("time_created", System.currentTimeMillis())
        }
        DownloadDatabase.get(context).writableDatabase.insert("task", null, values)
        WorkManager.getInstance(context).enqueue(request)
        return taskId
    }

    companion object {
        const val CHANNEL = "vn.hunghd/downloader"
        const val PREFERENCES = "vn.hunghd.downloader.pref"
        private const val TAG = "flutter_download_task"
    }
}
