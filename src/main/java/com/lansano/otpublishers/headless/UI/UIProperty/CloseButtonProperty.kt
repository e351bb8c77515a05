package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider

/** The close control: a text button or an icon. */
class CloseButtonProperty {
    var show: String? = null
    var showAsLink: Boolean = false
    var imageColor: String? = null
    var textButton: ButtonProperty = ButtonProperty()
    var icon: DescriptionProvider = DescriptionProvider()
    var visibility: Int = 0

    // The short names the mobile banner's binding (BannerCallback kind 14) reads.
    /** The text colour of the close text. */
    val a: String? get() = textButton.textColor
    /** The close icon's spoken label. */
    val b: String? get() = icon.voiceOverText
    /** "true" when the close is a text (a button or a link) rather than the icon. */
    val c: String get() = (!textButton.text.isNullOrEmpty()).toString()
    val d: String? get() = show
    val e: String? get() = imageColor
    val h: DescriptionProvider get() = icon
    val i: ButtonProperty get() = textButton
}
