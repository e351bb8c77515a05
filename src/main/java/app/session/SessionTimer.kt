package app.session

/** A session's activity clock: [refresh] marks it active now. */
class SessionTimer {
    @JvmField
    var lastActive = 0L

    fun refresh() {
        lastActive = System.currentTimeMillis()
    }
}
