package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/** The root of a TV screen for a screen reader: kind 1 announces it as a pane, not as a control. */
class ScreenAccessibilityDelegate(private val kind: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 1) {
            info.isClickable = false
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        }
    }
}
