package com.lansano.otpublishers.headless.UI.UIProperty

import android.graphics.Typeface
import android.widget.TextView

/**
 * Style of a consent UI element. Kind 1 styles text (fontSize); kind 2 describes an image, whose
 * URL the data keeps in fontSize.
 */
class TextStyle(val kind: Int) {
    var fontSize: String? = null
    var show: String? = null
    var visibility: Int = 0
    var voiceOverText: String? = null
    /** A font the app gave the SDK (OTConfiguration's typefaces), by name. */
    var fontName: String? = null
    /** "bold", "italic" or "bold|italic"; else the view's own style. */
    var fontStyle: String? = null
    /** A system font family. */
    var fontFamily: String? = null

    // An image's (kind 2) short names, as the mobile banner's binding (BannerCallback kind 14) reads them.
    /** The image's spoken label. */
    fun b(): String? = voiceOverText

    /** The image's URL. */
    fun c(): String? = fontSize

    /** Whether the image shows. */
    fun d(): Boolean = "true".equals(show, ignoreCase = true)

    companion object {
        /** The Typeface style that [fontStyle] names, or [textView]'s current one. */
        @JvmStatic
        fun getTypefaceStyle(textView: TextView, fontStyle: String?): Int {
            val style = fontStyle?.lowercase() ?: return textView.typeface?.style ?: Typeface.NORMAL
            return when {
                "bold" in style && "italic" in style -> Typeface.BOLD_ITALIC
                "bold" in style -> Typeface.BOLD
                "italic" in style -> Typeface.ITALIC
                "normal" in style -> Typeface.NORMAL
                else -> textView.typeface?.style ?: Typeface.NORMAL
            }
        }
    }
}
