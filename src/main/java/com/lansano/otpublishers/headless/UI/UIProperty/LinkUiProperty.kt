package com.lansano.otpublishers.headless.UI.UIProperty

/** How the app wants the consent screens' links drawn. */
class LinkUiProperty {
    var underlineLink: Boolean = true

    /** The links' colour (the mobile banner's, BannerCallback kind 14); else each link's own. */
    var c: String? = null
}
