package com.lansano.otpublishers.headless.UI.UIProperty

/** A button of the consent UI: text, colours, border, focus colours, position and visibility. */
class ButtonProperty {
    var text: String? = null
    var color: String? = null
    var textColor: String? = null
    var borderColor: String? = null
    var borderRadius: String? = null
    var focusColor: String? = null
    var focusTextColor: String? = null
    var focusBorderColor: String? = null
    var textStyle: TextStyle = TextStyle(1)
    /** A typeface the TV screens draw the button's text in; their filter buttons then follow it. */
    var fontName: String? = null
    var show: String? = null
    var showAsLink: String = "false"
    var position: Int = 0
    var visibility: Int = 0

    // The short names the mobile banner's binding (BannerCallback kind 14) reads.
    val b: String? get() = color
    val c: String? get() = textColor
    val d: String? get() = borderColor
    val g: String? get() = text
    /** "true" for a button, "false" for a link. */
    val h: String? get() = show

    override fun toString() = "ButtonProperty(text=$text, color=$color, textColor=$textColor, visibility=$visibility)"
}
