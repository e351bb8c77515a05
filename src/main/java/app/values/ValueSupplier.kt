package app.values

/** Makes a fresh value. */
fun interface ValueSupplier {
    fun create(): Any?
}
