package workdb

/** The stored work, by id. */
class WorkRecordDao {
    private val records = HashMap<String, WorkRecord>()

    fun insert(record: WorkRecord) {
        synchronized(records) { records[record.id] = record }
    }

    fun find(id: String): WorkRecord? = synchronized(records) { records[id] }
}
