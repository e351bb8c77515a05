package app.workspec

import androidx.work.Data
import androidx.work.impl.WorkDatabase

/** Queries of the work database that attach each work's tags and progress to the rows read. */
class WorkSpecQueries(@JvmField val database: WorkDatabase) {
    /** Fills each work id's list with its tags. */
    fun attachPrerequisites(byId: HashMap<String, ArrayList<Any>>) =
        attach(byId, "SELECT tag, work_spec_id FROM worktag WHERE work_spec_id IN") { it.getString(0) }

    /** Fills each work id's list with its progress data. */
    fun attachInputs(byId: HashMap<String, ArrayList<Any>>) =
        attach(byId, "SELECT progress, work_spec_id FROM workprogress WHERE work_spec_id IN") { Data.fromByteArray(it.getBlob(0)) }

    private fun attach(byId: HashMap<String, ArrayList<Any>>, select: String, read: (android.database.Cursor) -> Any) {
        if (byId.isEmpty()) return
        val ids = byId.keys.toTypedArray()
        val sql = select + ids.joinToString(",", "(", ")") { "?" }
        database.query(sql, ids).use { cursor ->
            while (cursor.moveToNext()) byId[cursor.getString(1)]?.add(read(cursor))
        }
    }
}
