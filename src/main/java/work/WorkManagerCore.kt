package work

import android.content.Context
import coroutines.TaskDispatcher
import java.util.concurrent.Executors
import workdb.ServiceBundle
import workdb.WorkRecordDao

/** The work manager of the process: its database, constraint trackers and task executor. */
class WorkManagerCore private constructor(context: Context) {
    /** The stored work. */
    class Database {
        private val dao = WorkRecordDao()

        fun workRecordDao(): WorkRecordDao = dao
    }

    @JvmField
    val database = Database()

    @JvmField
    val trackers = ServiceBundle(emptyMap(), null)

    @JvmField
    val workTaskExecutor = ServiceBundle(emptyMap(), TaskDispatcher(Executors.newSingleThreadExecutor()))

    companion object {
        @Volatile
        private var instance: WorkManagerCore? = null

        @JvmStatic
        fun from(context: Context): WorkManagerCore =
            instance ?: synchronized(this) { instance ?: WorkManagerCore(context.applicationContext).also { instance = it } }
    }
}
