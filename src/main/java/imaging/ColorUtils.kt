package imaging

import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.widget.ImageView

/** Image helpers of the consent screens. */
object ColorUtils {
    /** Shows the logo at [uri] in [imageView], tinted with [tintColor] when it is a colour. */
    @JvmStatic
    fun applyLogo(imageView: ImageView, uri: String, tintColor: String) {
        imageView.setImageURI(Uri.parse(uri))
        runCatching { Color.parseColor(tintColor) }.getOrNull()?.let { imageView.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
    }
}
