package com.lansano.otpublishers.headless.cmp.ui.datamodels

import com.lansano.otpublishers.headless.UI.UIProperty.CategoryUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty

/** The preference center's data: its flags and texts, its UI properties, the open category. */
class PreferenceCenterData(
    val useRTL: Boolean,
    val isIabTemplate: Boolean,
    val consentText: String?,
    val legitInterestText: String?,
    val illustrationsTitleText: String?,
    val allowAllConsentText: String?,
    val sdkLevelOptOutShow: Boolean,
    val sdkListLabel: String?,
    val buttonBorderShow: Boolean,
    val showOTLogo: Boolean,
    var pcUiProperty: PCUIProperty
) {
    var detailsTitleText: String? = null
    var categoryProperty: CategoryUiProperty = CategoryUiProperty()
    var categoryData: CategoryData = CategoryData()
}
