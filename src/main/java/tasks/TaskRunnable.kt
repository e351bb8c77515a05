package tasks

import android.graphics.Typeface
import typeface.FontCallback

/** Kind 13 hands a retrieved typeface to its font callback. */
class TaskRunnable(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        (target as FontCallback).onRetrieved(value as Typeface?)
    }
}
