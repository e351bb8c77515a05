package com.lansano.otpublishers.headless.UI.adapter

/** Told when a child list changed consent, so that the preference center recounts its groups. */
interface AdapterRefreshListener {
    fun refreshGroupCount()
}
