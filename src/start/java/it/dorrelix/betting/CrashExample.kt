package it.dorrelix.betting

import java.io.File
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/**
 * `example crash {"message"}`: the host's part in a crash. A thread of the app dies with an uncaught exception
 * (an IllegalStateException with the message), which reaches the default handler, the SDK's crash reporter once
 * the project's configuration enabled it; then the replay batch stored with the crash event is printed.
 */
object CrashExample {
    fun run(args: JSONObject) {
        val folder = File(RuntimeEnvironment.getApplication().filesDir, "session_replay")
        val before = folder.listFiles()?.toSet().orEmpty()
        println("  crash reporter attached: ${app.telemetry.CrashReporter.attached}")
        val message = args.optString("message", "crash")
        val thread = Thread({ throw IllegalStateException(message) }, "worker")
        thread.start()
        thread.join()
        println("  thread ${thread.name} died: IllegalStateException \"$message\"")
        val stored = folder.listFiles()?.filter { it !in before }?.sortedBy { it.name }.orEmpty()
        if (stored.isEmpty()) println("  no replay batch stored") else stored.forEach { Start.printReplayBatch(it) }
    }
}
