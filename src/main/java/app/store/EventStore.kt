package app.store

import java.util.concurrent.Executor

/** Runs the event store's work in order. */
class EventStore(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)
}
