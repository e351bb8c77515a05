package app.telemetry

import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle

/** A text element of the consent UI: its text, colour, style, alignment and whether it shows. */
class ColorProperty {
    var text: String? = null
    var color: String? = null
    var textColor: String? = null
    var textStyle: TextStyle = TextStyle(1)
    var textAlignment: String? = null
    /** "true" or "false" as the data gives it. */
    var visible: String? = null
    var show: String? = null
    /** A View visibility: 0 shown, 8 gone. */
    var visibility: Int = 0

    override fun toString() = "ColorProperty(text=$text, color=$color, visible=$visible, visibility=$visibility)"
}
