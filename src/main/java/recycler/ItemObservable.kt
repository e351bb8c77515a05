package recycler

/** Told of inserted and removed item ranges. */
interface ItemObservable {
    fun notifyRangeInserted(position: Int, count: Int)

    fun notifyRangeRemoved(position: Int, count: Int)
}
