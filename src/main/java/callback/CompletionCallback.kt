package callback

/** Called once a pending consent-log job is settled (see ConsentSyncHelper.checkPendingConsentSync). */
fun interface CompletionCallback {
    fun invoke()
}
