package com.lansano.otpublishers.headless.UI

/** Told what a consent screen did: id 1 closes the screen (the preference centers), 3 renews the vendor list. */
interface OptionSelectionListener {
    fun onNavigationEvent(id: Int)
}
