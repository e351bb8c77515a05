package com.lansano.otpublishers.headless.UI.UIProperty

/** The search bar of the vendor and SDK lists. */
class SearchBarProperty {
    var textColor: String? = null
    var textColorMode: String? = null
    var dark: String? = null
    var focusTextColor: String? = null
    var background: String? = null
    var placeholder: String? = null
    var noResultsText: String? = null
}
