package bridge

import android.os.Handler

/** Posts a task to a handler's thread. */
object HandlerUtil {
    @JvmStatic
    fun post(handler: Handler, task: Runnable) {
        handler.post(task)
    }
}
