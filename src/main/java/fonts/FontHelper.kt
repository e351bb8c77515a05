package fonts

import android.widget.TextView
import androidx.camera.core.impl.o
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle

/** Fonts of the consent screens. */
object FontHelper {
    /** The app's font style for the consent screens, when it gives one. */
    @JvmStatic
    fun applyFont(textView: TextView, style: TextStyle?) = o.setFont(textView, style, null)
}
