package com.lansano.otpublishers.headless.UI.extensions

import android.view.View
import s0.b_2
import t0.d_2
import t0.g_2

/**
 * Accessibility delegate that adds a click action with the given label
 * to the node info, improving screen reader support.
 */
class AccessibilityClickDelegate(
    val label: String,
    val mode: Int,
) : b_2() {

    /**
     * Every mode value takes the same steps, so the mode has no effect on the result.
     */
    override fun d(
        host: View,
        info: g_2,
    ) {
        when (mode) {
            0 -> {
                // Base node info is filled in first, so the labeled action is added on top of it.
                a.onInitializeAccessibilityNodeInfo(host, info.a)
                val action = d_2(
                    16, // click action id
                    label,
                )
                info.b(action)
            }

            else -> {
                a.onInitializeAccessibilityNodeInfo(host, info.a)
                val action = d_2(
                    16, // click action id
                    label,
                )
                info.b(action)
            }
        }
    }
}
