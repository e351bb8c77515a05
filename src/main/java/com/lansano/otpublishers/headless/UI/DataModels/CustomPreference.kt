package com.lansano.otpublishers.headless.UI.DataModels

/** A custom preference of a purpose: shown as CHECKBOXES or BUTTONS, with its options. */
class CustomPreference {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var displayAs: String? = null
    var options: List<ConsentOption> = ArrayList()
}
