package com.lansano.otpublishers.headless.UI.UIProperty

import app.telemetry.ColorProperty
import links.PolicyLinkProperty

/** Everything the banner shows, as CyvoTraPropertyMapper reads it from the banner data. */
class BannerUiProperty {
    var backgroundColor: String? = null
    var layout: String? = null
    var layoutHeight: String? = null
    var additionalDescriptionPlacement: String? = null
    var bannerLinkScreenReaderAriaLabel: String? = null
    var openNewViewAriaLabel: String? = null
    var bannerLandingDescription: String? = null
    var linkRoleLabel: String? = null
    var title: ColorProperty = ColorProperty()
    var description: ColorProperty = ColorProperty()
    var dpdTitle: ColorProperty = ColorProperty()
    var dpdDescription: ColorProperty = ColorProperty()
    var additionalDescription: ColorProperty = ColorProperty()
    var acceptAllButton: ButtonProperty = ButtonProperty()
    var rejectAllButton: ButtonProperty = ButtonProperty()
    var showPreferencesButton: ButtonProperty = ButtonProperty()
    var vendorListButton: ButtonProperty = ButtonProperty()
    var closeButton: CloseButtonProperty = CloseButtonProperty()
    var vendorListLink: PolicyLinkProperty = PolicyLinkProperty()
    var policyLink: PolicyLinkProperty = PolicyLinkProperty()
    var logo: TextStyle = TextStyle(2)

    // The short names the mobile banner's binding (BannerCallback kind 14) and ClickDispatcher read.
    val a: String? get() = backgroundColor
    val b: String? get() = layout
    val c: ColorProperty get() = title
    val d_3: ColorProperty get() = dpdTitle
    val e: ColorProperty get() = description
    val f: ColorProperty get() = dpdDescription
    val g: ColorProperty get() = additionalDescription
    val h: CloseButtonProperty get() = closeButton
    val l: PolicyLinkProperty get() = policyLink
    val m: PolicyLinkProperty get() = vendorListLink
    val n: TextStyle get() = logo
    val w: String? get() = bannerLinkScreenReaderAriaLabel
    val x: String? get() = linkRoleLabel
    val z: String? get() = openNewViewAriaLabel
}
