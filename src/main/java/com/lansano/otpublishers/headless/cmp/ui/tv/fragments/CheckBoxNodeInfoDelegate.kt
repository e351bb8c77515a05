/*
 * Describes a custom view to accessibility services as a checkbox, taking its checked state from
 * one of three checkboxes held by the owning VendorDetailTVFragment, with mode choosing which one.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class CheckBoxNodeInfoDelegate(private val owner: VendorDetailTVFragment, private val mode: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = owner.firstCheckBox!!.isChecked
                info.className = "android.widget.CheckBox"
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                // Mode 1 and every other non-zero mode report the negation of their checkbox, so a
                // checked thirdCheckBox or fourthCheckBox is announced as unchecked, while mode 0
                // copies firstCheckBox as is; each !! throws if that checkbox is still null.
                info.isChecked = !owner.thirdCheckBox!!.isChecked
                info.className = "android.widget.CheckBox"
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = !owner.fourthCheckBox!!.isChecked
                info.className = "android.widget.CheckBox"
            }
        }

    }
}
