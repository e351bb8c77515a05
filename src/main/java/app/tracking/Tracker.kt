package app.tracking

/** Is told the events of a control (ClickDispatcher kinds 1 and 2 tell it 3 on each click). */
fun interface Tracker {
    fun track(event: Int)
}
