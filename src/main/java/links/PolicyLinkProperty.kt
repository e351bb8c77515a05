package links

import app.telemetry.ColorProperty

/** A link of the consent UI: its URL, its text and whether it shows. */
class PolicyLinkProperty {
    var url: String? = null
    var show: String? = null
    var voiceOverText: String? = null
    var visibility: Int = 0
    var linkTextProperty: ColorProperty = ColorProperty()

    // The short names the mobile banner (BannerCallback kind 14, ClickDispatcher kind 8) reads.
    val d_3: String? get() = url
    val textProperty: ColorProperty get() = linkTextProperty

    fun accessibilityText(): String? = voiceOverText
}
