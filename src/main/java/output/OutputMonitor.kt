package output

/** Counts the time an output ran; host.target is its OutputRenderer. */
class OutputMonitor(@JvmField val host: Host) {
    /** Holds the renderer. */
    class Host(@JvmField val target: Any)

    @JvmField
    var accumulatedTime = 0L
}
