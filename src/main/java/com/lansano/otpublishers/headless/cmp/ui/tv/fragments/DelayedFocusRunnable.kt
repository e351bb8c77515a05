package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat

/**
 * Action 0 makes sdkListBack important for accessibility again, action 2 focuses sdkListBack when
 * it shows. Any other action focuses the list row at lastFocusedPosition.
 */
class DelayedFocusRunnable(private val fragment: SdkListFragment, private val action: Int) :
    Runnable {

    override fun run() {
        when (action) {
            0 -> ViewCompat.setImportantForAccessibility(
                fragment.sdkListBack,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
            2 -> if (fragment.sdkListBack.isShown) fragment.sdkListBack.requestFocus()
            else -> {
                val lm = fragment.sdkList.layoutManager
                // The view is null when that position is not currently laid out, and then nothing
                // is focused.
                val targetView = lm?.findViewByPosition(fragment.lastFocusedPosition)
                targetView?.let {
                    it.requestFocus()
                    // The focused event is sent explicitly so accessibility services announce the
                    // row.
                    it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }
}
