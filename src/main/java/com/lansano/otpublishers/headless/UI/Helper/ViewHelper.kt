package com.lansano.otpublishers.headless.UI.Helper

import android.graphics.Color
import android.widget.TextView
import colors.ColorUtils

/** Styling steps of the consent screens' views. */
object ViewHelper {
    /** A link drawn in [color]. */
    @JvmStatic
    fun applyLinkColor(link: TextView, color: String) = link.setTextColor(ColorUtils.parseColor(Color.BLUE, color))
}
