package android.support.v4.media.session

import android.widget.TextView

/** Typeface steps of the consent screens (the project's own helper, not the media library). */
object TypefaceUtils {
    /** Gives [textView]'s current typeface the Typeface [style]. */
    @JvmStatic
    fun applyStyle(textView: TextView, style: Int) = textView.setTypeface(textView.typeface, style)
}
