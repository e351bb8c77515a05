package com.lansano.otpublishers.headless.UI.extensions

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Accessibility delegate that adds a click action with the given label
 * to the node info, improving screen reader support.
 */
class AccessibilityClickDelegate(
    val label: String?,
    val mode: Int,
) : AccessibilityDelegateCompat() {

    /**
     * Every mode value takes the same steps, so the mode has no effect on the result.
     */
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        when (mode) {
            0 -> {
                // Base node info is filled in first, so the labeled action is added on top of it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                val action = AccessibilityActionCompat(
                    16, // click action id
                    label,
                )
                info.addAction(action)
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val action = AccessibilityActionCompat(
                    16, // click action id
                    label,
                )
                info.addAction(action)
            }
        }
    }
}
