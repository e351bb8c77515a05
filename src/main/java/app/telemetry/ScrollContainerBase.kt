package app.telemetry

import android.view.View

/** A scroll container that a long capture pages through, in one of its forms. */
sealed class ScrollContainerBase {
    abstract val scrollContainer: View
}
