package app.telemetry

/** Is handed each new state of a dialog (BannerCallback kind 6). */
fun interface DialogStateHandler {
    fun handle(state: DialogState)
}
