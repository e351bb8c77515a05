package buttons

import android.util.TypedValue
import android.widget.TextView
import androidx.camera.core.impl.o
import colors.ColorUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty

/** How the mobile banner styles a button from the consent data (BannerCallback kind 14, the banner's `o.L`). */
object ButtonStyler {
    /** [view] drawn in [background] with a [border], its text in [textColor] and the button's font and size. */
    @JvmStatic
    fun applyButtonProperty(
        view: TextView,
        property: ButtonProperty,
        background: String?,
        textColor: String?,
        border: String?,
        otConfiguration: OTConfiguration?
    ) {
        o.setButtonBackground(view.context, view, property, background, border)
        if (!textColor.isNullOrEmpty()) view.setTextColor(ColorUtils.parseColor(view.currentTextColor, textColor))
        o.setButtonFont(view, property.textStyle, otConfiguration)
        property.textStyle.fontSize?.toFloatOrNull()?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
    }
}
