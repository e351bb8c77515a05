package app.work

import androidx.work.impl.WorkDatabase
import app.workspec.WorkSpecQueries

/** The work database as the work-info query reads it. */
class WorkManagerHolder(database: WorkDatabase) {
    @JvmField
    val workDatabase = Database(database)

    class Database(private val database: WorkDatabase) {
        fun workSpecDao() = WorkSpecQueries(database)
    }
}
