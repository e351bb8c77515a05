package source

/** Names a period of media: its uid and the index of its window. */
data class PeriodId(val uid: Any, val windowIndex: Int)
