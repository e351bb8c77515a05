package app.logging

import java.io.File

/** Writes the SDK's log lines to a file in the given folder, for the developer settings' log view. */
class ProcessingOptions(directory: String) {
    val file = File(directory, "cs/sdk.log")

    @Synchronized
    fun write(priority: Int, tag: String, message: String) {
        file.parentFile?.mkdirs()
        file.appendText("${System.currentTimeMillis()} $priority/$tag: $message\n")
    }
}
