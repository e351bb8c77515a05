package base

/** A value made on the first [initialize] by [factory], then kept. */
class LazyRef(private val factory: () -> Any?) {
    @Volatile
    var value: Any? = null
        private set

    @Volatile
    private var made = false

    fun initialize() {
        if (made) return
        synchronized(this) {
            if (!made) {
                value = factory()
                made = true
            }
        }
    }
}
