/*
 * Deferred task run against a VendorDetailTVFragment: mode 0 or 1 clears a guard flag, and mode 2
 * or any other value requests accessibility focus on a stored view.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.accessibility.AccessibilityNodeInfo

class FocusResetRunnable(private val owner: VendorDetailTVFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> owner.isFirstGuardActive = false
            1 -> owner.isSecondGuardActive = false
            // The target view must be non-null when the task runs, or !! throws.
            2 -> owner.firstFocusView!!.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            else -> owner.secondFocusView!!.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }

    }
}
