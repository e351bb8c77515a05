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

    // As a side sheet's settling step (app.dispatch4.DispatchRunnable kind 16): the sheet, its view, the state it
    // settles to and whether a step is posted.
    var sheet: Any? = null
    var view: android.view.View? = null
    var settleState = 0
    var scheduled = false

    /** Posts the next settling step towards [state]. */
    fun settle(state: Int) {
        settleState = state
        val view = view ?: return
        if (!scheduled) {
            scheduled = true
            view.postOnAnimation(app.dispatch4.DispatchRunnable(this, 16))
        }
    }
}
