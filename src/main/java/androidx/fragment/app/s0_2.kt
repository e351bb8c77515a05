package androidx.fragment.app

/** The fragment transition implementation in use: a, null when the platform's is. */
object s0_2 {
    @JvmField
    var a: Any? = null
}
