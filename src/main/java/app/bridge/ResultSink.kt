package app.bridge

/** Where a task's outcome goes: its result, or its failure. */
interface ResultSink {
    fun success(result: Any?)

    fun error(error: Exception?)
}
