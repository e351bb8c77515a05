package work

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs its commands one after the other on an executor. */
class SerialRunner(private val executor: Executor) {
    private val commands = ArrayDeque<Runnable>()
    private var running = false

    @Synchronized
    fun submit(command: Runnable) {
        commands.add(command)
        if (!running) next()
    }

    @Synchronized
    fun next() {
        val command = commands.poll()
        running = command != null
        if (command != null) executor.execute(command)
    }
}
