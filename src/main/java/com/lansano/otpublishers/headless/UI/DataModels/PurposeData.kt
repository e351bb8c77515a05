package com.lansano.otpublishers.headless.UI.DataModels

/** A universal-consent purpose and its custom preferences. */
class PurposeData {
    var id: String? = null
    var label: String? = null
    var description: String? = null
    var consentStatus: String? = null
    var optInStatus: String? = null
    var version: String? = null
    var consentLifeSpan: String? = null
    var customPreferences: List<CustomPreference> = ArrayList()

    override fun toString() = "PurposeData(id=$id, label=$label, consentStatus=$consentStatus)"
}
