package constraints

import workdb.ServiceBundle
import workdb.WorkRecord

/** Tells whether a record's constraints hold, by the trackers of [trackers]. */
class ConstraintChecker(private val trackers: ServiceBundle) {
    /** Whether each constraint of [record] holds now; one without a tracker holds. */
    fun allMet(record: WorkRecord): Boolean = record.constraints.all { trackers.trackers[it]?.invoke() ?: true }
}
