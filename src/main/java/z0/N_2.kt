package z0

/** A store's connection, closed when the store's scope ends (BannerCallback's last kind). */
interface V_2 {
    fun close()
}

/** The final state of a store whose scope ended with [error]. */
class Y_2(@JvmField val error: Throwable)

/** A store: [h] holds its state, [j] opens its connection on first use; its scope's end closes both. */
class N_2(@JvmField val j: Lazy<V_2>) {
    @JvmField
    val h = State()

    class State {
        @Volatile
        @JvmField
        var value: Any? = null

        /** Sets the state. */
        fun t(state: Any?) {
            value = state
        }
    }
}
