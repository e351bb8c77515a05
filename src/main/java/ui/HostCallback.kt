package ui

/** Hears that its host screen is ready. */
fun interface HostCallback {
    fun onHostReady()
}
