package sync

/** Something that fires once asked to. */
fun interface Trigger {
    fun fire()
}
