package app.telemetry

import android.view.View

/**
 * No-op callback taking a view and a [FetchSource].
 */
@Suppress("UNCHECKED_CAST")
class NoOpViewCallback private constructor() : (View, FetchSource) -> Unit {
    override fun invoke(p1: View, p2: FetchSource) {}

    companion object {
        /**
         * Shared instance, since the constructor is private; it ignores both arguments.
         */
        val NO_OP = NoOpViewCallback()
    }
}
