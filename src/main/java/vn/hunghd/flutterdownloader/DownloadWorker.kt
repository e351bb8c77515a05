package vn.hunghd.flutterdownloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.camera.core.impl.G_2
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.plugins.MultiHandler
import downloader.DownloadDatabase
import downloader.TaskStatus
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Downloads one task of the downloader: the file at "url" into "saved_dir", recording its status and
 * progress in the task table and sending each update to Dart's callback dispatcher, which runs in a
 * background Flutter engine shared by all workers (G_2 kinds 21 and 22).
 */
class DownloadWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters),
    MethodChannel.MethodCallHandler {
    /** The background channel of this worker (set by G_2 kind 21). */
    @JvmField
    var d: MethodChannel? = null
    private val main = Handler(Looper.getMainLooper())
    private val taskDao = MultiHandler(DownloadDatabase.get(context))

    init {
        main.post(G_2(21, this, context))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "didInitializeDispatcher") result.success(null) else result.notImplemented()
    }

    /** Logs a failure of the background engine. */
    fun n(message: String) {
        Log.e(TAG, message)
    }

    override fun doWork(): Result {
        val taskId = id.toString()
        val url = inputData.getString("url") ?: return Result.failure()
        val savedDir = inputData.getString("saved_dir") ?: applicationContext.filesDir.path
        val fileName = inputData.getString("file_name") ?: url.substringAfterLast('/').substringBefore('?').ifEmpty { "download" }
        val step = inputData.getInt("step", 10).coerceAtLeast(1)
        update(taskId, TaskStatus.RUNNING, 0)
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            inputData.getString("headers")?.takeIf { it.isNotEmpty() }?.let { headers ->
                val json = JSONObject(headers)
                for (name in json.keys()) connection.setRequestProperty(name, json.getString(name))
            }
            connection.connectTimeout = inputData.getInt("timeout", 15000)
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
            val mimeType = connection.contentType?.substringBefore(';')
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', ""))
            taskDao.updateFileInfo(taskId, fileName, mimeType)
            val length = connection.contentLengthLong
            val file = File(savedDir, fileName)
            file.parentFile?.mkdirs()
            var reported = 0
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var total = 0L
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        total += count
                        val progress = if (length > 0) (total * 100 / length).toInt() else 0
                        if (progress - reported >= step && progress < 100) {
                            reported = progress
                            update(taskId, TaskStatus.RUNNING, progress)
                        }
                    }
                }
            }
            update(taskId, TaskStatus.COMPLETE, 100)
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "download of $url failed", e)
            update(taskId, TaskStatus.FAILED, 0)
            Result.failure()
        }
    }

    /** Records a task's status and progress, and sends them to Dart's callback. */
    private fun update(taskId: String, status: TaskStatus, progress: Int) {
        taskDao.updateStatus(taskId, status, progress)
        val args = arrayListOf<Any?>(inputData.getLong("callback_handle", 0), taskId, status.ordinal, progress)
        main.post(G_2(22, this, args))
    }

    companion object {
        private const val TAG = "DownloadWorker"

        /** Guards the shared background engine [o0]. */
        @JvmField
        val m0 = Any()

        @JvmField
        var o0: FlutterEngine? = null
    }
}
