package styling

import android.graphics.Paint
import android.util.TypedValue
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import app.telemetry.ColorProperty
import colors.ColorUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.DataModels.a_2
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import links.PolicyLinkProperty

/** How the mobile banner (BannerCallback kind 14) styles its texts and links from the consent data. */
object TextStyler {
    /**
     * A text's colour ([color], when set), font and size ([property]'s style, the app's fonts in [otConfiguration])
     * and alignment; a [heading] is marked as one for screen readers.
     */
    @JvmStatic
    fun applyTextProperty(view: TextView, property: ColorProperty, color: String?, heading: Boolean, otConfiguration: OTConfiguration?) {
        if (!color.isNullOrEmpty()) view.setTextColor(ColorUtils.parseColor(view.currentTextColor, color))
        o.setFont(view, property.textStyle, otConfiguration)
        property.textStyle.fontSize?.toFloatOrNull()?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        o.alignText(view, property.textAlignment)
        ViewCompat.setAccessibilityHeading(view, heading)
    }

    /** Shows [text], which may hold HTML, in [view]. */
    @JvmStatic
    fun setFormattedText(view: TextView, text: String?) {
        view.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** Underlines a link when the app's link theme asks for it. */
    @JvmStatic
    fun applyLinkTheme(view: TextView, linkTheme: LinkUiProperty?) {
        if (linkTheme?.underlineLink != false) view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /** A link's text style: the theme's colour, else the link's own, else the data's text colour; then the theme. */
    @JvmStatic
    fun applyLinkProperty(view: TextView, link: PolicyLinkProperty, linkTheme: LinkUiProperty?, data: a_2, otConfiguration: OTConfiguration?) {
        val color = linkTheme?.c?.takeIf { it.isNotEmpty() }
            ?: link.linkTextProperty.textColor?.takeIf { it.isNotEmpty() }
            ?: data.h
        applyTextProperty(view, link.linkTextProperty, color, false, otConfiguration)
        applyLinkTheme(view, linkTheme)
    }
}
