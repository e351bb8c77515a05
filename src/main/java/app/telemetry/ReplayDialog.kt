package app.telemetry

/** A dialog of the session replay; [dismiss] closes it. */
fun interface ReplayDialog {
    fun dismiss()
}
