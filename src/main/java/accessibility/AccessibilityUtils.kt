package accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

/** Screen-reader roles of the consent screens' views. */
object AccessibilityUtils {
    /** Marks [view] as a heading (or not), so a screen reader can jump between headings. */
    @JvmStatic
    fun setHeading(view: View, heading: Boolean) {
        ViewCompat.setAccessibilityHeading(view, heading)
    }

    /** Lets a screen reader stop on [view] (or not) though it isn't a control. */
    @JvmStatic
    fun setScreenReaderFocusable(view: View, focusable: Boolean) {
        ViewCompat.setScreenReaderFocusable(view, focusable)
    }

    @JvmStatic
    fun setDelegate(view: View, delegate: AccessibilityDelegateCompat?) = ViewCompat.setAccessibilityDelegate(view, delegate)
}
