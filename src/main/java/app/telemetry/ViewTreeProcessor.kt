package app.telemetry

import android.view.ViewGroup

/** Makes a snapshot of the view tree under [root]. */
fun interface ViewTreeProcessor {
    suspend fun process(root: ViewGroup?): ScrollSnapshot?
}
