package scroll

/** Scrolls a view for a capture, and puts it back where it was. */
interface ScrollController {
    suspend fun restoreInitialState()
}

/** A command sent to a scroller. */
interface ScrollCommand
