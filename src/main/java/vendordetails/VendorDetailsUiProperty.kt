package vendordetails

import accessibility.DescriptionProvider
import app.telemetry.ColorProperty
import links.PolicyLinkProperty

/** The vendor details screen; kind 2 is the one CyvoTraPropertyMapper builds. */
class VendorDetailsUiProperty(val kind: Int) {
    var backgroundColor: String? = null
    var toggleActiveColor: String? = null
    var toggleInactiveColor: String? = null
    var toggleThumbColor: String? = null
    var lineBreakColor: String? = null
    var title: ColorProperty = ColorProperty()
    var description: ColorProperty = ColorProperty()
    var detailsDescription: ColorProperty = ColorProperty()
    var consentToggle: ColorProperty = ColorProperty()
    var legitInterestToggle: ColorProperty = ColorProperty()
    var link: PolicyLinkProperty = PolicyLinkProperty()
    var backButton: DescriptionProvider = DescriptionProvider()
}
