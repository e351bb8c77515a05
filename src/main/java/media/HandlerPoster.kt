package media

import android.os.Handler

/** Posts runnables to [handler]. */
class HandlerPoster(@JvmField val handler: Handler) {
    fun post(task: Runnable): Boolean = handler.post(task)
}
