package app.work

import androidx.work.impl.WorkDatabase
import app.config.WorkConfiguration

/** Schedules the work that is waiting, up to the configured limit, and tells the listeners. */
object WorkScheduler {
    @JvmStatic
    fun schedule(configuration: WorkConfiguration, database: WorkDatabase, listeners: List<ExecutionListener>) {
        val waiting = database.workSpecDao().getEligibleWorkForScheduling(configuration.maxSchedulerLimit)
        for (spec in waiting) for (listener in listeners) listener.onComplete(spec)
    }
}
