package callback

/** Hears a failure by code and message. */
fun interface ErrorListener {
    fun onError(code: String?, message: String?)
}
