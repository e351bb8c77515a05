package androidx.lifecycle

/**
 * The lifecycle of the whole process ([i]): a counts the started activities, b the resumed ones; c and d tell whether
 * ON_PAUSE and ON_STOP were sent for the last activity to go; f is its registry.
 */
class K_2 private constructor() : LifecycleOwner {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val f = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = f

    companion object {
        @JvmField
        val i = K_2()
    }
}
