package transport

import android.util.SparseArray

/** Extracts a transport stream: the section readers by PID, and the program tables still awaited. */
class StreamExtractor(@JvmField val mode: Int) {
    @JvmField
    val readers = SparseArray<SectionReaderHolder>()
    @JvmField
    var pendingTables = 0
}
