package androidx.fragment.app

/** The end of a fragment animation: c.a is the operation that is told, by c(effect), that this effect ended. */
class e(@JvmField val c: Info) {
    /** The animation's info: its operation. */
    class Info(@JvmField val a: Operation)

    /** An operation on a fragment, completed when each of its effects has ended. */
    interface Operation {
        fun c(effect: e)
    }
}
