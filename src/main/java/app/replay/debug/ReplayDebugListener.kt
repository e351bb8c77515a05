package app.replay.debug

/** A listener of the replay's debug section, registered while the section's switch is on. */
interface ReplayDebugListener

/** The replay's debug section: whether it shows, and its listeners (guarded by this object). */
class ReplayDebugState {
    @Volatile
    var enabled = false
    val listeners = ArrayList<ReplayDebugListener>()
}
