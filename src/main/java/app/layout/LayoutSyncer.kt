package app.layout

/** Brings a layout up to date (app.dispatch4.DispatchRunnable kind 7 runs it). */
fun interface LayoutSyncer {
    fun sync()
}
