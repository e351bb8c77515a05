package app.telemetry

import app.logging.Logger2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import loader.LoadOptions
import org.json.JSONObject
import scroll.ScrollCommand

// The other parts of ResourceSampler's kinds: a scroll capture's recorder, a message hub, a task processor
// and a file load.

/** A scroll capture: its frame and logger. */
class ScrollRecorder(val logger: Logger2 = Logger2("ScrollRecorder")) {
    val frameState = BitmapSink()
}

/** Commands to a scroller, and messages for the handlers that listen. */
class MessageHub {
    val commands = Channel<ScrollCommand>(Channel.UNLIMITED)
    val messages = MutableSharedFlow<JSONObject>(extraBufferCapacity = 64)
}

fun interface MessageHandler {
    fun onMessage(message: JSONObject)
}

/** Hands each message of the hub to its handler. */
class MessageCollector(val handler: MessageHandler, val kind: Int) : FlowCollector<JSONObject> {
    override suspend fun emit(value: JSONObject) = handler.onMessage(value)
}

/** Runs tasks through its processor. */
class TaskDispatcher(val processor: TaskProcessor)

fun interface TaskProcessor {
    suspend fun process(item: TaskItem)
}

interface TaskItem

/** Reads the file at [path] (on the dispatcher it runs on). */
class LoadTask(val path: String, val options: LoadOptions, val previous: Any?, val kind: Int) :
    suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray = File(path).readBytes()
}
