package player

/** A player event to hand to the player's event handler. */
class PlayerEvent(@JvmField val kind: Int, @JvmField val value: Any?) : Runnable {
    @JvmField
    var delivered = false

    override fun run() {
        delivered = true
    }
}
