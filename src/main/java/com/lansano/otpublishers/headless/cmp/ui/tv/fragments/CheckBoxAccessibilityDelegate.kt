package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class CheckBoxAccessibilityDelegate(val fragment: ConsentFragment, val type: Int) :
    AccessibilityDelegateCompat() {
    /**
     * Types 0 and 1 report the checked state of consentToggle or rejectCheckBox, using false when
     * that view is null. Higher types pass the inverse of rejectToggle, acceptCheckBox or
     * rejectCheckBox and throw if the view is null. Every node gets the CheckBox class name.
     */
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        when (type) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.isCheckable = true
                info.isChecked = fragment.consentToggle?.isChecked == true
                info.className = CheckBox::class.java.name
            }

            1 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.isCheckable = true
                info.isChecked = fragment.rejectCheckBox?.isChecked == true
                info.className = CheckBox::class.java.name
            }

            2 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.isCheckable = true
                info.isChecked = !fragment.rejectToggle!!.isChecked
                info.className = CheckBox::class.java.name
            }

            3 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.isCheckable = true
                info.isChecked = !fragment.acceptCheckBox!!.isChecked
                info.className = CheckBox::class.java.name
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.isCheckable = true
                info.isChecked = !fragment.rejectCheckBox!!.isChecked
                info.className = CheckBox::class.java.name
            }
        }
    }
}
