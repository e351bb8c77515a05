package app.work

/** Hears that a piece of work completed. */
fun interface ExecutionListener {
    fun onComplete(workInfo: Any?)
}
