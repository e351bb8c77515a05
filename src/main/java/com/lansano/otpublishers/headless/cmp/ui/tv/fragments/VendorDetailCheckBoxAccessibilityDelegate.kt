/*
 * Accessibility delegate for views of VendorDetailTVFragment, with mode choosing the behaviour.
 * Mode 0 presents the view as a clickable checkbox; while o.isScreenReaderOn holds, it reports
 * secondCheckBox's state and turns an accessibility click into handleLeftFromSecond. Modes 1 and 2
 * turn a click into selectSecondItem or selectThirdItem, and any other non-zero mode into
 * selectFourthItem. Other actions, and node info outside mode 0, fall back to the platform
 * defaults.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.camera.core.impl.o

class VendorDetailCheckBoxAccessibilityDelegate(private val owner: VendorDetailTVFragment, private val mode: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // ACTION_CLICK is advertised so screen readers offer activation, which
                // performAccessibilityAction handles for mode 0.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = "android.widget.CheckBox"
                // Checked state is set only when o.isScreenReaderOn holds for the owner's context, so otherwise
                // the node is checkable with no state set. context!! throws once the fragment is
                // detached.
                if (o.isScreenReaderOn(owner.context!!)) {
                    info.isChecked = owner.secondCheckBox!!.isChecked
                }
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }

    }

    /**
     * Returning true marks the action handled and skips the default; a non-click action, or a mode
     * 0 click when the screen-reader check fails, goes to super.
     */
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (mode) {
            0 -> {
                // In mode 0 a click is intercepted only when o.isScreenReaderOn holds, mirroring the condition
                // used for the checked state.
                if (o.isScreenReaderOn(owner.context!!)
                    && action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.handleLeftFromSecond()
                    return true
                }
                super.performAccessibilityAction(host, action, args)
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.selectSecondItem()
                    return true
                }
                super.performAccessibilityAction(host, action, args)
            }
            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.selectThirdItem()
                    return true
                }
                super.performAccessibilityAction(host, action, args)
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.selectFourthItem()
                    return true
                }
                super.performAccessibilityAction(host, action, args)
            }
        }

    }
}
