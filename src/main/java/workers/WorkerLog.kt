package workers

import androidx.work.Logger

/** The log tag of delegating workers. */
object WorkerLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
