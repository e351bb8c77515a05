package app.telemetry

import com.bumptech.glide.d_2
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import links.PolicyLinkProperty
import org.json.JSONObject

/**
 * Builds consent UI properties from one element of the banner data (its companion's functions). As an object it
 * is also an RTSP response: its status ([count]), headers ([payload]) and body ([extra]).
 */
class UiConfigHelper(@JvmField val count: Int, @JvmField val payload: Any?, @JvmField val extra: Any?) {
    /** The vendor details screens make one for their colour mode and context. */
    constructor(colorMode: Int, context: android.content.Context) : this(colorMode, context, null)

    companion object {
    /** The close control from its own JSON: a text button (shown as a link or not) and an icon. */
    @JvmStatic
    fun createCloseButton(closeJson: JSONObject, colorMode: Int): CloseButtonProperty {
        val closeButton = CloseButtonProperty()
        closeButton.textButton = d_2.l(closeJson, colorMode)
        closeButton.textButton.showAsLink = closeJson.optBoolean("showAsLink").toString()
        closeButton.showAsLink = closeJson.optBoolean("showAsLink")
        return closeButton
    }

    /** A link from its JSON: its URL and its text, shown when [isLink] and the text is set. */
    @JvmStatic
    fun createLink(linkJson: JSONObject, colorMode: Int, isLink: Boolean): PolicyLinkProperty {
        val link = PolicyLinkProperty()
        link.url = linkJson.optString("url")
        link.linkTextProperty = d_2.e(linkJson, colorMode, isLink, null)
        link.voiceOverText = linkJson.optString("linkVoiceOverText")
        return link
    }
}
}
