package app.dispatch

import app.scheduling.EventScheduler

/** Kind 1 records an encoded event of a transport context as scheduled. */
class ScheduleTask(private val scheduler: EventScheduler, private val context: Any?, private val event: Any?, private val kind: Int) : Runnable {
    override fun run() {
        scheduler.scheduled.add(context to event)
    }
}
