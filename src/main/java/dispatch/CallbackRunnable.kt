package dispatch

import typeface.FontCallback

/** Tells a font callback, on its executor, that the font failed with a reason code. */
class CallbackRunnable(private val callback: FontCallback, private val reason: Int, private val kind: Int) : Runnable {
    override fun run() = callback.onFailed(reason)
}
