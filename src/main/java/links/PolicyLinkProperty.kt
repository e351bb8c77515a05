package links

import app.telemetry.ColorProperty

/** A link of the consent UI: its URL, its text and whether it shows. */
class PolicyLinkProperty {
    var url: String? = null
    var show: String? = null
    var voiceOverText: String? = null
    var visibility: Int = 0
    var linkTextProperty: ColorProperty = ColorProperty()
}
