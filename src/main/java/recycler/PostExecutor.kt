package recycler

import android.os.Handler
import java.util.concurrent.Executor

/** Runs tasks on a handler's thread. */
class PostExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
