package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/** A running watch, stopped by [cancel]. */
class WorkJob(private val job: Job) {
    fun cancel(cause: CancellationException?) = job.cancel(cause)
}
