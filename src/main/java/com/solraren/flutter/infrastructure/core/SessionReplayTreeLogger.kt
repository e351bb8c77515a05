package com.solraren.flutter.infrastructure.core

import android.content.Context
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Helper class to save session replay frames (events proto data and screenshot) for debugging purposes.
 * Saving is done on the given executor, by default a single thread executor.
 * Files are written to the "flutter_frames" folder inside the app's external Documents directory,
 * named with the frame index.
 */
class SessionReplayTreeLogger(
    private val baseDirectory: File,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(),
) {
    /**
     * Frame counter. Both save and clear use it only on the executor, so numbering follows the
     * order of tasks.
     */
    private val index = AtomicInteger(0)

    companion object {
        private const val TAG = "FlutterSRTreeLogger"
        private const val OUTPUT_DIR = "flutter_frames"

        fun create(context: Context): SessionReplayTreeLogger {
            // When external storage is unavailable the parent directory is null, and File then
            // treats OUTPUT_DIR as a relative path.
            val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), OUTPUT_DIR)
            return SessionReplayTreeLogger(dir)
        }
    }

    init {
        // Ensure the base output directory exists at the start of the logging session.
        if (!baseDirectory.exists()) {
            baseDirectory.mkdirs()
        }
    }

    fun save(
        eventsProtoData: ByteArray,
        screenshotByteArray: ByteArray,
    ) {
        // The arrays are captured, not copied, so changes made to them before this task runs end
        // up in the files.
        executor.execute {
            val frameNum = index.getAndIncrement()
            Log.i(TAG, "Saving frame $frameNum to: ${baseDirectory.absolutePath}")

            saveFile(eventsProtoData, "frame_$frameNum.proto")
            saveFile(screenshotByteArray, "frame_$frameNum.png")
        }
    }

    private fun saveFile(
        bytes: ByteArray,
        fileName: String,
    ) {
        // The directory is checked again on each write in case it was removed after init.
        if (!baseDirectory.exists()) baseDirectory.mkdirs()
        val file = File(baseDirectory, fileName)
        // Failures are logged and swallowed, so the .png is still attempted when the .proto write
        // fails.
        try {
            file.writeBytes(bytes)
            Log.d(TAG, "Saved ${file.absolutePath}")
        } catch (e: IOException) {
            Log.e(TAG, "Error saving'$fileName'", e)
        }
    }

    fun clear() {
        executor.execute {
            // Runs after any saves already queued, so those frames are written first and then
            // deleted.
            index.set(0)

            if (baseDirectory.exists()) {
                // listFiles returns null on an I/O error, and then nothing is deleted. The folder
                // itself is kept.
                baseDirectory.listFiles()?.forEach { file ->
                    file.deleteRecursively()
                }
                Log.i(TAG, "Cleared frame files.")
            }
        }
    }
}
