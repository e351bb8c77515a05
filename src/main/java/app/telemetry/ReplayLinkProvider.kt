package app.telemetry

/** Gives the replay link of the current session. */
fun interface ReplayLinkProvider {
    fun currentLink(): String
}
