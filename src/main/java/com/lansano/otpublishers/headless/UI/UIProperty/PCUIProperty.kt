package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider
import app.telemetry.ColorProperty
import di.Dependencies
import links.PolicyLinkProperty

/** Everything the preference center shows, as CyvoTraPropertyMapper reads it from the PC data. */
class PCUIProperty {
    var backgroundColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var showLineBreak: String? = null
    var lineBreakColor: String? = null
    var consentText: String? = null
    var sdkLevelOptOutShow: String? = null
    var useRTL: Boolean = false
    var regionAriaLabel: String? = null
    var headerTitle: ColorProperty = ColorProperty()
    var summaryTitle: ColorProperty = ColorProperty()
    var summaryDescription: ColorProperty = ColorProperty()
    var itemTitle: ColorProperty = ColorProperty()
    var itemTitleColor: String? = null
    var alwaysActiveLabel: ColorProperty = ColorProperty()
    var manageServicesLabel: ColorProperty = ColorProperty()
    var vendorListLink: PolicyLinkProperty = PolicyLinkProperty()
    var sdkListLink: PolicyLinkProperty = PolicyLinkProperty()
    var policyLink: PolicyLinkProperty = PolicyLinkProperty()
    var showOTLogo: Boolean = false
    var logo: TextStyle = TextStyle(2)
    var showDsIdDetails: String? = null
    var dsIdTitle: ColorProperty = ColorProperty()
    var dsIdValue: ColorProperty = ColorProperty()
    var dsIdDescription: ColorProperty = ColorProperty()
    var timestampTitle: ColorProperty = ColorProperty()
    var timestampValue: ColorProperty = ColorProperty()
    var notYetConsented: ColorProperty = ColorProperty()
    var showDividerBar: Boolean = false
    var copyButton: DescriptionProvider = DescriptionProvider()
    var acceptAllButton: ButtonProperty = ButtonProperty()
    var rejectAllButton: ButtonProperty = ButtonProperty()
    var savePreferencesButton: ButtonProperty = ButtonProperty()
    var closeButton: CloseButtonProperty = CloseButtonProperty()
    var backButton: DescriptionProvider = DescriptionProvider()
    var layout: String? = null
    var filterClearText: String? = null
    var menu: Dependencies = Dependencies(10)
    var iabVendorsLabel: String? = null
    var googleVendorsLabel: String? = null
    var clearButtonAnnouncement: String? = null
    var alphabeticFilterAriaLabel: String? = null
    var copyConfirmationAriaLabel: String? = null
    var openNewViewAriaLabel: String? = null
    var pcLinkScreenReaderAriaLabel: String? = null
    var linkRoleLabel: String? = null
    var qrCodeAriaLabel: String? = null
    var headingAriaLabel: String? = null
    var filterAriaLabel: String? = null
    var selectedAriaLabel: String? = null
}
