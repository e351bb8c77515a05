package app.transport

/** Turns a payload into what a transport sends. */
fun interface PayloadTransformer {
    fun apply(payload: Any?): Any?
}
