package async

import java.util.concurrent.Executor

/** A result that is not there yet: each listener runs on its executor once it is. */
interface PendingResult {
    fun addListener(listener: Runnable, executor: Executor)
}
