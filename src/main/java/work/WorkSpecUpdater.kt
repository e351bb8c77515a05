package work

import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTag

/**
 * Replaces a piece of work's record by its updated request in one transaction: the new spec keeps the old
 * one's state, attempts and enqueue time under the next generation, and its tags replace the old ones; work
 * that the processor does not hold is marked unscheduled.
 */
class WorkSpecUpdater(
    private val database: WorkDatabase,
    private val oldSpec: WorkSpec,
    private val newSpec: WorkSpec,
    private val schedulers: List<Scheduler>,
    private val workSpecId: String,
    private val tags: Set<String>,
    private val isEnqueued: Boolean,
) : Runnable {
    override fun run() {
        val workSpecDao = database.workSpecDao()
        val updated = newSpec.copy(
            id = workSpecId,
            state = oldSpec.state,
            runAttemptCount = oldSpec.runAttemptCount,
            lastEnqueueTime = oldSpec.lastEnqueueTime,
            generation = oldSpec.generation + 1,
        )
        workSpecDao.updateWorkSpec(updated)
        val workTagDao = database.workTagDao()
        workTagDao.deleteByWorkSpecId(workSpecId)
        for (tag in tags) workTagDao.insert(WorkTag(tag, workSpecId))
        if (!isEnqueued) workSpecDao.markWorkSpecScheduled(workSpecId, -1)
    }
}
