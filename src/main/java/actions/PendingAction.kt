package actions

/** An action kept until it is performed. */
fun interface PendingAction {
    fun perform()
}
