package listener

/** A subscriber of a posted delivery (DispatchTask kind 2): its item, the codes it got, and its state. */
class Subscriber<T>(@JvmField val item: T) {
    @JvmField
    var cancelled = false
    @JvmField
    var delivered = false
    @JvmField
    val handler = ArrayList<Int>()
}
