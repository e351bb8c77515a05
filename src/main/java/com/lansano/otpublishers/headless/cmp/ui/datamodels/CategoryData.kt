package com.lansano.otpublishers.headless.cmp.ui.datamodels

/** One purpose group of the preference center, as the PC groups data holds it. */
class CategoryData {
    var groupId: String? = null
    var groupName: String? = null
    var groupDescription: String? = null
    var descriptionLegal: String? = null
    var consentStatus: Int = -1
    var legIntStatus: Int = -1
    var consentToggleStatus: Int = 0
    var position: String? = null
    var descriptionDetails: String? = null
    var generalVendorListText: String? = null
}
