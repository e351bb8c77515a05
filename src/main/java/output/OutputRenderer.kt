package output

/** Renders an output; a reset is asked of it by resetRequested. */
class OutputRenderer {
    @JvmField
    @Volatile
    var resetRequested = false
}
