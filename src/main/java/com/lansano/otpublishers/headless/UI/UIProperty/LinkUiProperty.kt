package com.lansano.otpublishers.headless.UI.UIProperty

/** How the app wants the consent screens' links drawn. */
class LinkUiProperty {
    var underlineLink: Boolean = true
}
