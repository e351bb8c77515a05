package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider
import app.telemetry.ColorProperty
import links.PolicyLinkProperty

/** The category (group) details screen. */
class CategoryUiProperty {
    var backgroundColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var title: ColorProperty = ColorProperty()
    var headerTitle: ColorProperty = ColorProperty()
    var description: ColorProperty = ColorProperty()
    var alwaysActiveLabel: ColorProperty = ColorProperty()
    var consentTitle: ColorProperty = ColorProperty()
    var legitInterestTitle: ColorProperty = ColorProperty()
    var backButton: DescriptionProvider = DescriptionProvider()
    var sdkListLink: PolicyLinkProperty = PolicyLinkProperty()
    var vendorListLink: PolicyLinkProperty = PolicyLinkProperty()
    var fullLegalLink: PolicyLinkProperty = PolicyLinkProperty()
    var activeText: String? = null
    var inActiveText: String? = null
    var interactionChoiceText: String? = null
    var subCategoryHeaderText: String? = null
}
