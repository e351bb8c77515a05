package app.replay

/**
 * One key event waiting for its handlers' answers: how many have yet to answer, whether one handled it, and the
 * dispatcher that redispatches it when none did.
 */
class SideSheetSettle {
    var event: Any? = null
    var pendingCount = 0
    var handled = false
    var dispatcher: Any? = null
}
