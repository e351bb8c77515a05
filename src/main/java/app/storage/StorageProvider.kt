package app.storage

import android.app.Application
import java.io.File

/** The SDK's folder in the app's files. */
class StorageProvider(private val application: Application) {
    val directory: File get() = File(application.filesDir, "cs")

    fun prepare() {
        directory.mkdirs()
    }
}
