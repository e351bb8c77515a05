package app.result

/** Gets an activity's result. */
interface ResultHandler {
    fun onResult(result: Any?)
}
