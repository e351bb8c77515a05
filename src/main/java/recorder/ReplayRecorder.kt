package recorder

import app.replay.ReplayConsumer
import java.util.concurrent.CopyOnWriteArrayList

/** The replay's recorder as its consumers see it: who is given what it records. */
class ReplayRecorder {
    val consumers = CopyOnWriteArrayList<ReplayConsumer>()

    fun register(consumer: ReplayConsumer) {
        consumers.addIfAbsent(consumer)
    }
}
